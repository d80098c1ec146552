/*
 * A button that, when clicked, asks the MainActivity to keep running and then opens a plain-text
 * feedback email without any attachment. The recipient comes from MainActivity.getCustomHelp for
 * this class, falling back to a built-in address when that returns null. The hosting context must
 * be a MainActivity, or the casts throw.
 */
package com.melririx.ui.view.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;

public class ContactMelririxButton extends Button {

	public ContactMelririxButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((MainActivity) context).keepAppRunning();
				sendEmailWithoutLogs();
				
			}
		});
	}
	
	private void sendEmailWithoutLogs() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		
		emailIntent.setType("text/plain");
		String customMail = ((MainActivity) getContext()).getCustomHelp(this.getClass());
		if(customMail ==  null){
			customMail = "feedback@support.example";
		}
		// EXTRA_EMAIL expects an array of addresses, hence the one-element array.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{customMail});		
		
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MELRIRIX (Android) feedback");
		
		String messageText = this.getContext().getString(R.string.FbMail);

		emailIntent.putExtra(Intent.EXTRA_TEXT, messageText);
		
		((Activity) getContext()).startActivity(emailIntent);
	}

}
