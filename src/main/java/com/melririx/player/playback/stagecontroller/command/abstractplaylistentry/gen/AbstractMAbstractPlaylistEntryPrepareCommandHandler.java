package com.melririx.player.playback.stagecontroller.command.abstractplaylistentry.gen;

import com.melririx.player.model.operation.abstracplaylistentry.IMAbstractPlaylistEntryPrepareHandler;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.command.StageCommand;

/**
 * Generated getter, setter, constructor and execution methods for a command handler.
 * Parameters of the command and state informations of the handled StageContext 
 * are propagated in type safe and convenient way.
 */
public abstract class AbstractMAbstractPlaylistEntryPrepareCommandHandler extends StageCommand implements IMAbstractPlaylistEntryPrepareHandler {


	/**
	 * Must be set through the setter before the command runs; checkParameters does not check it,
	 * so it may still be null in execute.
	 */
	private AbstractPlaylistEntry abstractPlaylistEntry;
	
	public AbstractMAbstractPlaylistEntryPrepareCommandHandler(
		final StageContext aStageContext) {
		super(aStageContext);
	}
	
	public AbstractPlaylistEntry getAbstractPlaylistEntry() {
		return abstractPlaylistEntry;
	}
	public void setAbstractPlaylistEntry(AbstractPlaylistEntry aParameter) {
		abstractPlaylistEntry = aParameter;
	}

	/**
	 * The order is fixed: checkParameters, preExecute, then execute. postExecute runs in the
	 * finally block, so it follows execute even if execute throws. It does not run if
	 * checkParameters or preExecute throws.
	 */
	protected void executeCommand() {
		
		checkParameters();
		preExecute();
		try {
			execute();
		} finally {
			postExecute();
		}
	}
	
	public abstract void execute();
	public void preExecute(){
		// NOOP
	}
	
	public void postExecute(){
		// NOOP
	}
	
	public void checkParameters() {
		// NOOP
	}

}
