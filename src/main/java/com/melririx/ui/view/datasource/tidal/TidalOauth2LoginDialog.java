/*
 * Shows the Tidal OAuth2 login page in a WebView and waits for the connector to report the
 * outcome. init must run before the dialog is shown. It makes a random code verifier, registers
 * this object as an auth handler and loads the login URL built from that verifier. When the page
 * requests the melririx callback URL, the web view is hidden and the URL and verifier go to the
 * connector. On success, the dialog pops itself off the owning view after 1.5 seconds. dispose
 * deregisters the handler and hides the keyboard.
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melririx.player.ui.core.R;
import com.melririx.tidal.ITidalAuthenticationHandler;
import com.melririx.tidal.TidalConnector;
import com.melririx.tidal.TidalConnector.TidalAuthState;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.IDisposable;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TidalOauth2LoginDialog extends LinearLayout implements IDisposable, ITidalAuthenticationHandler {
	private static final Logger LOGGER = LoggerFactory.getLogger(TidalOauth2LoginDialog.class);
	
	private TidalConnector connector;
	private ProgressBar progressBar;
	private String codeVerifier;
	private AbstractTidalDataSourceView view;
	
	public TidalOauth2LoginDialog(Context context) {
		super(context);
	}
	
	@Override
	public void dispose() {
		if (connector != null) connector.deregisterAuthHandler(this);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
	public void init(TidalConnector connector, AbstractTidalDataSourceView view) {
		this.connector = connector;
		this.view = view;
		
		// The same verifier builds the login URL and goes along with the callback URL, so it must
		// not change between the two.
		codeVerifier = UUID.randomUUID().toString();
		
		setBackgroundColor(Color.BLACK);

		WebView webView = new WebView(getContext());
		
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(webView, webViewParams);

		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progressBar, params);
		progressBar.setVisibility(View.VISIBLE);
		
		webView.getSettings().setDisplayZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		

		// A custom WebViewClient keeps the login page inline and catches the callback URL.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onLoadResource(WebView view, String url) {
				// Checked on every resource load; a prefix match, so any parameters after the
				// prefix are passed on whole.
				if (url != null && url.startsWith("melririx://tidalCallback")) {
					webView.setVisibility(View.GONE);
					connector.onCallbackUrlCalled(url, codeVerifier);
				}
				else {
					super.onLoadResource(view, url);
				}
			}
			
		    @Override
			public void onPageFinished(WebView view, String url) {
				LOGGER.debug("onPageFinished()");
		        // Page has finished loading
		        if (progressBar != null) progressBar.setVisibility(View.GONE);
		        webView.requestFocus(View.FOCUS_DOWN);
		    }
		});
		
		// Registered before the page loads, so the handler is in place before any callback can
		// change the auth state.
		connector.registerAuthHandler(this);
		LOGGER.debug("load tidal login page");
		webView.loadUrl(connector.getLoginUrl(codeVerifier));
	}
	

	@Override
	public void onAuthenticationChanged() {
		// The ongoing state is ignored and the handler stays registered. Any other state
		// deregisters it, so later state changes no longer reach this dialog.
		if (connector.getAuthState() != TidalAuthState.TIDAL_AUTH_ONGOING) {
			connector.deregisterAuthHandler(this);
			((MainActivity)getContext()).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.d("com.melririx.player.ui", "Tidal authentication: " + connector.getAuthState());
					// Both outcomes are checked separately; a state that is neither failed nor
					// succeeded shows nothing.
					if (connector.getAuthState() == TidalAuthState.TIDAL_AUTH_FAILED) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
							.setMessage(getContext().getString(R.string.TidalWrongCredentials))
							.setPositiveButton(R.string.ok, null);
						
						builder.show();
					}
					if (connector.getAuthState() == TidalAuthState.TIDAL_AUTH_SUCCEEDED) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
						.setMessage(getContext().getString(R.string.TidalLoginInfo))
						.setPositiveButton(R.string.ok, null);
			
						builder.show();
						
						// close the login page automatically after a short delay
						Thread delayedClose = new Thread() {
							@Override
							public void run() {
								try {
									sleep(1500);
								} catch (InterruptedException e) {
								}
								
								((Activity)getContext()).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// popView removes whatever is on top of the stack, which
										// is this dialog only if nothing was pushed after it.
										// Removal also disposes it, which deregisters the handler
										// again and hides the keyboard.
										view.popView(true);
										view.updateHelpPage();
									}
								});
							}
						};
						delayedClose.start();
					}
				}
			});
		}
	}
	

	
}
