/*
 * Creates handlers for stage-wide operations; pausing everything is the only one.
 */
package com.melririx.player.model.operation.stage;

public interface IMStageOperationHandlerFactory {

	public IMStagePauseAllHandler createMStagePauseAllHandler();

}
