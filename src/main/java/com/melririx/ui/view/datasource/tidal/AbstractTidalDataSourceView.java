/*
 * Base view for Tidal data-source screens. It builds a help page with an embedded web page and a
 * row holding a register/upgrade button and a login/logout button, then slides sub-pages (login,
 * register, upgrade) over that page. pushView appends a view to viewStack and adds it to
 * tidalHelpLayout with a slide-in. popView takes the top view off, slides it out, disposes it when
 * it is IDisposable, and restores the default header and refreshes the UI once the stack is empty.
 * backPressed and canGoBack check the stack before deferring to the superclass. The header must
 * arrive through dialogHeaderInitialized before any push or pop, since both call
 * header.updateBackButton().
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.model.configuration.datasources.tidal.TidalUser;
import com.melririx.player.ui.core.R;
import com.melririx.tidal.TidalConnector;
import com.melririx.tidal.TidalConnector.TidalSubscriptionType;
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

public abstract class AbstractTidalDataSourceView extends GenericDataSourceView {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTidalDataSourceView.class);
	
	protected DialogHeader header;
	
	protected static boolean first = true;
	/**
	 * Views pushed on top of the help page, most recent pop first.
	 */
	private List<View> viewStack = new ArrayList<View>();

	/**
	 * Set on dispose; suppresses further UI updates.
	 */
	protected boolean disposed = false;
	
	protected Button loginLogoutButton, registerOrUpgradeButton;
	
	/**
	 * Duration of the slide animation for pushed and popped views.
	 */
	protected static final int DURATION_REVEAL_HIDE_SUBPAGE = 250;

	public AbstractTidalDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Field initializers (tidalConnector, availableInCountry = true) have already run here, so
		// the thread uses a ready connector and its result is not overwritten by the initializer.
		checkIfAvailableInCountry();
		
	}
	
	/**
	 * Runs the country lookup on its own thread so the constructor does not wait on the connector.
	 * Until that thread writes the field, availableInCountry stays true, so an early tap on the
	 * register button goes down the available path.
	 */
	private void checkIfAvailableInCountry() {
		Thread checkTread = new Thread() {
			@Override
			public void run() {
				availableInCountry = tidalConnector.isTidalAvailableInCountry();
			}
		};
		checkTread.start();
	}
	
	@Override
	public void dispose() {
		// Set before super.dispose() so that updateUI calls made during or after disposal are
		// ignored.
		disposed = true;
		super.dispose();
	}
	
	protected FrameLayout tidalHelpLayout;
	
	/**
	 * Builds a centred orange message with left and right margins equal to the tab bar height
	 * dimension. It replaces tidalHelpLayout, so later pushView calls add their views to this
	 * frame.
	 */
	protected View createHintView(int message) {
		tidalHelpLayout = new FrameLayout(getContext());
		TextView loadingHint = new TextView(getContext());
		loadingHint.setText(getContext().getString(message)); 
		loadingHint.setTextColor(Color.rgb(255, 136, 0));
		loadingHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); 
		tp.leftMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_music_tab_bar_height);
		tp.rightMargin = tp.leftMargin;
		loadingHint.setGravity(Gravity.CENTER);
		tidalHelpLayout.addView(loadingHint, tp);
		return tidalHelpLayout; 
	}
	
	@Override
	public MediaStackItem createMediaStackItem() {
		// Saves the selected tab, scroll position and search text; the title and filter item are
		// left null.
		return new TidalMediaStackItem(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());
	}
	
	/**
	 * resourceId is not used. The frame stacks a centred loading text beneath a vertical column:
	 * the help web page takes all remaining height (height 0, weight 1), and the button row below
	 * it is one tab bar tall. The frame is stored in tidalHelpLayout, so pushed sub-pages cover
	 * this whole page.
	 */
	@Override
	protected View createHelpView(int resourceId) {
		tidalHelpLayout = new FrameLayout(getContext());
		TextView loadingHint = new TextView(getContext());
		loadingHint.setText(getContext().getString(R.string.loading_tidal_help)); 
		loadingHint.setTextColor(Color.rgb(255, 136, 0));
		loadingHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); 
		loadingHint.setGravity(Gravity.CENTER);
		tidalHelpLayout.addView(loadingHint, tp);
		LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		tidalHelpLayout.addView(parent, parentParams);
		
		TidalHelpView view = new TidalHelpView(getContext(), null);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		viewParams.weight = 1.0f;
		
		parent.addView(view, viewParams);
		
		LinearLayout buttonParent = new LinearLayout(getContext());
		buttonParent.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.dialog_music_tab_bar_height));
		
		// The register button is added first, so it sits on the left; each button has weight 1 and
		// the two share the row evenly.
		initRegisterButton(buttonParent);
		
		initLoginButton(buttonParent);
		
		parent.addView(buttonParent, buttonParams);
		
		return tidalHelpLayout;
	}
	
	protected TidalConnector tidalConnector = TidalConnector.getInstance(getContext());


	/**
	 * Returns false when nothing is pushed, so backPressed can fall back to the superclass.
	 */
	public boolean popView(boolean animation) {
		boolean result = true;
		if (viewStack.size() > 0) {
			// pushView appends to the end, so the last index is the view on top.
			final View removedView = viewStack.remove(viewStack.size() - 1);

			// Captured in a final local so the callbacks remove the view from the frame it was
			// added to, even if tidalHelpLayout is later replaced.
			final FrameLayout layout = tidalHelpLayout;
			
			if (animation) {
				// Slides from x 0 to the measured width, off the right edge; fill-after keeps the
				// view there until it is removed.
				TranslateAnimation slideOut = new TranslateAnimation(0.0f, getMeasuredWidth(), 0.0f, 0.0f);
				slideOut.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
				slideOut.setFillAfter( true );
				slideOut.setAnimationListener(
		                new Animation.AnimationListener() {
		                    @Override
		                    public void onAnimationStart(Animation animation) {
		                    	
		                    }

		                    @Override
		                    public void onAnimationRepeat(Animation animation) {
		                    }

		                    @Override
		                    public void onAnimationEnd(Animation animation) {
		                    	if (removedView instanceof IDisposable) {
		                    		((IDisposable)removedView).dispose();
		                    	}
		                    	layout.removeView(removedView);
		                    }
		                }
		            );
				
		        removedView.startAnimation(slideOut);
		        
		        // fallback in case the animation end is not reported
				Handler handler = new Handler(Looper.getMainLooper());
		        // Runs at 500 ms, twice the 250 ms slide, so removal still happens if
		        // onAnimationEnd never fires. Both paths dispose and remove, so dispose can be
		        // reached from either one.
		        handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (removedView instanceof IDisposable) {
	                		((IDisposable)removedView).dispose();
	                	}
						layout.removeView(removedView);
					}
				}, 500);
			}
			else {
				if (removedView instanceof IDisposable) {
            		((IDisposable)removedView).dispose();
            	}
				layout.removeView(removedView);
			}
	    	// Runs right away, before the slide ends, because the stack has already been
	    	// shortened.
	    	header.updateBackButton();
			
			// Only after the last pushed view is gone does the base page get its default header
			// text and a full UI refresh.
			if (viewStack.size() == 0) {
				setDefaultHeaderText();
				updateUI(true);
			}
		}
		else {
			result = false;
		}
		return result; 
	}
	

	@Override
	public boolean backPressed() {
		// A pushed sub-page is closed first; only with an empty stack does back go to the
		// superclass.
		if (!popView(true)) {
			return super.backPressed();
		}
		return true;
	}
	
	@Override
	public boolean canGoBack() {
		// Any pushed sub-page means back is possible, whatever the superclass reports.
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
	 * Creates the login/logout button and adds it to the given parent.
	 */
	private void  initLoginButton(LinearLayout buttonParent) {
		loginLogoutButton = new Button(getContext());
		
		loginLogoutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_header_text_size));
		
		updateLoginButton();
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonParams.weight = 1.0f;
		
		buttonParent.addView(loginLogoutButton, buttonParams);
		

		loginLogoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label may lag behind, but the click uses the connector's current state: log
				// off when logged in, otherwise open the login page.
				if (tidalConnector.isLoggedIn()) {
					Runnable completedHandler = new Runnable() {
						
						@Override
						public void run() {
							// After logoff the stack is cleared and the tab at
							// TidalEditorialAndFriends is replaced by TidalHelp and selected. The
							// buttons are then refreshed so they show the logged-out labels.
							clearStackItems();
							getTabBar().replaceItem(R.string.TidalEditorialAndFriends, R.string.TidalHelp);
							jumpTo(R.string.TidalHelp);
							updateHelpPage();
						}
					};
					tidalConnector.performLogoffAsync(completedHandler);
				}
				else {
					initLoginDialog();
				}
			}
		});
	}
	
	/**
	 * Refreshes both button labels from the connector's current login state. It is called after
	 * logoff and by the login dialog once login succeeds.
	 */
	public void updateHelpPage() {
		updateRegisterButton();
		updateLoginButton();
	}
	
	private void updateLoginButton() {
		// Needs initLoginButton to have created the button, or the setText calls have no target.
		if (tidalConnector.isLoggedIn()) {
			loginLogoutButton.setText(getContext().getString(R.string.TidalLogout));
		}
		else {
			loginLogoutButton.setText(getContext().getString(R.string.TidalLogin));
		}
	}
	
	private void initLoginDialog() {
		TidalOauth2LoginDialog loginDialog = new TidalOauth2LoginDialog(getContext());
		loginDialog.init(tidalConnector, this);
		// The dialog keeps a reference to this view so it can pop itself off the stack after a
		// successful login.
		pushView(loginDialog, getContext().getString(R.string.TidalLogin));
	}
	
	/**
	 * Needs tidalHelpLayout from createHelpView or createHintView and a header already set. A null
	 * headerText keeps the current header text, but the back button is still refreshed.
	 */
	public void pushView(View view, String headerText) {
		viewStack.add(view);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		
		tidalHelpLayout.addView(view, params);

		// Starts at the measured width, just off the right edge, and slides to 0. If the view is
		// not yet measured (width 0), there is no visible slide.
		TranslateAnimation slideIn = new TranslateAnimation(getMeasuredWidth(), 0.0f, 0.0f, 0.0f);
		slideIn.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
		slideIn.setFillAfter( true );
        
		view.startAnimation(slideIn);
		

        if (headerText != null) {
        	header.setInformation(
        			headerText, 
					R.drawable.item_radio);
        }
        
        header.updateBackButton();
	}
	
	private void initRegisterButton(LinearLayout buttonParent) {
		registerOrUpgradeButton = new Button(getContext());
		
		registerOrUpgradeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dialog_header_text_size));
		
		updateRegisterButton();
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonParams.weight = 1.0f;
		
		buttonParent.addView(registerOrUpgradeButton, buttonParams);
		
		
		registerOrUpgradeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until the background country check sets availableInCountry to false, the flag
				// keeps its initial true.
				if (!availableInCountry) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
						.setMessage(getContext().getString(R.string.TidalNotYetAvailable))
						.setPositiveButton(R.string.ok, null);
					
					builder.show();
				}
				else {
					
					
					// push view and set title
					View viewToShow;
					String title;
					if (tidalConnector.isLoggedIn()) {
						viewToShow = new TidalUpgradeView(getContext(), null);
						title = getContext().getString(R.string.TidalUpgradeToPremium);
						// Keeps only the text after the first newline when that newline is not the
						// first character. For example, "Upgrade to\nPremium" becomes "Premium".
						// With no newline, or a newline at index 0, the title is unchanged.
						int index = title.indexOf("\n");
						if (index > 0) {
							title = title.substring(index + "\n".length());
						}
					}
					else {
						viewToShow = new TidalRegisterView(getContext(), null);
						title = getContext().getString(R.string.TidalCreateAccount);
					}
					// Pushed pages get a black background so the help page beneath does not show
					// through.
					viewToShow.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
					
					pushView(viewToShow, title);
				}
			}
		});
	}
	
	protected boolean availableInCountry = true;

	/**
	 * When logged in, the user info is fetched off the UI thread and the label is set later. Until
	 * then the button keeps its previous text. When logged out, the label is set at once.
	 */
	private void updateRegisterButton() {
		if (tidalConnector.isLoggedIn()) {
			// add thread to check state of user and update button
			Thread checkTread = new Thread() {
				@Override
				public void run() {
					final TidalUser user = tidalConnector.getUserInfo();
					
					// switch into UI thread because I want to change the gui 
					((MainActivity)getContext()).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (user != null) {
								registerOrUpgradeButton.setEnabled(true);
								// valueOf needs the subscription string to match a constant name
								// exactly. A name with no matching constant throws instead of
								// reaching the default branch.
								TidalSubscriptionType subscriptionType = TidalSubscriptionType.valueOf(user.getSubscriptionType());
								if (subscriptionType != null) {
									// Each tier offers the next one up: FREE offers Basic, BASIC
									// offers Premium, PREMIUM offers HiFi, HIFI offers
									// Professional. PROFESSIONAL shows its own name and disables
									// the button because no higher tier exists.
									switch(subscriptionType) {
										case FREE: {
											registerOrUpgradeButton.setText(getContext().getString(R.string.TidalUpgradeToBasic));
											break; 
										}
										case BASIC: {
											registerOrUpgradeButton.setText(getContext().getString(R.string.TidalUpgradeToPremium));
											break; 
										}
										case PREMIUM: {
											registerOrUpgradeButton.setText(getContext().getString(R.string.TidalUpgradeToHifi));
											break; 
										}
										case HIFI: {
											registerOrUpgradeButton.setText(getContext().getString(R.string.TidalUpgradeToProfessional));
											break; 
										}
										case PROFESSIONAL: {
											registerOrUpgradeButton.setText(getContext().getString(R.string.TidalProfessional));
											registerOrUpgradeButton.setEnabled(false);
											break; 
										}
										default:
											registerOrUpgradeButton.setText("Unknown");
									}
								}
								else {
									registerOrUpgradeButton.setText("Unknown");
								}
							}
							else {
								// With no user info the label is "Unknown" and the button's
								// enabled state is left unchanged.
								registerOrUpgradeButton.setText("Unknown");
							}
						}
					});
				}
			};
			checkTread.start();
		}
		else {
			registerOrUpgradeButton.setText(getContext().getString(R.string.TidalCreateAccount));
		}
	}

	@Override
	protected void startTransition() {
		// Set and cleared by the superclass's transition hooks; isTransitioning lets other code
		// check whether a transition is in progress.
		transitioning  = true;
	}

	@Override
	protected void finishedTransition() {
		transitioning  = false;
	}
	
	protected boolean transitioning;
	
	public boolean isTransitioning() {
		return transitioning;
	}
	
	@Override
	public void updateUI(boolean completeReplace) {
		// Skips refreshes that arrive after dispose, such as the one from popView's delayed
		// removal.
		if (!disposed) {
			super.updateUI(completeReplace);
		}
	}

	@Override
	public DialogHeader getHeader() {
		return header;
	}
	
	protected abstract void setDefaultHeaderText();
	
	private DataSourceSelection selection = new DataSourceSelection();
	
	@Override
	public boolean isEqual(Object item1, Object item2) {
		// Compares by reference identity: two separate objects with the same content count as
		// different.
		return item1 == item2;
	}

	@Override
	public DataSourceSelection getSelection() {
		return selection ;
	}
	
	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		// Stored before the superclass call and setDefaultHeaderText, so getHeader already returns
		// it when they run.
		this.header = header;
		super.dialogHeaderInitialized(header);
		setDefaultHeaderText();
	}
}
