/*
 * Runnable pause-all operation that carries the Stage it acts on through getStage and setStage.
 */
package com.melririx.player.model.operation.stage;

import com.melririx.player.model.operation.IModelOperation;
import com.melririx.player.model.spatial.Stage;

public interface IMStagePauseAllHandler extends IModelOperation {

	public Stage getStage();

	public void setStage(Stage stage);

}
