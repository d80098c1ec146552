/*
 * Image button that closes the dialog currently open in MainActivity. A click first gives one
 * vibration when haptic feedback is enabled, then asks the activity's dialog handler to close. The
 * context must be a MainActivity.
 */
package com.melririx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;

/*
 * A button which closes the currently open dialog.
 */
public class DialogCloseButton extends ImageView {

	public DialogCloseButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		// The click plays no system sound; the only feedback is the vibration in closeDialog.
		this.setSoundEffectsEnabled(false);
		
		this.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				DialogCloseButton.this.closeDialog(context);
			}});
	}
	
	public void closeDialog(final Context context) {
		// Vibrates before closing, so the feedback comes even if closing throws.
		MelririxUtilities.indicateOk(context);
		((MainActivity) context).getDialogHandler().closeOpenDialog();
	}
		
}
