/*
 * WebView base class whose subclasses name a URL. The page is loaded on the first onDraw, once the
 * measured width is known and can set the initial scale; a custom help URL from MainActivity
 * overrides the subclass URL. Links containing the Play Store path open in the store app, and
 * other links load in this view. Each link navigation and each back step starts a background
 * refresh of the dialog header's back button. The context must be a MainActivity, because several
 * methods cast it.
 */
package com.melririx.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.ui.app.MainActivity;

public abstract class AbstractMelririxWebView extends WebView implements IBackHandler, IModelReferenced, IDialogHeaderOwner, ICancellable, IDisposable {
	
	private MelririxModelPart melririxModelPart;
	private WebView webView;
	/**
	 * Set in the constructor and cleared on the first draw, so the page loads at most once.
	 */
	private boolean first;
	/**
	 * Null until dialogHeaderInitialized runs; until then no back-button refresh is started.
	 */
	private DialogHeader header;

	public AbstractMelririxWebView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		first = true;

		webView = this;

		webView.getSettings().setDisplayZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Play Store links are opened in the store app, all other links
		// are loaded in this view
		final Activity activity = (Activity) context;
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Load errors appear only as a short toast with the WebView's description.
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Runs for every link, whether or not it is diverted to the store.
				updateBackButtonAsync();
				if (url.contains("//play.google.com/store")) {
					openInPlaystore(activity, url);
					return true;
				} else {
					// Returning false lets the WebView load the link itself.
					return false;
				}
			}
		});

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setSupportZoom(false);
		// wide viewport only below API level 18
		webView.getSettings().setUseWideViewPort(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2);
	}
	
	public void cancel() {
		if (webView != null) {
			webView.onPause();
		}
	}
	
	public void resume() {
		if (webView != null) {
			webView.onResume();
		}
	}

	/**
	 * Disposing only pauses the view, the same as cancel.
	 */
	public void dispose() {
		cancel();
	}

	private void loadWebPage() {
		// Example: a measured width of 540 gives about 77.5, which truncates to 77.
		int initialScale = (int) (0.14351851851851852 * webView.getMeasuredWidth());
		webView.setInitialScale(initialScale);
		// A help URL registered for this concrete subclass takes precedence; getUrlToLoad is used
		// only when none exists.
		String url = ((MainActivity) getContext()).getCustomHelp(this.getClass());
		if (url == null) {
			url = this.getUrlToLoad();
		}
		webView.loadUrl(url);
	}

	public abstract String getUrlToLoad();

	@Override
	protected void onDraw(final android.graphics.Canvas canvas) {
		if (first) {
			first = false;
			loadWebPage();
		}
		super.onDraw(canvas);
	};

	public boolean backPressed() {
		boolean result = false;
		// Returns false when there is no history, so the back press is not handled here.
		if (canGoBack()) {
			goBack();
			updateBackButtonAsync();
			result = true;
		}
		return result;
	}

	private void openInPlaystore(final Activity activity, final String appLink) {
		// package name is taken from the "id" parameter of the link
		String appPackageName = appLink;
		int i = appPackageName.indexOf("id=");
		if (i > -1) {
			appPackageName = appPackageName.substring(i + 3);
		}
		i = appPackageName.indexOf("&");
		if (i > -1) {
			appPackageName = appPackageName.substring(0, i);
		}
		((MainActivity) activity).keepAppRunning();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			// If no app handles the market scheme, the same details page opens as a web URL.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	public MelririxModelPart getMelririxModelPart() {
		return melririxModelPart;
	}

	public void setMelririxModelPart(MelririxModelPart melririxModelPart) {
		this.melririxModelPart = melririxModelPart;
	}

	@Override
	public void dialogHeaderInitialized(final DialogHeader header) {
		this.header = header;
	}

	private void updateBackButtonAsync() {
		if (header != null) {
			// refresh the back button state once a second for five seconds
			Thread refresher = new Thread() {
				@Override
				public void run() {
					// Five refreshes, one second apart, each posted to the UI thread because the
					// header is a view.
					for (int i = 0; i < 5; i++) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						((MainActivity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								header.updateBackButton();
							}
						});
					}
				}
			};
			refresher.start();
		}
	}

}
