package com.melririx.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.playback.PlaybackView;
import com.melririx.ui.view.stage.ILocationAware;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handle the opening and closing of dialogs.
 *
 */
public class DialogHandler implements ModelListenerIf {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DialogHandler.class);
	
	/**
	 * One slide takes 500 ms. Data source dialogs wait 200 ms more, 700 ms in all, which is the
	 * same wait used before reopening after a close.
	 */
	public static final int DIALOG_OPEN_DURATION = 500;
	public static final int WAIT_BEFORE_ANIMATION = 200;
	
	private Collection<IPlaylistItemRenderer> renderers = new HashSet<IPlaylistItemRenderer>();
	
	/**
	 * At most one dialog is open at a time, held in openDialog. closing stays true from the start
	 * of its close animation to the end.
	 */
	private boolean closing;
	private boolean speakersListVisibleWhenOpeningPlaybackDialog;
	private boolean isDataSourceDialog;
	private boolean landscape;
	private Configuration configuration;
	private double aspectRatio;
	/**
	 * The container where the standard dialogs are placed. Those dialog are
	 * on top of the stage and render at the whole width of the stage (on 
	 * smartphones and tablets in portrait mode).
	 */
	private ViewGroup addStandardDialogsTo;
	/**
	 * The container where the dialogs are placed that are rendered on the right of
	 * the stage (this whole container is places on the right of the whole application
	 * window). On smartphones and tables hidden away behind the stage.
	 */
	private ViewGroup addDialogsOnLargeScreensTo;
	/**
	 * The view currently containing the open dialog or the opened playback view.<br>
	 * If there is no open dialog, this variable is <code>null</code>.
	 */
	private View openDialog;
	/**
	 * The container where compact playback dialogs are placed.
	 */
	private ViewGroup addCompactPlaybackDialogTo;
	private Activity context;
	/** The speakers list view. Is parked behind dialogs that are opened on large screens. */
	private View speakerListView;
	/**
	 * The parent of the speakers list. If the list view has to be moved behind
	 * opened dialogs, we have to remember the parent so we can reset it later. 
	 */
	private ViewGroup parentOfSpeakersList;

	/**
	 * Construct a new dialog handler and initialize class variables.
	 * @param context The Android activity that creates this helper.
	 * @param addStandardDialogsTo 
	 * @param addDialogsOnLargeScreensTo The view container to add view for which there will only be one view open at a time. The views in this container
	 * will lay of top of the whole screen (starting at the height of the title bar).
	 * @param addCompactPlaybackDialogTo
	 * @param configuration 
	 */
	public DialogHandler(Activity context, ViewGroup addStandardDialogsTo, ViewGroup addDialogsOnLargeScreensTo, ViewGroup addCompactPlaybackDialogTo, double aspectRatio, boolean landscape, Configuration configuration) {
		super();
		this.context = context;
		this.addStandardDialogsTo = addStandardDialogsTo;
		this.addDialogsOnLargeScreensTo = addDialogsOnLargeScreensTo;
		this.addCompactPlaybackDialogTo = addCompactPlaybackDialogTo;
		this.aspectRatio = aspectRatio;
		this.landscape = landscape;
		this.configuration = configuration;
		init();
	}
	
	private void init() {
		// Paired with removeModelListener in dispose. The haptic setting is applied now and again
		// on each matching change event.
		configuration.addModelListener(this);
		MelririxUtilities.setGiveHapticFeedback(configuration.isEnableHapticFeedback());
	}
	
	/**
	 * Set the view where the speakers list is visible. This view is needed in order
	 * to hide it when dialogs are open.
	 * @param speakerListView
	 */
	public void setSpeakerListView(View speakerListView) {
		this.speakerListView = speakerListView;
	}
	
	/**
	 * Open the dialog for the given data source.
	 * @param datasource
	 * @return <code>true</code> if the datasource dialog is opened, otherwise <code>false</code>
	 * @param forStage
	 */
	public boolean openDatasourceDialog(final AbstractDataSource datasource, final Stage forStage) {
		boolean ok = true;
		if(this.openDialog != null) {
			this.closeOpenDialog();
			// Read after closeOpenDialog on purpose. The field is only cleared when the close
			// animation ends, so the model of the dialog being closed can still be reached here.
			MelririxModelPart modelOfOpenDialog = getMdelOfOpenDialog();
			// If this is the same data source as the closing dialog, the call acts as a toggle and
			// does not reopen it, yet it still returns true.
			if(modelOfOpenDialog == datasource) {
				
			} else {
				Thread d = new Thread() {
					public void run() {
						try {
							// 200 + 500 = 700 ms, which is longer than the 10 + 500 = 510 ms close
							// animation, so the old dialog has normally been removed before the
							// retry runs. An interrupt is ignored and the retry still happens.
							Thread.sleep(WAIT_BEFORE_ANIMATION + DIALOG_OPEN_DURATION);
						} catch (InterruptedException e) {}
						// The retry touches views, so it must run on the UI thread.
						DialogHandler.this.context.runOnUiThread(new Runnable() {
							public void run() {
								openDatasourceDialog(datasource, forStage);
							}
						});
					}
				};
				d.start();
			}
			return ok;
		}
        Log.d("com.melririx.player.ui", "Open datasource dialog...");
		if(datasource.getShortDescription() == null) {
			Log.e("com.melririx.player.ui", "No view controller id (layout identifier) set in attribute 'short description'.");
			return false;
		}
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup addViewTo = this.getViewGroupToAddViewTo();
		// The attribute must hold a layout resource id written as a decimal integer. A non-numeric
		// value makes parseInt throw NumberFormatException out of this method.
		this.openDialog = inflater.inflate(Integer.parseInt(datasource.getShortDescription()), addViewTo, false);
		this.openDialog.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps touches on the dialog from reaching the views
				// beneath it.
				return true;
			}
		});
		this.setStageOfOpenDialog(forStage);
		this.setModelOfOpenDialog(datasource);
		// Slides in from the right by the container's measured width after a 200 ms offset, so it
		// takes 700 ms until the dialog is in place. An unmeasured container gives width 0 and no
		// visible slide.
		TranslateAnimation animation = new TranslateAnimation(addViewTo.getMeasuredWidth(), 0, 0, 0);
		animation.setDuration(DIALOG_OPEN_DURATION);
		animation.setStartOffset(WAIT_BEFORE_ANIMATION);
		animation.setFillAfter(true);
		this.openDialog.startAnimation(animation);
		this.isDataSourceDialog = true;
		FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addViewTo.addView(this.openDialog, dialogParams);
		// Must follow addView, since the dialog's index in the container is looked up.
		this.hideSpeakersViewBehind(addViewTo, this.openDialog);
		return ok;
	}

	/**
	 * Hide the speaker list view behind the given view.
	 * @param addViewTo
	 * @param toBeBehind
	 */
	private void hideSpeakersViewBehind(ViewGroup addViewTo, View toBeBehind) {
		// This is the same condition that sends standard dialogs to the large-screen container, so
		// the list is only moved next to dialogs in that container.
		if(this.landscape || MelririxUtilities.isXLargeDisplay(this.context)) {
			// Requires an attached view set through setSpeakerListView. The parent is remembered
			// so the end of the close animation can move the list back.
			this.parentOfSpeakersList = (ViewGroup) this.speakerListView.getParent();
			this.parentOfSpeakersList.removeView(this.speakerListView);
			// The list is inserted at the dialog's index. This shifts the dialog up by one and
			// leaves the list drawn directly beneath it. If the dialog is not found, the list goes
			// to the bottom at index 0.
			int index = 0;
			for(int i = 0; i < addViewTo.getChildCount(); i++) {
				if(addViewTo.getChildAt(i) == toBeBehind) {
					index = i;
				}
			}
			addViewTo.addView(this.speakerListView, index);
		}
	}

	/**
	 * Set the given stage in the open dialog. This method traverses the views of the open dialog until
	 * it finds views that implement {@link ILocationAware}.
	 * @param forStage
	 */
	private void setStageOfOpenDialog(Stage forStage) {
		if(this.openDialog instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) this.openDialog;
			this.setStageOfOpenDialogInternal(forStage, group);
		}
	}

	/**
	 * The internal method to set the given stage in the given view group.<br>
	 * This method recourses itself when a child is a {@link ViewGroup}.
	 * @param forStage
	 * @param group
	 */
	private void setStageOfOpenDialogInternal(Stage forStage, ViewGroup group) {
		for(int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if(child instanceof ILocationAware) {
				ILocationAware locationAware = (ILocationAware) child;
				locationAware.setStage(forStage);
			}
			if(child instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) child;
				this.setStageOfOpenDialogInternal(forStage, viewGroup);
			}
		}
	}

	/**
	 * Set the model part of the open dialog. This method traverses the views of the open dialog until
	 * it finds views that implement {@link IModelReferenced}.
	 * @param forModelPart
	 */
	private void setModelOfOpenDialog(MelririxModelPart forModelPart) {
		if(this.openDialog instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) this.openDialog;
			this.setModelOfOpenDialogInternal(forModelPart, group);
		}
	}

	/**
	 * The internal method to set the model part of the open dialog in the given view group.<br>
	 * This method recourses itself when a child is a {@link ViewGroup}.
	 * @param forModelPart
	 * @param group
	 */
	private void setModelOfOpenDialogInternal(MelririxModelPart forModelPart, ViewGroup group) {
		// Unlike the stage walk, the group itself is checked too, so the dialog root can also
		// receive the model part.
		if(group instanceof IModelReferenced) {
			IModelReferenced modelRefernced = (IModelReferenced) group;
			modelRefernced.setMelririxModelPart(forModelPart);
		}
		for(int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if(child instanceof IModelReferenced) {
				IModelReferenced modelReferenced = (IModelReferenced) child;
				modelReferenced.setMelririxModelPart(forModelPart);
			}
			if(child instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) child;
				this.setModelOfOpenDialogInternal(forModelPart, viewGroup);
			}
		}
	}
	
	/**
	 * Get the model part that is associated with the open dialog.
	 * @return
	 */
	private MelririxModelPart getMdelOfOpenDialog() {
		// The open dialog must be a ViewGroup. Its root is not checked itself, only its
		// descendants.
		ViewGroup group = (ViewGroup) this.openDialog;
		return this.getModelOfOpenDialogInternal(group);
	}
	/**
	 * The internal method to get the model part associated with the open dialog.
	 * @param group
	 * @return
	 */
	private MelririxModelPart getModelOfOpenDialogInternal(ViewGroup group) {
		// Searches depth-first. The first IModelReferenced found ends the search even if its part
		// is null. Returns null if there is none.
		MelririxModelPart part = null;
		for(int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if(child instanceof IModelReferenced) {
				IModelReferenced modelReferenced = (IModelReferenced) child;
				part = modelReferenced.getMelririxModelPart();
				break;
			}
			if(child instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) child;
				part = this.getModelOfOpenDialogInternal(viewGroup);
				if(part != null) {
					break;
				}
			}
		}
		return part;
	}

	/**
	 * Open a dialog that was opened with an {@link OpenDialogAction} from the slider of
	 * the selected stage.
	 * @param action
	 * @return
	 */
	public boolean openDialog(final OpenDialogAction action) {
		boolean ok = true;
		if(this.openDialog != null) {
			this.closeOpenDialog();
			MelririxModelPart modelOfOpenDialog = getMdelOfOpenDialog();
			// This is an identity check, so only the same action instance counts as a toggle.
			if(modelOfOpenDialog == action) {
				
			} else {
				Thread d = new Thread() {
					public void run() {
						try {
							Thread.sleep(WAIT_BEFORE_ANIMATION + DIALOG_OPEN_DURATION);
						} catch (InterruptedException e) {}
						DialogHandler.this.context.runOnUiThread(new Runnable() {
							public void run() {
								openDialog(action);
							}
						});
					}
				};
				d.start();
			}
			return ok;
		}
		try {
			Log.d("com.melririx.player.ui", "Open dialog...");
			if(action.getViewConrollerId() == null) {
				Log.e("com.melririx.player.ui", "No view controller id (layout identifier) set.");
				return false;
			}
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup addViewTo = this.getViewGroupToAddViewTo();
			this.openDialog = inflater.inflate(Integer.parseInt(action.getViewConrollerId()), addViewTo, false);
			this.openDialog.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			this.setModelOfOpenDialog(action);
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(DIALOG_OPEN_DURATION);
			animation.setStartOffset(10);
			animation.setFillAfter(true);
			this.openDialog.startAnimation(animation);
			this.isDataSourceDialog = false;
			FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			addViewTo.addView(this.openDialog, dialogParams);
			if(!(this.openDialog instanceof PlaybackView)) {
				this.hideSpeakersViewBehind(addViewTo, this.openDialog);
			}
		} catch(Exception e) {
			LOGGER.error("Error opening dialog.", e);
			ok = false;
			if(this.openDialog != null && this.openDialog.getParent() == null) {
				this.openDialog = null;
			}
		}
		return ok;
	}

	/**
	 * Get the view group where standard dialogs have to be added to. 
	 * @return
	 */
	private ViewGroup getViewGroupToAddViewTo() {
		ViewGroup addViewTo = this.addStandardDialogsTo; 
		// Landscape on any device, or portrait on an extra large display, uses the side container.
		// Only portrait on smaller screens uses the standard one.
		if(this.landscape) {
			addViewTo = this.addDialogsOnLargeScreensTo;
		} else if(MelririxUtilities.isXLargeDisplay(this.context)) {
			addViewTo = this.addDialogsOnLargeScreensTo;
		}
		return addViewTo;
	}
	
	/**
	 * Get the view group where the playback dialog has to be added to depending
	 * on the given stage and the screen size.
	 * @param stage
	 * @return
	 */
	private ViewGroup getViewGroupToAddPlaybackViewTo(Stage stage) {
		ViewGroup addViewTo = this.addStandardDialogsTo; 
		// Extra large displays always use the compact container. Other screens use it only when
		// the stage asks for a compact playlist. Orientation plays no part here.
		if(MelririxUtilities.isXLargeDisplay(this.context)) {
			addViewTo = this.addCompactPlaybackDialogTo;
		} else if(stage.isShowCompactPlaylist()) {
			addViewTo = this.addCompactPlaybackDialogTo;
		}
		return addViewTo;
	}

	/**
	 * Handle the back button being pressed. Return <code>true</code> if the back button press is consumed.
	 * @return
	 */
	public boolean backButtonPressed() {
		boolean consumed = false;
		if(this.openDialog != null) {
			// The dialog root gets the first chance, then its descendants depth-first. The first
			// one that consumes the press stops the walk.
			if(this.openDialog instanceof IBackHandler) {
				IBackHandler backHandler = (IBackHandler) this.openDialog;
				if(backHandler.backPressed()) {
					return true;
				}
			}
			if(this.openDialog instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) this.openDialog; 
				for(int i = 0; i < group.getChildCount(); i++) {
					View child = group.getChildAt(i);
					if(this.subViewBackPressed(child)) {
						consumed = true;
						break;
					}
				}
			} else {
				if(this.subViewBackPressed(this.openDialog)) {
					consumed = true;
				}
			}
			if(!consumed) {
				this.closeOpenDialog();
			}
			// While a dialog is open, the press always counts as consumed, whether it was handled
			// inside the dialog or closed it.
			consumed = true;
		}
		return consumed;
	}
	
	/**
	 * Close the playback dialog if it is open and return <code>true</code>.<br>
	 * Otherwise do nothing and return false.
	 * @return
	 */
	public boolean closePlaybackDialogIfOpen() {
		if(this.openDialog instanceof PlaybackView) {
			// Posted to the view's queue, so the close runs later on the UI thread. True is
			// returned before the close has started.
			this.openDialog.post(new Runnable() {
				
				@Override
				public void run() {
					DialogHandler.this.closeOpenDialog();
				}
			});
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reopen the speakers list if the open dialog was a PlaybackView and the view was visible before.
	 */
	private void reopenSpeakersListIfNeeded() {
		// Restores the list only if it was visible at opening, and sets it only when the stage now
		// differs.
		if(this.openDialog instanceof PlaybackView && this.speakersListVisibleWhenOpeningPlaybackDialog) {
			Stage stage = (Stage) (((PlaybackView) this.openDialog).getPlayback().get_ParentModelPartOfType(Stage.class));
			if(stage != null && stage.isSpeakersListVisible() != this.speakersListVisibleWhenOpeningPlaybackDialog) {
				stage.setSpeakersListVisible(this.speakersListVisibleWhenOpeningPlaybackDialog);
			}
		}
	}

	/**
	 * Check back button press for the given sub view.
	 * @param subView
	 * @return
	 */
	private boolean subViewBackPressed(View subView) {
		if(subView instanceof IBackHandler) {
			IBackHandler backHandler = (IBackHandler) subView;
			if(backHandler.backPressed()) {
				return true;
			}
		}
		if(subView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) subView;
			for(int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if(this.subViewBackPressed(child)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Close the open dialog.<br>
	 * To see only the dialog disappearing you can set the <code>cancel</code> attribute
	 * to <code>false</code>. When a data source dialog is canceled, the dialog moves to
	 * the right otherwise it moves to the left.
	 */
	public boolean closeOpenDialog() {
		return this.closeOpenDialog(true);
	}
	
	/**
	 * Close the open dialog.<br>
	 * To see only the dialog disappearing you can set the <code>cancel</code> attribute
	 * to <code>false</code>. When a data source dialog is canceled, the dialog moves to
	 * the right otherwise it moves to the left.
	 * @param cancel
	 */
	public boolean closeOpenDialog(boolean cancel) {
		boolean ok = true;
		// Returns false only when nothing is open.
		if(this.openDialog == null) {
			return false;
		}
		// A second close while the animation runs returns true without starting another animation.
		if(this.closing) {
			return ok;
		}
		this.closing = true;
		this.reopenSpeakersListIfNeeded();
		Animation animation;
		if(this.isDataSourceDialog) {
			if(cancel) {
				// Data source dialogs leave by their own width, to the right when cancelled and to
				// the left otherwise. Playback views leave right or down per isCloseToTheRight.
				// Other dialogs fade out.
				animation = new TranslateAnimation(0, this.openDialog.getMeasuredWidth(), 0, 0);
			} else {
				animation = new TranslateAnimation(0, -this.openDialog.getMeasuredWidth(), 0, 0);
			}
		} else {
			if(this.openDialog instanceof PlaybackView) {
				PlaybackView playbackView = (PlaybackView) this.openDialog;
				if(playbackView.isCloseToTheRight()) {
					animation = new TranslateAnimation(0, this.openDialog.getMeasuredWidth(), 0, 0);
				} else {
					animation = new TranslateAnimation(0, 0, 0, this.openDialog.getMeasuredHeight());
				}
			} else {
				animation = new AlphaAnimation(1, 0);
			}
		}
    	animation.setDuration(DIALOG_OPEN_DURATION);
    	// A 10 ms offset plus the 500 ms duration means onAnimationEnd fires after about 510 ms.
    	animation.setStartOffset(10);
    	animation.setFillAfter(true);
    	animation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				// Nothing.
			}
			
			public void onAnimationRepeat(Animation animation) {
				// Nothing.
			}
			
			public void onAnimationEnd(Animation animation) {
        		// Inside the listener, openDialog is the handler's field. It still refers to the
        		// closing dialog, because every open path only assigns it when it is null.
        		openDialog.setVisibility(View.GONE);
        		((ViewGroup) openDialog.getParent()).removeView(openDialog);
        		// Must run before openDialog is nulled, because the dispose walk reads that field.
        		this.disposeOpenDialog();
        		openDialog = null;
        		// Cleared only here, so every close request made during the roughly 510 ms
        		// animation is ignored.
        		closing = false;
    	        if(parentOfSpeakersList != null) {
    	        	// parentOfSpeakersList is never reset. This check keeps a list that is already
    	        	// back in place from being removed and added again. When the list is moved
    	        	// back, it is appended as the last, topmost child.
    	        	if(speakerListView.getParent() != parentOfSpeakersList) {
        	        	((ViewGroup) speakerListView.getParent()).removeView(speakerListView);
        	        	parentOfSpeakersList.addView(speakerListView);
    	        	}
    	        }
			}

			private void disposeOpenDialog() {
				DialogHandler.this.disposeOpenDialogInternal();
			}
		});
		this.openDialog.startAnimation(animation);
		return ok;
	}
    
	private void disposeOpenDialogInternal() {
		// The root is disposed before its descendants. With no open dialog, nothing happens.
		if(this.openDialog instanceof IDisposable) {
			IDisposable disposable = (IDisposable) this.openDialog;
			disposable.dispose();
		}
		if(this.openDialog instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) this.openDialog;
			this.dispostInternal(group);
		}
	}

	/**
	 * Dispose the subviews of the given group.<br>
	 * Recursively traverse the view group children.
	 * @param group
	 */
	private void dispostInternal(ViewGroup group) {
		for(int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if(child instanceof IDisposable) {
				IDisposable disposable = (IDisposable) child;
				disposable.dispose();
			}
			if(child instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) child;
				this.dispostInternal(viewGroup);
			}
		}
	}

	/**
	 * Get the view of the currently open dialog.
	 * @return
	 */
	public View getOpenDialog() {
		return this.openDialog;
	}
	
	/**
	 * Return true if the playback dialog for the given playback is open.
	 * @param playback
	 * @return
	 */
	public boolean isPlaybackDialogOpenFor(Playback playback) {
		return this.openDialog instanceof PlaybackView && ((PlaybackView) this.openDialog).getPlayback() == playback;
	}

	/**
	 * Open dialog to show the playback view.
	 * @param playback
	 * @param closeIfAlreadyOpenForSamePlayback
	 */
	public void openPlaybackDialog(final Playback playback, final boolean closeIfAlreadyOpenForSamePlayback) {
		// Goes on when toggling is asked for, when no playback view is open, or when one is open
		// for a different playback. A view already open for this playback with toggling off is
		// left as it is.
		if(closeIfAlreadyOpenForSamePlayback || this.openDialog instanceof PlaybackView == false || ((PlaybackView)this.openDialog).getPlayback() != playback) {
			if(this.openDialog == null) {
				// Restore the original parent of the speakers list.
				((MainActivity)this.context).restoreSpeakersListViewParent();
				// Hide the speakers list, as the playback view will be opened.
				this.hideSpeakersListIfNeeded(playback);
				PlaybackView playbackDialog = new PlaybackView(this.context);
				playbackDialog.setPlayback(playback);
				this.openDialog = playbackDialog;
				this.isDataSourceDialog = false;
				
				// The parent part of the playback must be a Stage.
				Stage stage = (Stage) playback.get_ParentPart();
				ViewGroup addViewTo = this.getViewGroupToAddPlaybackViewTo(stage);
				TranslateAnimation animation = new TranslateAnimation(0, 0, addViewTo.getMeasuredHeight(), 0);
				// Slides in from the right only in landscape, and only with an extra large display
				// or a compact playlist. The flag makes closeOpenDialog slide it back out to the
				// right instead of down.
				if(this.landscape && (MelririxUtilities.isXLargeDisplay(this.context) || stage.isShowCompactPlaylist())) {
					animation = new TranslateAnimation(addViewTo.getMeasuredWidth(), 0, 0, 0);
					playbackDialog.setCloseToTheRight(true);
				} else {
					playbackDialog.setCloseToTheRight(false);
				}
				animation.setDuration(DIALOG_OPEN_DURATION);
				// This offset and the sleep in hideSpeakersListIfNeeded are both
				// DIALOG_OPEN_DURATION, so the slide starts when the speakers list is hidden: a
				// 500 ms wait plus a 500 ms slide.
				animation.setStartOffset(DIALOG_OPEN_DURATION);
				animation.setFillAfter(true);
				this.openDialog.startAnimation(animation);
				FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				int index = -1;
				for(int i = 0; i < addViewTo.getChildCount(); i++) {
					View child = addViewTo.getChildAt(i);
					if(child instanceof ListView) {
						index = i;
						break;
					}
				}
				// Inserted just below the first ListView so that list stays drawn on top. If there
				// is no ListView, or it is the first child, the view is appended on top of
				// everything.
				if(index > 0) {
					addViewTo.addView(this.openDialog, index, dialogParams);
				} else {
					addViewTo.addView(this.openDialog, dialogParams);
				}
			} else {
				this.closeOpenDialog();
				Thread d = new Thread() {
					public void run() {
						try {
							Thread.sleep(WAIT_BEFORE_ANIMATION + DIALOG_OPEN_DURATION);
						} catch (InterruptedException e) {}
						DialogHandler.this.context.runOnUiThread(new Runnable() {
							public void run() {
								// With toggling on, whatever dialog was open is only closed and
								// nothing new is opened.
								if(!closeIfAlreadyOpenForSamePlayback) {
									DialogHandler.this.openPlaybackDialog(playback, false);
								}
							}
						});
					}
				};
				d.start();
			}
		}
	}

	/**
	 * Close the speakers list if needed. It is only closed if the playback view will be used.
	 * @param playback 
	 */
	private void hideSpeakersListIfNeeded(Playback playback) {
		final AirSuite suite = (AirSuite) playback.get_RootPart();
		final Stage stage = (Stage) playback.get_ParentModelPartOfType(Stage.class);
		if(!MelririxUtilities.isXLargeDisplay(this.context)) {
			if(stage != null) {
				if(stage.isCloseSpeakersViewWhenOpeningPlaylistView()) {
					if(!stage.isShowCompactPlaylist()) {
						// Remembered so reopenSpeakersListIfNeeded can restore the list when this
						// playback view closes.
						this.speakersListVisibleWhenOpeningPlaybackDialog = stage.isSpeakersListVisible(); 
						Thread d = new Thread() {
				    		public void run() {
				    			try {
				    				Thread.sleep(DIALOG_OPEN_DURATION);
				    			} catch (InterruptedException e) {}
				    			stage.setSpeakersListVisible(false);
				    		}
				    	};
				    	d.start();
					}
				}
			}
		}
	}
	
	public void dispose() {
		this.configuration.removeModelListener(this);
		// The open dialog is disposed but is neither removed from its container nor cleared.
		this.disposeOpenDialogInternal();
	}
	
	public void addRenderer(IPlaylistItemRenderer renderer) {
		// This is a set, so adding the same renderer twice keeps one entry. getRenderers returns
		// this same set, not a copy.
		this.renderers.add(renderer);
	}
	
	public Collection<IPlaylistItemRenderer> getRenderers() {
		return this.renderers;
	}

	@Override
	public void modelElementAdded(ModelEvent event) {
		// Nothing.
	}

	@Override
	public void modelElementRemoved(ModelEvent event) {
		// Nothing.
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		// Compared by reference, so this only matches when the event carries the very same String
		// instance as this literal.
		if(event.getAttribute() == "enableHapticFeedback") {
			MelririxUtilities.setGiveHapticFeedback(this.configuration.isEnableHapticFeedback());
		}
	}

	public View getSpeakerListView() {
		return this.speakerListView;
	}

	/**
	 * Cancel open dialog. This method traverses the view tree of the open dialog until
	 * a view is found that implements {@link ICancellable}.
	 */
	public void cancelOpenDialog() {
		if(this.openDialog != null) {
			this.cancelInternal(this.openDialog);
		}
	}
	/**
	 * The internal method to cancel the given view.  This method traverses the view tree of the open dialog until
	 * a view is found that implements {@link ICancellable}.
	 * @param view
	 */
	private void cancelInternal(View view) {
		if(view instanceof ICancellable) {
			ICancellable cancellable = (ICancellable) view;
			cancellable.cancel();
		}
		if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for(int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// Only ViewGroup children are visited, so an ICancellable that is not a ViewGroup
				// is reached only when it is the open dialog itself. Every ICancellable met on the
				// way is cancelled, not only the first.
				if(child instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) child;
					this.cancelInternal(viewGroup);
				}
			}
		}
	}

	/**
	 * Resume open dialog. This method traverses the view tree of the open dialog until
	 * a view is found that implements {@link ICancellable}.
	 */
	public void resumeOpenDialog() {
		if(this.openDialog != null) {
			this.resumeInternal(this.openDialog);
		}
	}
	
	/**
	 * The internal method to resume the given view.  This method traverses the view tree of the open dialog until
	 * a view is found that implements {@link ICancellable}.
	 * @param view
	 */
	private void resumeInternal(View view) {
		if(view instanceof ICancellable) {
			ICancellable cancellable = (ICancellable) view;
			cancellable.resume();
		}
		if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for(int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// Same rule as cancelInternal: only ViewGroup children are visited, and every
				// ICancellable met is resumed.
				if(child instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) child;
					this.resumeInternal(viewGroup);
				}
			}
		}
	}
	
}
