/*
 * Sends UI actions to the dialog handler. A data-source action opens a data-source dialog for the
 * main activity's current stage. A dialog action opens a dialog and gives ok or not-ok feedback,
 * depending on the boolean the handler returns. Any other action type is logged, and then the
 * process is ended.
 */
package com.melririx.ui.actions;

import android.app.Activity;
import android.util.Log;

import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.action.OpenDataSourceAction;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHandler;

/** Provides the executeAction method to execute actions */
public class ActionProcessor {

	private Activity context;
	private DialogHandler dialogHandler;

	/** Constructor */
	public ActionProcessor(Activity context, DialogHandler dialogHandler) {
		this.context = context;
		this.dialogHandler = dialogHandler;
	}

	/** Execute the provided action */
	public void executeAction(AbstractAction action) {
		Log.d("com.melririx.player.ui", "Execute action: " + action);
		if (action instanceof OpenDataSourceAction) {
			// The context is cast to MainActivity here, so this branch throws ClassCastException
			// if the processor was built with any other activity.
			dialogHandler.openDatasourceDialog(
					((OpenDataSourceAction) action).getDataSource(),
					((MainActivity) context).getCurrentStage());
		} else if (action instanceof OpenDialogAction) {

			if (dialogHandler.openDialog((OpenDialogAction) action)) {
				MelririxUtilities.indicateOk(context);
			} else {
				MelririxUtilities.indicateNotOk(context);
			}
		} else {
			Log.e("com.melririx.player.ui", "Not supported action type: "
					+ action.getClass());
			System.exit(-1);
		}
	}
}
