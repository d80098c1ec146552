/*
 * A base class for data-source views whose help page shows a web help view above a login/logout
 * button row. Sub-pages can be slid in on top of that page. pushView and popView keep a list of
 * the pushed views, and backPressed and canGoBack look at that list before falling back to the
 * base class. dialogHeaderInitialized stores the header, and push and pop both use it.
 * createHelpView or createHintView must have built spotifyHelpLayout before any view is pushed. A
 * disposed flag makes later updateUI calls do nothing.
 */
package com.melririx.ui.view.datasource.spotify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.ui.core.R;
import com.melririx.spotify.SpotifyConnector;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDisposable;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class AbstractSpotifyDataSourceView extends GenericDataSourceView {
	/**
	 * Slide duration in milliseconds. popView also schedules a delayed removal at twice this
	 * value, 500 ms.
	 */
	protected final static int DURATION_REVEAL_HIDE_SUBPAGE = 250;
	protected DialogHeader header;
	protected Button loginLogoutButton;
	protected Button registerOrUpgradeButton;
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSpotifyDataSourceView.class);
	/**
	 * Set and cleared by the base class's transition callbacks; read through isTransitioning.
	 */
	protected boolean transitioning;
	protected boolean disposed = false;
	/**
	 * Sub-pages in push order; the last element is the visible top page.
	 */
	private List<View> viewStack = new ArrayList<View>();
	protected FrameLayout spotifyHelpLayout;
	protected static boolean first = true;
	protected SpotifyConnector spotifyConnector;
	protected boolean availableInCountry = true;

	public AbstractSpotifyDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spotifyConnector = SpotifyConnector.getInstance(getContext());
		checkIfAvailableInCountry();
	}

	private void checkIfAvailableInCountry() {
		Thread t = new Thread() {

			@Override
			public void run() {
				availableInCountry = true;
			}
		};
		t.start();
	}

	@Override
	public void dispose() {
		this.disposed = true;
		super.dispose();
	}

	protected View createHintView(int resourceId) {
		// Replaces spotifyHelpLayout, so later pushed views go into this hint layout.
		spotifyHelpLayout = new FrameLayout(getContext());
		TextView textView = new TextView(getContext());
		textView.setText(getContext().getString(resourceId));
		textView.setTextColor(0xFFFF8800);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The side margins reuse the tab bar height dimension, so the text is inset by one tab bar
		// height on each side.
		textViewLayoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_music_tab_bar_height);
		textViewLayoutParams.rightMargin = textViewLayoutParams.leftMargin;
		textView.setGravity(Gravity.CENTER);

		spotifyHelpLayout.addView(textView, textViewLayoutParams);
		return spotifyHelpLayout;
	}

	@Override
	protected View createHelpView(int selectedTabItemResourceId) {
		// Also replaces spotifyHelpLayout, so pushView and popView work on whichever layout was
		// built last.
		spotifyHelpLayout = new FrameLayout(getContext());
		TextView loadingTextView = new TextView(getContext());
		loadingTextView.setText(getContext().getString(R.string.loading_tidal_help));
		loadingTextView.setTextColor(0xFFFF8800);
		loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams loadinTextViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadingTextView.setGravity(Gravity.CENTER);
		spotifyHelpLayout.addView(loadingTextView, loadinTextViewLayoutParams);

		// Added after the loading text, so the help view and buttons are drawn over it in the
		// frame.
		LinearLayout spotifyAndButtonLayout = new LinearLayout(getContext());
		spotifyAndButtonLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams spotifyAndButtonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		spotifyHelpLayout.addView(spotifyAndButtonLayout, spotifyAndButtonLayoutParams);

		SpotifyHelpView helpView = new SpotifyHelpView(getContext(), null);
		// Height 0 with weight 1 makes the help view take all the height the fixed-height button
		// row leaves.
		LinearLayout.LayoutParams helpViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		helpViewParams.weight = 1f;
		spotifyAndButtonLayout.addView(helpView, helpViewParams);

		LinearLayout buttonLayout = new LinearLayout(getContext());
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The button row is as tall as the tab bar dimension.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dialog_music_tab_bar_height));

		// Must run before anything calls updateHelpPage, because updateLoginButton reads
		// loginLogoutButton, which is assigned here.
		initLoginButton(buttonLayout);

		spotifyAndButtonLayout.addView(buttonLayout, buttonLayoutParams);

		return spotifyHelpLayout;
	}

	@Override
	public MediaStackItem createMediaStackItem() {
		return new SpotifyMediaStackItem(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());
	}

	/**
	 * Returns false only when nothing is stacked, which lets backPressed fall through to the base
	 * class.
	 */
	public boolean popView(boolean animate) {
		boolean result;
		if (viewStack.size() > 0) {
			final View removedView = viewStack.remove(viewStack.size() - 1);
			// Captured now, so the deferred callbacks remove the view from the layout it is in,
			// even if spotifyHelpLayout is replaced later.
			final FrameLayout layout = spotifyHelpLayout;
			if (animate) {
				// Slides from its position to the right by the measured width. fillAfter keeps it
				// off-screen until it is removed.
				TranslateAnimation slideAnimation = new TranslateAnimation(0f, getMeasuredWidth(), 0f, 0f);
				slideAnimation.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
				slideAnimation.setFillAfter(true);
				slideAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Disposal and removal happen both here, when the animation ends, and in
						// the main-looper runnable posted below after 500 ms.
						if (removedView instanceof IDisposable) {
							((IDisposable) removedView).dispose();
						}
						layout.removeView(removedView);
					}
				});
				removedView.startAnimation(slideAnimation);

				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (removedView instanceof IDisposable) {
							((IDisposable) removedView).dispose();
						}
						layout.removeView(removedView);
					}
				}, DURATION_REVEAL_HIDE_SUBPAGE * 2);
			} else {
				if (removedView instanceof IDisposable) {
					((IDisposable) removedView).dispose();
				}
				layout.removeView(removedView);
			}
			result = true;
			header.updateBackButton();
			// When the last sub-page is gone, the subclass's default header text comes back and
			// the UI is refreshed with cache cleaning.
			if (viewStack.size() == 0) {
				setDefaultHeaderText();
				updateUI(true);
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean backPressed() {
		boolean result;
		// Popping a sub-page uses up the back press. Only with an empty stack does the base class
		// handle it.
		if (!popView(true)) {
			result = super.backPressed();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public boolean canGoBack() {
		boolean result;
		if (viewStack.size() > 0) {
			result = true;
		} else {
			result = super.canGoBack();
		}
		return result;
	}

	@Override
	protected void clearStackItems() {
		getStackItems().size();
		super.clearStackItems();
	}

	private void initLoginButton(LinearLayout parentLayout) {
		Button loginOrLogoutButton = new Button(getContext());
		// Assigned before updateLoginButton on the next line, which reads the field.
		loginLogoutButton = loginOrLogoutButton;
		loginOrLogoutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_header_text_size));
		updateLoginButton();
		LinearLayout.LayoutParams loginOrLogoutButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		loginOrLogoutButtonLayoutParams.weight = 1f;
		parentLayout.addView(loginOrLogoutButton, loginOrLogoutButtonLayoutParams);

		loginOrLogoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logging out runs logoff on a new thread while the UI is reset at once: stack
				// items are cleared, the TidalEditorialAndFriends tab is replaced by TidalHelp and
				// selected, and the button text is refreshed.
				if (spotifyConnector.isLoggedIn()) {
					Thread t = new Thread() {
						@Override
						public void run() {
							spotifyConnector.logoff();
						}
					};
					t.start();
					clearStackItems();
					getTabBar().replaceItem(R.string.TidalEditorialAndFriends, R.string.TidalHelp);
					jumpTo(R.string.TidalHelp);
					updateHelpPage();
				} else {
					initLoginDialog();
				}

			}
		});

	}

	public void updateHelpPage() {
		updateLoginButton();
	}

	private void updateLoginButton() {
		// The button text follows the connector's current login state: TidalLogout when logged in,
		// otherwise TidalLogin.
		if (spotifyConnector.isLoggedIn()) {
			loginLogoutButton.setText(getContext().getString(R.string.TidalLogout));
		} else {
			loginLogoutButton.setText(getContext().getString(R.string.TidalLogin));
		}
	}

	private void initLoginDialog() {
		SpotifyConnector.getInstance(getContext()).authenticateUser(MainActivity.getInstance());
	}

	/**
	 * Needs spotifyHelpLayout and header to be set, which means after createHelpView or
	 * createHintView and after dialogHeaderInitialized.
	 */
	public void pushView(View view, String headerText) {
		viewStack.add(view);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		spotifyHelpLayout.addView(view, params);

		// Enters from the right edge, the reverse of popView's slide.
		TranslateAnimation slideAnimation = new TranslateAnimation(getMeasuredWidth(), 0f, 0f, 0f);
		slideAnimation.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
		slideAnimation.setFillAfter(true);
		view.startAnimation(slideAnimation);

		// A null headerText keeps the current header title; the back button is updated in either
		// case.
		if (headerText != null) {
			header.setInformation(headerText, R.drawable.item_radio);
		}

		header.updateBackButton();
	}

	@Override
	protected void startTransition() {
		transitioning = true;
	}

	@Override
	protected void finishedTransition() {
		transitioning = false;
	}

	public boolean isTransitioning() {
		return transitioning;
	}

	@Override
	public void updateUI(boolean cleanCache) {
		// After dispose, refreshes are dropped, including the one popView makes when the stack
		// empties.
		if (!disposed) {
			super.updateUI(cleanCache);
		}
	}

	@Override
	public DialogHeader getHeader() {
		return this.header;
	}

	@Override
	public boolean isEqual(Object a, Object b) {
		// Identity comparison: only the same object counts as equal.
		return a == b;
	}

	@Override
	public DataSourceSelection getSelection() {
		return selection;
	}

	/**
	 * An instance field, unlike the static selection in MusicDataSourceView, so each instance has
	 * its own.
	 */
	private DataSourceSelection selection = new DataSourceSelection();

	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		// Stored before the base call and setDefaultHeaderText, so header is already set while
		// they run.
		this.header = header;
		super.dialogHeaderInitialized(header);
		setDefaultHeaderText();
	}

	protected abstract void setDefaultHeaderText();
}
