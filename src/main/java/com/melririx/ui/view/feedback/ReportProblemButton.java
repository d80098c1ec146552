/*
 * A button that keeps the app running and opens a plain-text bug-report email, attaching the app's
 * log file when one exists. The recipient is the address from MainActivity.getCustomHelp for this
 * class, or a built-in fallback when that is null. The host context must be a MainActivity, or the
 * casts throw.
 */
package com.melririx.ui.view.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;

import java.io.File;

public class ReportProblemButton extends Button {

	public ReportProblemButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((MainActivity) context).keepAppRunning();
				
				sendEmailWithLogs();
				
			}
		});
	}
	
	private void sendEmailWithLogs() {
		// May be null or point to a missing file; both cases skip the attachment and log an error
		// instead.
		File outputFile = MainActivity.getLogFile(getContext());
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		
		emailIntent.setType("text/plain");
		String customMail = ((MainActivity) getContext()).getCustomHelp(this.getClass());
		if(customMail!=null){
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{customMail});
		}else{
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
		}
		
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MELRIRIX (Android) bug report");
		
		String messageText = this.getContext().getString(R.string.BugReportMail);
		
		// Attach Logfile
		if (outputFile != null && outputFile.exists()) {
			// The file is shared as a FileProvider content URI under this authority, which must
			// match a provider declared for the app; the read-permission flag lets the receiving
			// mail app open it.
			Uri contentUri = FileProvider.getUriForFile(getContext(), "com.melririx.ui.fileprovider", outputFile);
			
						
			emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		} else {
			Log.e("com.melririx.player.ui", "Log file '" + outputFile + "' not found.");
		}


		
		
		emailIntent.putExtra(Intent.EXTRA_TEXT, messageText);
		
		((Activity) getContext()).startActivity(emailIntent);
	}

}
