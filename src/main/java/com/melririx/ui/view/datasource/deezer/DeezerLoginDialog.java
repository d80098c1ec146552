/*
 * Builds a black, vertical login form in code and drives Deezer sign-in through the connector.
 * `init` must run first: it stores the connector and owning view, then adds a header between two
 * spacers, an email field that takes focus and opens the keyboard, a password field and a login
 * button. Pressing the button registers this object as the connector's authentication handler and
 * starts `authenticateUser` on a new thread. When the connector reports a state other than
 * ongoing, the dialog deregisters and shows a result alert on the UI thread. On success it also
 * pops back to the start view and refreshes the help page. `dispose` hides the keyboard again.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.deezer.DeezerConnector;
import com.melririx.deezer.IDeezerAuthenticationHandler;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.IDisposable;

public class DeezerLoginDialog extends LinearLayout implements IDisposable, IDeezerAuthenticationHandler
{
	/**
	 * Set only in `init`; used both to start authentication and to read its state in the callback.
	 */
	private DeezerConnector connector;
	/**
	 * Owning data source view; it is popped and its help page updated only after a successful
	 * login.
	 */
	private AbstractDeezerDataSourceView view;
	
	public DeezerLoginDialog(Context context)
	{
		super(context);
	}
	
	/**
	 * Hides the keyboard that `init` forced open, using this layout's window token, so it does not
	 * stay up after the form goes away.
	 */
	public void dispose()
	{
		//Hide keyboard if still visible
		InputMethodManager imm =
			    (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
		
	/**
	 * Each call appends a full new set of children, so it is meant to run once after construction
	 * and before the form is shown.
	 */
	public void init(DeezerConnector connector, AbstractDeezerDataSourceView view)
	{
		this.connector = connector;
		this.view = view;
		
		setBackgroundColor(Color.BLACK);
		setOrientation(LinearLayout.VERTICAL);
		
		//Add spacing from above
		View topSpacer = new View(getContext(), null); 
		LayoutParams topSpacerParams = 	new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 
			(int)getContext().getResources().getDimension(R.dimen.dialog_header_from_top));
		addView(topSpacer, topSpacerParams);
		
		//Add header
		addCustomDialogLabel(this, R.string.DeezerCredentials);
		
		//Add spacing from below
		View bottomSpacer = new View(getContext(), null); 
		LayoutParams bottomSpacerParams = 	new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 
			(int)getContext().getResources().getDimension(R.dimen.dialog_header_from_top));
		addView(bottomSpacer, bottomSpacerParams);

		//Add email address field and show keyboard automatically
		addCustomDialogLabel(this, "Email");
		final EditText emailAddress = addCustomDialogEditText(this, "");
		emailAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Focus goes to the email field before the keyboard is forced open, so typing starts
		// there.
		emailAddress.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The system service lookup is checked here; when it returns null the keyboard is simply
		// not shown.
		if (inputMethodManager!=null)
		{
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		//Add password field
		addCustomDialogLabel(this, "Password");
		final EditText password = addCustomDialogEditText(this, "");
		password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

		//Add login button
		Button loginButton = new Button(getContext());
		loginButton.setText(getContext().getString(R.string.DeezerLogin));
		LayoutParams buttonParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
	  		LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(loginButton, buttonParams);
	
		loginButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both fields are read when the button is clicked, not when the form is built, so
				// the current input is what gets sent.
				login(emailAddress.getText().toString(), password.getText().toString());
			}
		});
	}
	
	/**
	 * The handler is registered before the thread starts, so no state change from
	 * `authenticateUser` can arrive before this dialog is listening. The call itself runs off the
	 * UI thread.
	 */
	private void login(final String email, final String password)
	{
		connector.registerAuthHandler(this);
		
		Thread thread = new Thread()
		{
			@Override
			public void run() 
			{
				connector.authenticateUser(email, password);
			}
		};
		thread.start();
	}
	
	/**
	 * Creates a full-width EditText with white text, appends it to the given layout and returns
	 * it, so the caller can set its input type.
	 */
	private EditText addCustomDialogEditText(LinearLayout layout, String defaultValue)
	{
		EditText label = new EditText(getContext());
		label.setTextColor(Color.WHITE);
		label.setText(defaultValue);
	
		LayoutParams params = 	new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(label, params);		
		
		return label;
	}
	
	/**
	 * Resolves the string resource with this view's context and delegates to the text overload.
	 */
	private TextView addCustomDialogLabel(LinearLayout layout, int resourceId)
	{
		return addCustomDialogLabel(layout, getContext().getString(resourceId));
	}
	
	private TextView addCustomDialogLabel(LinearLayout layout, String labelText)
	{
		TextView label = new TextView(getContext());
		label.setTextColor(Color.WHITE);
		label.setText(labelText);
	
		LayoutParams params = 	new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(label, params);		
		
		return label;
	}

	/**
	 * May be called on the authentication thread. The ongoing state is ignored. Any other state
	 * deregisters this handler, so later connector changes no longer reach the dialog. The context
	 * must be a `MainActivity`, or the cast fails.
	 */
	@Override
	public void onAuthenticationChanged()
	{
		if (connector.getAuthState() != DeezerConnector.DeezerAuthState.DEEZER_AUTH_ONGOING)
		{
			connector.deregisterAuthHandler(this);

			((MainActivity)getContext()).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The state is read again inside the runnable. Only failed and succeeded
					// produce an alert; any other state just logs.
					Log.d("com.melririx.player.ui", "Deezer authentication: "+connector.getAuthState());
					
					if (connector.getAuthState() == DeezerConnector.DeezerAuthState.DEEZER_AUTH_FAILED)
					{
						new AlertDialog.Builder(getContext()).
							setMessage(getContext().getString(R.string.DeezerWrongCredentials)).
							setPositiveButton(R.string.ok, null).
							show();
					}
					
					if (connector.getAuthState() == DeezerConnector.DeezerAuthState.DEEZER_AUTH_SUCCEEDED)
					{
						new AlertDialog.Builder(getContext()).
							setMessage(getContext().getString(R.string.DeezerLoginInfo)).
							setPositiveButton(R.string.ok, null).
							show();
						
						//Switch to starting view again
						view.popView(true);
						
						//Update help page with new state
						view.updateHelpPage();
					}
				}
			});			
		}
		
	}
}
