/*
 * Base view for Deezer data source dialogs, built on the generic data source view. It builds a
 * help page: a web help view with register/upgrade and login/logout buttons below it. Sub-pages
 * such as the login dialog and the register or upgrade views are stacked on top of that page with
 * a slide animation, and back navigation pops them first. Background threads check whether Deezer
 * is available in the country and fetch the user's account status, then update the buttons on the
 * UI thread. The header must be set through dialogHeaderInitialized before pushView or popView
 * run, and subclasses supply the default header text.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDisposable;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDeezerDataSourceView extends
		GenericDataSourceView {

	/**
	 * Null until dialogHeaderInitialized runs; pushView and popView use it without a null check.
	 */
	protected DialogHeader header;

	private DataSourceSelection selection;

	protected Button loginLogoutButton;
	protected Button registerOrUpgradeButton;

	/**
	 * Sub-pages shown over deezerHelpLayout; the last element is the visible one.
	 */
	private List<View> viewStack;

	/**
	 * Replaced each time createHintView or createHelpView runs, and pushView and popView add and
	 * remove on the latest one.
	 */
	protected FrameLayout deezerHelpLayout;
	protected boolean transitioning;

	/**
	 * Slide animation length in milliseconds for showing and hiding sub-pages.
	 */
	protected static final int DURATION_REVEAL_HIDE_SUBPAGE = 250;

	protected boolean disposed;
	protected static boolean first = true;
	/**
	 * Starts as true and is overwritten later by the background country check, so until that check
	 * finishes, tapping register or upgrade behaves as if Deezer is available.
	 */
	protected boolean availableInCountry;

	protected DeezerConnector deezerConnector;

	public AbstractDeezerDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		disposed = false;
		viewStack = new ArrayList<View>();
		availableInCountry = true;
		selection = new DataSourceSelection();

		deezerConnector = DeezerConnector.getInstance(getContext());

		// The check runs on its own thread, so the constructor returns before the result is known.
		checkIfAvailableInCountry();

	}

	private void checkIfAvailableInCountry() {
		Thread t = new Thread() {
			@Override
			public void run() {
				availableInCountry = deezerConnector.isDeezerAvailableInCountry();
			}
		};
		t.start();
	}

	@Override
	public void dispose() {
		disposed = true;
		super.dispose();
	}

	/**
	 * Builds a page of centered orange text. Its left and right margins equal the tab bar height
	 * dimension.
	 */
	protected View createHintView(int resourceId) {
		deezerHelpLayout = new FrameLayout(getContext());

		TextView top = new TextView(getContext());
		top.setText(getContext().getString(resourceId));
		// Opaque orange in ARGB.
		top.setTextColor(0xffff8800);
		top.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
				.getDimension(R.dimen.dialog_hint_text_size));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = (int) getContext().getResources().getDimension(
				R.dimen.dialog_music_tab_bar_height);
		lp.rightMargin = lp.leftMargin;
		top.setGravity(Gravity.CENTER);
		deezerHelpLayout.addView(top, lp);

		return deezerHelpLayout;
	}

	/**
	 * Layers loading text under a vertical layout in one FrameLayout. The text stays visible until
	 * the web help view on top draws over it.
	 */
	@Override
	protected View createHelpView(int resourceId) {
		deezerHelpLayout = new FrameLayout(getContext());

		TextView top = new TextView(getContext());
		top.setText(getContext().getString(R.string.loading_deezer_help));
		top.setTextColor(0xffff8800);
		top.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
				.getDimension(R.dimen.dialog_hint_text_size));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		top.setGravity(Gravity.CENTER);
		deezerHelpLayout.addView(top, lp);

		LinearLayout innerLayout = new LinearLayout(getContext());
		innerLayout.setOrientation(LinearLayout.VERTICAL);

		lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		deezerHelpLayout.addView(innerLayout, lp);

		DeezerHelpView dhv = new DeezerHelpView(getContext(), null);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		llp.weight = 1;
		innerLayout.addView(dhv, llp);

		LinearLayout horizontalButtonContainer = new LinearLayout(getContext());
		horizontalButtonContainer.setOrientation(LinearLayout.HORIZONTAL);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(
						R.dimen.dialog_music_tab_bar_height));
		// The register button is added before the login button, so it sits on the left, and each
		// takes half the row by weight.
		initRegisterButton(horizontalButtonContainer);
		initLoginButton(horizontalButtonContainer);
		innerLayout.addView(horizontalButtonContainer, llp);

		return deezerHelpLayout;
	}

	@Override
	public MediaStackItem createMediaStackItem() {
		return new DeezerMediaStackItem(getTabBar().getSelected(), null,
				null, getScrollPosition(), getSearchText());
	}

	/**
	 * Removes the top sub-page and returns true, or returns false when the stack is empty so the
	 * caller can fall back to the base back handling.
	 */
	public boolean popView(boolean doAnimation) {
		if (viewStack.size() > 0) {
			final View v = viewStack.remove(viewStack.size() - 1);
			final FrameLayout layout = deezerHelpLayout;

			if (doAnimation) {
				// Slides the page from its position to one full view width to the right.
				TranslateAnimation anim = new TranslateAnimation(0,
						getMeasuredWidth(), 0, 0);
				anim.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
				anim.setFillAfter(true);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (v instanceof IDisposable) {
							((IDisposable) v).dispose();
						}
						layout.removeView(v);

					}
				});
				v.startAnimation(anim);

				Handler handler = new Handler(Looper.getMainLooper());
				// The view is disposed and removed 500 ms after the start, twice the animation
				// length, whether or not the end callback ran. So an IDisposable page can get
				// dispose from both paths.
				handler.postDelayed(new Runnable() {
					public void run() {
						if (v instanceof IDisposable) {
							((IDisposable) v).dispose();
						}
						layout.removeView(v);
					}
				}, 500);
			} else {
				if (v instanceof IDisposable) {
					((IDisposable) v).dispose();
				}
				layout.removeView(v);
			}

			header.updateBackButton();

			// When the last sub-page leaves, the default header text comes back and the list is
			// refreshed with the cache cleared.
			if (viewStack.size() == 0) {
				setDefaultHeaderText();
				updateUI(true);
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean backPressed() {
		// Back closes an open sub-page first; only with none open does it go to the base class.
		if (popView(true)) {
			return true;
		}
		return super.backPressed();
	}

	@Override
	public boolean canGoBack() {
		// Open sub-pages always allow going back, whatever the base class says.
		if (viewStack.size() > 0) {
			return true;
		}
		return super.canGoBack();
	}

	@Override
	protected void clearStackItems() {
		getStackItems().size();
		super.clearStackItems();
	}

	/**
	 * Called after the header is set up and again when the last sub-page is popped.
	 */
	protected abstract void setDefaultHeaderText();

	private void initLoginButton(LinearLayout parent) {
		loginLogoutButton = new Button(getContext());
		loginLogoutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources().getDimension(
						R.dimen.dialog_header_text_size));
		updateLoginButton();

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		parent.addView(loginLogoutButton, llp);

		loginLogoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When logged in, the tap logs off and refreshes both buttons; otherwise it opens
				// the login page as a sub-page.
				if (deezerConnector.isLoggedIn()) {
					deezerConnector.logoff();
					updateHelpPage();
				} else {
					initLoginDialog();
				}
			}
		});
	}

	/**
	 * Refreshes both help page buttons from the current login state, for example after a login or
	 * logoff.
	 */
	public void updateHelpPage() {
		updateRegisterButton();
		updateLoginButton();
	}

	private void updateLoginButton() {
		if (deezerConnector.isLoggedIn()) {
			loginLogoutButton.setText(getContext().getString(R.string.DeezerLogout));
		} else {
			loginLogoutButton.setText(getContext().getString(R.string.DeezerLogin));
		}
	}

	private void initLoginDialog() {
		DeezerLoginDialog dv = new DeezerLoginDialog(getContext());
		dv.init(deezerConnector, this);
		pushView(dv, getContext().getString(R.string.DeezerLogin));
	}

	/**
	 * Adds the view to the stack and to the current help layout, then slides it in from the right
	 * edge. The header text changes only for a non-null customHeaderText, but the back button is
	 * always refreshed.
	 */
	public void pushView(View v, String customHeaderText) {
		viewStack.add(v);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		deezerHelpLayout.addView(v, lp);

		TranslateAnimation anim = new TranslateAnimation(getMeasuredWidth(), 0,
				0, 0);
		anim.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
		anim.setFillAfter(true);
		v.startAnimation(anim);

		if (customHeaderText != null) {
			header.setInformation(customHeaderText, R.drawable.item_radio);
		}
		header.updateBackButton();
	}

	/**
	 * When logged in, the user is fetched off the UI thread and the button is set on the UI thread
	 * from the status string. "0" and "1" give the two upgrade texts. "2" gives the premium plus
	 * text and disables the button. Any other status, or a null user, shows "Unknown". When logged
	 * out, the button offers account creation.
	 */
	private void updateRegisterButton() {
		if (deezerConnector.isLoggedIn()) {

			Thread t = new Thread() {

				@Override
				public void run() {
					final DeezerUser user = deezerConnector.getUserInfo();
					((MainActivity) getContext())
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (user != null) {
										registerOrUpgradeButton.setEnabled(true);
										String status = user.getStatus();

										if ("0".equals(status)) {
											registerOrUpgradeButton.setText(getContext()
													.getString(R.string.DeezerUpgradeToPremium));
										} else if ("1".equals(status)) {
											registerOrUpgradeButton.setText(getContext()
													.getString(R.string.DeezerUpgradeToPremium_plus));
										} else if ("2".equals(status)) {
											registerOrUpgradeButton.setText(getContext()
													.getString(R.string.DeezerPremium_plus));
											registerOrUpgradeButton.setEnabled(false);
										} else {
											registerOrUpgradeButton.setText("Unknown");
										}

									} else {
										registerOrUpgradeButton.setText("Unknown");
									}
								}
							});
				}
			};
			t.start();

		} else {
			registerOrUpgradeButton.setText(getContext().getString(R.string.DeezerCreateAccount));
		}
	}

	@Override
	protected void startTransition() {
		// The base class calls these hooks around its transitions, and isTransitioning exposes the
		// flag.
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
		// After dispose, refresh requests are ignored instead of reaching the base class.
		if (!disposed) {
			super.updateUI(cleanCache);
		}
	}

	@Override
	public DialogHeader getHeader() {
		return header;
	}

	private void initRegisterButton(LinearLayout parent) {
		registerOrUpgradeButton = new Button(getContext());
		registerOrUpgradeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources().getDimension(
						R.dimen.dialog_header_text_size));
		updateRegisterButton();

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);

		llp.weight = 1;
		parent.addView(registerOrUpgradeButton, llp);

		registerOrUpgradeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The country flag comes from the background check started in the constructor.
				if (availableInCountry) {
					String headerString = null;
					View viewToDisplay;

					if (deezerConnector.isLoggedIn()) {

						viewToDisplay = new DeezerUpgradeView(getContext(), null);
						headerString = getContext()
								.getString(R.string.DeezerUpgradeToPremium);

						// Keeps only the text after the first newline. For example, "A\nB" becomes
						// "B". A newline at index 0 is not stripped, because nli must be greater
						// than 0.
						int nli = headerString.indexOf("\n");
						if (nli > 0) {
							headerString = headerString.substring(nli
									+ "\n".length());
						}

					} else {
						viewToDisplay = new DeezerRegisterView(getContext(), null);
						headerString = getContext().getString(R.string.DeezerCreateAccount);
					}
					// An opaque background keeps the help page underneath from showing through the
					// stacked sub-page.
					viewToDisplay.setBackgroundColor(getContext().getResources()
							.getColor(android.R.color.black));
					pushView(viewToDisplay, headerString);
				} else {
					new AlertDialog.Builder(getContext()).setMessage(
							getContext().getString(R.string.DeezerNotYetAvailable))
							.setPositiveButton(R.string.ok, null).show();
				}

			}
		});

	}

	@Override
	public boolean isEqual(Object selectedInDataSourceView,
			Object entryInPlayback) {
		// Matches by reference identity only.
		return selectedInDataSourceView == entryInPlayback;
	}

	@Override
	public DataSourceSelection getSelection() {
		return selection;
	}

	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		// The header is stored before the base call and the default text is set after it, so
		// setDefaultHeaderText can rely on the header being ready.
		this.header = header;
		super.dialogHeaderInitialized(header);
		setDefaultHeaderText();
	}

}
