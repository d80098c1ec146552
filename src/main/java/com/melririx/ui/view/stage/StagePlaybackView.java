/*
 * Displays one stage playback as a box with a scrolling label and two stacked icons (play and
 * pause) that are cross-faded, and keeps them in step with the playback model. setPlayback swaps
 * model listeners, which feed modelElementAdded/Changed/Removed and in turn revealIcon and
 * updateUI. updateUI runs on the UI thread; it picks the label text from the dialog handler's
 * renderers or the last error, sizes the label from the box, and switches between stage and
 * shrunken menu presentation. An optional audio analyzer drives an endless bass-driven scale on
 * the icon. setLabelWithSpace runs spacer expand/collapse animations one at a time through the
 * expandRequested, expandShown and animatingExpandCollapse flags.
 */
package com.melririx.ui.view.stage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.PlaylistEntryState;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.audioanalyze.AudioAnalyzeService;
import com.melririx.ui.view.DialogHandler;
import com.melririx.ui.view.IPlaylistItemRenderer;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View responsible for displaying a playback.
 */
public class StagePlaybackView extends AbstractStageItemView implements IStageTapHandler, ModelListenerIf {

	/**
	 * Milliseconds the bounce transformation sleeps after each frame it applies while the playback
	 * is playing or requesting stop or pause.
	 */
	private static final int BOUNCE_ANIMATION_SLEEP = 31;
	private static final Logger LOGGER = LoggerFactory.getLogger(StagePlaybackView.class);
	
	/**
	 * Model being shown; when null, updateUI clears the label and uses a box and label alpha of 0.
	 */
	private Playback playback;
	private TextView label;
	private ImageView icon;
	private ImageView pauseIcon;
	private ImageView box;
	private FrameLayout boxAndLabel;
	private View spacer;
	/**
	 * Playlist entry this view is registered on as a listener; currentItemChanged keeps it to at
	 * most one entry at a time.
	 */
	private AbstractPlaylistEntry listenerOfPlaylistEntry;
	/**
	 * True while the shrunken menu presentation is in effect, so the shrink and expand animations
	 * run only on a change of state.
	 */
	private boolean showsTrash = false;
	/**
	 * Fraction of the box-and-label height used for the spacer; setSpacerHeight sets it and
	 * getSpacerHeight turns it into pixels.
	 */
	private float spacerHeight = 0;
	private AbstractDataSource dataSource;
	/**
	 * Which of the two icon views revealIcon last made visible; a call asking for the same icon
	 * does nothing unless the item is preparing.
	 */
	private boolean playIconShown = true;
	private AudioAnalyzeService audioAnalyzer;
	private Animation bounceAnimation;
	/**
	 * Spacer state the caller last asked for; expandShown is the state the last finished animation
	 * reached, and animatingExpandCollapse blocks a second animation from starting.
	 */
	private boolean expandRequested = false;
	private boolean expandShown = false;
	private boolean animatingExpandCollapse = false;
	private Stage stage;
	private DialogHandler dialogHandler;
	
	public StagePlaybackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a MainActivity or this cast throws; the dialog handler supplies the
		// label renderers.
		dialogHandler = ((MainActivity)getContext()).getDialogHandler();
	}
	
	/**
	 * Does nothing if the same playback is passed again. For a new playback, the entry listener
	 * moves first and both icon images are set from the stage setting before the field is
	 * assigned. The play icon is shown at once unless the playback is stopped or paused.
	 */
	public void setPlayback(Playback playback) {
		if (this.playback != playback) {
			if (this.playback != null) {
				this.playback.removeModelListener(this);
			}
		
			if (playback != null) {
				currentItemChanged(playback.getCurrentItem());
				getPauseIconView().setImageResource(getPauseImage(playback));
				getIconView().setImageResource(getPlayImage(playback));

				this.playback = playback;
				
				revealIcon(playback.getState() != PlaybackState.STOPPED_LITERAL && playback.getState() != PlaybackState.PAUSED_LITERAL, true);
				
				// With an exclusive device the spacer opens after 250 ms; 1.1 is the value
				// setSpacerHeight treats as "already expanded" without running an animation.
				if (playback.getExclusiveDevice() != null ) {
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							setSpacerHeight(1.1f);				
						}
					}, 250);
				}
				
				playback.addModelListener(this);
				updateUI();
			} else {
				currentItemChanged(null);
				this.playback = null;
				updateUI();
			}
		}
	}
	
	/**
	 * Stores the stage used to number playbacks in the label, then builds and starts the bounce
	 * animation. With a null analyzer no new animation is built.
	 */
	public void setAudioAnalyzeService(AudioAnalyzeService audioAnalyzer, Stage stage) {
		this.audioAnalyzer = audioAnalyzer;
		this.stage = stage;
		
		initBounceAnimation();
	}

	
	private void initBounceAnimation() {
		if (audioAnalyzer != null) {
			//Bounce animation
			bounceAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  ScaleAnimation.RELATIVE_TO_SELF, 0.5f){
				
				// Bounce level from the previous frame; -1 means no frame yet, so the first frame
				// takes the bass level directly.
				private double lastLevelToBounce = -1;
				
			    @Override
		        protected void applyTransformation(float interpolatedTime, Transformation t) {
			    	if (playback != null) {
			    		if (playback.getState() == PlaybackState.PLAYING_LITERAL || 
			    				playback.getState() == PlaybackState.REQUEST_STOP_LITERAL || 
			    				playback.getState() == PlaybackState.REQUEST_PAUSE_LITERAL) {
			    			// The animation time is ignored and the scale comes from the bass
			    			// meter instead. The level can drop by at most 0.05 per frame: a last
			    			// level of 0.8 and a bass of 0.3 give max(0.3, 0.75) = 0.75, so the
			    			// scale is 1 + 0.75 × 0.5 = 1.375 around the centre. The value is
			    			// clamped to 0..1.
			    			double bassLevel = (audioAnalyzer.bassVuMeterForPlayback(playback) * 0.6);
			    			
			    			double danceDownPerRound = Math.max(0, lastLevelToBounce - 0.05f);
			    			
			    			double levelToBounce = Math.max(bassLevel, danceDownPerRound);
			    			if (lastLevelToBounce < 0) {
			    				levelToBounce = bassLevel;
			    			}
			    			if (levelToBounce < 0) {
			    				levelToBounce = 0;
			    			}
			    			if (levelToBounce > 1) {
			    				levelToBounce = 1;
			    			}
			    			
			    			lastLevelToBounce = levelToBounce;
			    			super.applyTransformation((float) levelToBounce, t);

			    			try {
								Thread.sleep(BOUNCE_ANIMATION_SLEEP);
							} catch (InterruptedException e) {
							}
			    		} else {
			    			// When the playback is not playing, or there is no playback, the icon
			    			// stays at scale 1.
			    			super.applyTransformation(0.0f, t);
			    		}
			    	} else {
			    		super.applyTransformation(0.0f, t);
			    	}
		        }    
			};
			// The short duration with infinite restarts keeps applyTransformation being called so
			// the scale follows the analyzer continuously.
			bounceAnimation.setDuration(100);
			bounceAnimation.setRepeatMode(Animation.RESTART);
			bounceAnimation.setRepeatCount(Animation.INFINITE);  // Repeat animation infinitely
			getIconView().startAnimation(bounceAnimation);
		}
	}
	
	/**
	 * When the current item is preparing, this takes precedence: the pause view shows a rotating
	 * loading image and playIconShown becomes false, so a later call with play true fades back.
	 * Otherwise it acts only when the requested icon differs from the shown one. It either sets
	 * the alphas at once or posts a 2 s cross-fade.
	 */
	public void revealIcon(final boolean play, boolean immediately) {
		final ImageView playImage = getIconView();
		final ImageView pauseImage = getPauseIconView();
		if (playback != null && playback.getCurrentItem() != null && playback.getCurrentItem().getPreparationState() == PlaylistEntryState.PREPARING_LITERAL) {
			int iconDrawable = R.drawable.loading;
			pauseImage.setImageResource(iconDrawable);
			Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center);
			pulse.setRepeatMode(-1);
			pulse.setDuration(1000);

			pauseImage.startAnimation(pulse);
			playImage.setAlpha(0.0f);
			pauseImage.setAlpha(1.0f);
			playIconShown = false;
		} else if (playIconShown != play) {
			if (immediately) {
				if (play) {
					playImage.setAlpha(1.0f);
					pauseImage.setAlpha(0.0f);
				} else {
					playImage.setAlpha(0.0f);
					pauseImage.setAlpha(1.0f);
				}
				playIconShown = play;
			} else {
				post(new Runnable() {
					
					@Override
					public void run() {
						playIconShown = play;
						if (play) {
							playImage.animate().setDuration(2000).alpha(1);
							pauseImage.animate().setDuration(2000).alpha(0);

							// After the play icon has faded in, the pause view gets its normal
							// image back in place of the loading image, and the bounce restarts on
							// the play icon.
							postDelayed(new Runnable() {
								
								@Override
								public void run() {
									int iconDrawable =  getPauseImage(playback);
									pauseImage.setImageResource(iconDrawable);
									pauseImage.clearAnimation();
									playImage.clearAnimation();
									if (bounceAnimation != null) {
										playImage.startAnimation(bounceAnimation);
									}
								}
							}, 2000);
						} else {
							playImage.animate().setDuration(2000).alpha(0);
							pauseImage.animate().setDuration(2000).alpha(1);
						}
					}
				});
			}
		}
	}

	/**
	 * A null data source is ignored. A non-null one hides both icons, and updateUI uses its icon
	 * name as the menu drawable while there is no playback.
	 */
	public void setDataSource(AbstractDataSource dataSource) {
		if (dataSource != null) {
			ImageView playImage = getIconView();
			ImageView pauseImage = getPauseIconView();
			playImage.setAlpha(0.0f);
			pauseImage.setAlpha(0.0f);
			this.dataSource = dataSource;
			updateUI();
		}
	}
	
	/**
	 * For example, a fraction of 0.5 and a measured height of 200 give 0.5 × 200 × 0.66 = 66 px;
	 * before layout the measured height is 0, so the result is 0.
	 */
	public int getSpacerHeight() {
		return (int) (this.spacerHeight * getBoxAndLabelView().getMeasuredHeight() * 0.66);
	}
	
	/**
	 * Restarts the bounce on the icon once a drag ends, if a bounce animation exists.
	 */
	@Override
	public void finishedDraggingAround() {
		if (bounceAnimation != null) {
			getIconView().startAnimation(bounceAnimation);
		}
	}
	
	/**
	 * Posted to the UI thread because it is also called from model listener callbacks. The target
	 * icon is the play view only while playing, otherwise the pause view.
	 */
	@Override
	public void updateUI() {
		((Activity)getContext()).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final TextView labelView = getLabelView();
				ImageView icon = getIconView();
				int iconDrawable = R.drawable.stage_play;
				if (playback != null) {
					iconDrawable = getPlayImage(playback);
				}
				if (playback != null && playback.getState() != PlaybackState.PLAYING_LITERAL)  {
					icon = getPauseIconView();
					iconDrawable = getPauseImage(playback);
				}
				ImageView box = getBoxView();
				
				if (playback != null) {
					// The actual item wins over the current item. The label shows the last error
					// if there is one. Otherwise it shows the title from the first renderer that
					// can handle the item, or "???" if none can.
					AbstractPlaylistEntry toDisplay = playback.getActualItem();
					if (toDisplay == null) {
						toDisplay = playback.getCurrentItem();
					}
					
					if (toDisplay != null && dialogHandler != null) {
						//Display item label and remove error if error fixed
						String text = "???";
						Collection<IPlaylistItemRenderer> renderers = dialogHandler.getRenderers();
						
						if (playback.getLastErrorMessage() == null) {
  							for (IPlaylistItemRenderer iPlaylistItemRenderer : renderers) {
  								if (iPlaylistItemRenderer.canHandle(toDisplay, getContext())) {
  									text = "" + iPlaylistItemRenderer.getTitle(playback, toDisplay, getContext());
  									break;
  								}
  							}
  						} else {
  							text = playback.getLastErrorMessage();
  						}
						// Prefixes the label with the playback's 1-based position in the stage
						// list, so the third playback reads "(W3) ...".
						if (stage != null && stage.isShowPlaybackNumber() ) {
							int index = stage.getPlayback().indexOf(playback);
							index++;
							text = "(W" +index+") "+text;
						}
						// The text is set, and the label re-selected, only when it actually
						// changed.
						if (!labelView.getText().toString().equals(text)) {
							labelView.setText(text);
							startAnimationOfLabelView();
						}
					} else {
						labelView.setText("");
					}
				} else {
					labelView.setText("");
				}
				
				//Move label accordingly
				FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) labelView.getLayoutParams();
				// Places the label inside the box at 10% left, 13% top, 80% width and 40% height.
				// The text size is the box height / 3.25, so a 260 px box gives 80 px text.
				labelParams.leftMargin = (int) (0.1 * box.getMeasuredWidth());
				labelParams.topMargin = (int) (0.13 * box.getMeasuredHeight());
				labelParams.width = (int) (0.8 * box.getMeasuredWidth());
				labelParams.height = (int) (0.4 * box.getMeasuredHeight());
				
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)box.getMeasuredHeight()) / 3.25f);
				
				// The menu icon is the trash for a playback, or the data source's drawable looked
				// up by name (0 if not found); with neither it stays 0.
				int menuResourceId = 0;
				if (playback != null) {
					menuResourceId  = R.drawable.item_trash;
				} else if (dataSource  != null ) {
					Resources res = getContext().getResources();
					String mDrawableName = dataSource.getIcon();
				   
					menuResourceId = res.getIdentifier(mDrawableName , "drawable", getContext().getPackageName());
				}
				
				float labelAndBoxAlpha = 1;
				if (playback == null) {
					labelAndBoxAlpha = 0;
				}
				
				// Shrinks once when entering trash mode and expands once when leaving it; when not
				// animating, the icon's scale is reset to 1.
				if (isTrash()) {
					if (isForceTrashSymbol()) {
						menuResourceId = R.drawable.item_trash;
					}
					if (!showsTrash) {
						showsTrash = true;
						shrinkToMenuSize(icon, iconDrawable, menuResourceId, new float[]{labelAndBoxAlpha, labelAndBoxAlpha });
					}
				} else {
					if (showsTrash) {
						expandToStageSize(icon, iconDrawable, menuResourceId, new float[]{labelAndBoxAlpha, labelAndBoxAlpha });
					} else {
						icon.setScaleX(1);
						icon.setScaleY(1);
					}
					showsTrash = false;
				}
			}
		});
	}
	
	/**
	 * Selects the label after 500 ms; called whenever the text changes and when a spacer animation
	 * ends.
	 */
	protected void startAnimationOfLabelView() {
		getLabelView().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getLabelView().setSelected(true);
			}
		}, 500);
	}

	/**
	 * Detaches from the entry and the playback. With the dialog handler cleared, a later updateUI
	 * empties the label.
	 */
	@Override
	public void dispose() {
		currentItemChanged(null);
		if (playback != null) {
			playback.removeModelListener(this);
		}
		
		dialogHandler = null;
	}
	
	/**
	 * This getter and the view getters below look up their child view by id on first use and cache
	 * it.
	 */
	@Override
	protected TextView getLabelView() {
		if (label == null) {
			label = (TextView) findViewById(R.id.playback_label);
		}
		return label;
	}

	public ImageView getIconView() {
		if (icon == null) {
			icon = (ImageView) findViewById(R.id.playback_icon);
		}
		return icon;
	}
	
	private ImageView getPauseIconView() {
		if (pauseIcon == null) {
			pauseIcon = (ImageView) findViewById(R.id.playback_pause_icon);
		}
		return pauseIcon;
	}

	@Override
	protected ImageView getBoxView() {
		if (box == null) {
			box = (ImageView) findViewById(R.id.playback_box);
		}
		return box;
	}
	
	protected FrameLayout getBoxAndLabelView() {
		if (boxAndLabel == null) {
			boxAndLabel = (FrameLayout) findViewById(R.id.playback_box_and_label);
		}
		return boxAndLabel;
	}
	
	protected View getSpacerView() {
		if (spacer == null) {
			spacer = findViewById(R.id.playback_label_spacer);
		}
		return spacer;
	}

	/**
	 * Returns the smaller of the icon's measured width and height.
	 */
	@Override
	public int getIconSize() {
		ImageView icon = getIconView();
		return Math.min(icon.getMeasuredHeight(), icon.getMeasuredWidth());
	}

	/**
	 * Always opens the playback dialog for this view's playback and reports the tap as handled.
	 */
	@Override
	public boolean longTapped(Point viewCoordinate, DialogHandler dialogHandler) {
		dialogHandler.openPlaybackDialog(playback, true);
		return true;
	}

	/**
	 * Receives events from both the playback and the listened entry. State, error, wait and
	 * preparation changes post an animated revealIcon: the play icon appears only when the state
	 * is none of stopped, paused, request-pause or request-stop.
	 */
	@Override
	public void modelElementAdded(ModelEvent event) {
		if (event.getAttribute() == "currentItem") {
			AbstractPlaylistEntry entry = (AbstractPlaylistEntry) event.getModelPart();
			currentItemChanged(entry);
		}
		if (event.getAttribute() == "lastErrorMessage" || event.getAttribute() == "state"
				|| event.getAttribute() == "isWaitForNewData"
				|| event.getAttribute() == "preparationState") {
			post(new Runnable() {
				
				@Override
				public void run() {
					revealIcon(playback.getState() != PlaybackState.STOPPED_LITERAL 
							&& playback.getState() != PlaybackState.PAUSED_LITERAL 
							&& playback.getState() != PlaybackState.REQUEST_PAUSE_LITERAL
							&& playback.getState() != PlaybackState.REQUEST_STOP_LITERAL, false);
					updateUI();
				}
			});
		}
		
		if (event.getAttribute() == "currentArtwork" || event.getAttribute() == "currentAlbum"
				|| event.getAttribute() == "currentArtist" || event.getAttribute() == "currentTitle") {
			updateUI();
		}
		
		// Every event checks whether the current item has asked to report that it is unavailable.
		notifyIfUnavailable();
	}

	/**
	 * Any removal refreshes the UI; a removed current item moves the entry listener.
	 */
	@Override
	public void modelElementRemoved(ModelEvent event) {
		if (event.getAttribute() == "currentItem") {
			AbstractPlaylistEntry entry = (AbstractPlaylistEntry) event.getModelPart();
			currentItemChanged(entry);
		}
		updateUI();
	}

	/**
	 * Play position changes refresh the UI only when the position resets to 0; every other
	 * attribute refreshes it, and metadata attributes refresh it a second time.
	 */
	@Override
	public void modelElementChanged(ModelEvent event) {
		if (event.getAttribute() == "currentItem") {
			AbstractPlaylistEntry entry = (AbstractPlaylistEntry) event.getModelPart();
			currentItemChanged(entry);
		}
		boolean positionReset = false;
		if (event.getAttribute() == "playPosition") {
			if (playback.getPlayPosition() == 0) {
				positionReset = true;
			}
		}
		if (event.getAttribute() == "lastErrorMessage" || event.getAttribute() != "playPosition" || positionReset) {
			updateUI();
		}
		
		if (event.getAttribute() == "currentArtwork" || event.getAttribute() == "currentAlbum"
				|| event.getAttribute() == "currentArtist" || event.getAttribute() == "currentTitle") {
			updateUI();
		}
		
		notifyIfUnavailable();
	}
	
	/**
	 * The flag is cleared before notifying, so each flagged item is reported once.
	 */
	private void notifyIfUnavailable() {
		if (playback != null && playback.getCurrentItem() != null && playback.getCurrentItem().isNotifyUnavailable()) {
			playback.getCurrentItem().setNotifyUnavailable(false);
			notifyThatPlaybackIsUnavailable();
		}
	}
	
	private AirSuite getModel() {
		return (AirSuite) (playback != null ? playback.get_RootPart() : null);
	}
	
	/**
	 * When error messages are suppressed, only the first line is stored as the playback's last
	 * error, which updateUI then shows as the label. For example, "A\nB" becomes "A". A string
	 * starting with a newline is kept whole. Otherwise a dialog is posted whose OK button only
	 * dismisses it.
	 */
	private void notifyThatPlaybackIsUnavailable() {
		final String errorMessage = getContext().getString(R.string.RadioBroke);
		AirSuite model = getModel();
		if (model != null
				&& model.getConfiguration().isSuppressErrorMessages()) {
			int index = errorMessage.indexOf("\n");
			String res = errorMessage;
			if (index > 0) {
				res = errorMessage.substring(0, index);
			}
			playback.setLastErrorMessage(res);
			return;
		}
		
		post(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog errorInfo = new AlertDialog.Builder(
						getContext())
						.setMessage(errorMessage)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								}).show();				
			}
		});
	}
	
	public boolean isAnimatingExpandCollapse() {
		return animatingExpandCollapse;
	}
	
	/**
	 * Starts a resize only if none is running and the requested state differs from the shown one.
	 * When it ends, it records the shown state and starts again if the request changed meanwhile.
	 * For example, asking to expand and then collapse during the expansion leads to a collapse
	 * right after it.
	 */
	private void animateSpacer() {
		if (!animatingExpandCollapse && expandShown != expandRequested) {
			final boolean toDo = expandRequested;
			animatingExpandCollapse = true;
			SpacerResizeAnimation sra = new SpacerResizeAnimation(StagePlaybackView.this, toDo, new SpacerResizeAnimation.ResizeListener() {
			    @Override
			    public void ended() {
			        expandShown = toDo;
					animatingExpandCollapse = false;
					startAnimationOfLabelView();
			        if (expandShown != expandRequested) {
						animateSpacer();
					}
			    }
			});
			startAnimation(sra);
		}
	}
	
	public void setLabelWithSpace(boolean space) {
		expandRequested = space;
		animateSpacer();
	}

	/**
	 * Paused or stopped starts playing and playing pauses; the request states are left unhandled
	 * (false). The playback must be set.
	 */
	@Override
	public boolean tapped(Point viewCoordinate, DialogHandler dialogHandler) {
		if (playback.getState() == PlaybackState.PAUSED_LITERAL || playback.getState() == PlaybackState.STOPPED_LITERAL) {
			LOGGER.debug("Request play");
			playback.play();
			return true;
		} else if (playback.getState() == PlaybackState.PLAYING_LITERAL) {
			LOGGER.debug("Request pause");
			playback.pause();
			return true;
		}
		return false;
	}
	
	/**
	 * The value 1.1 means "fully open now": it is stored as 1.0 and marks the spacer as shown and
	 * not animating, so a later expand request starts no animation.
	 */
	public void setSpacerHeight(float spacerHeight) {
		if (spacerHeight == 1.1f) {
			 spacerHeight = 1.0f;
			 animatingExpandCollapse = false;
		     expandShown = true;
		}
		this.spacerHeight = spacerHeight;
		updateSpacerPresentation();
	}
	
	/**
	 * Also makes this view width + spacer tall, so a 200 px wide view with a 132 px spacer becomes
	 * 332 px. The view's parent must use FrameLayout params, and the spacer's parent LinearLayout
	 * params.
	 */
	protected void updateSpacerPresentation() {
		int spacerHeight = getSpacerHeight();
		View spacerView = getSpacerView();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
		layoutParams.height = spacerHeight;
		
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getLayoutParams();
		p.height = p.width + spacerHeight;
		setLayoutParams(p);
		spacerView.setLayoutParams(layoutParams);
	}

	/**
	 * Playbacks never get a volume view.
	 */
	@Override
	public StageVolumeView createVolumeView(Point currentPosition, float angle) {
		//No volume line for playbacks
		return null;
	}

	/**
	 * The playback's parent must be a Stage; its setting decides which drawable the play view
	 * gets, and getPauseImage returns the other one.
	 */
	private int getPlayImage(Playback playback) {
		Stage s = (Stage) playback.get_ParentPart();
		
		return s.isShowPlaySymbolWhenPlayling() ? R.drawable.stage_play : R.drawable.stage_pause;
	}
	
	private int getPauseImage(Playback playback) {
		Stage s = (Stage) playback.get_ParentPart();
		
		return s.isShowPlaySymbolWhenPlayling() ? R.drawable.stage_pause : R.drawable.stage_play;
	}
	
	/**
	 * Moves this listener from the previous entry to the new one; the same entry is a no-op and
	 * null just detaches.
	 */
	private void currentItemChanged(AbstractPlaylistEntry entry) {
		if (entry != listenerOfPlaylistEntry) {
			if (listenerOfPlaylistEntry != null) {
				listenerOfPlaylistEntry.removeModelListener(this);
			}
			if (entry != null) {
				entry.addModelListener(this);
			}
			listenerOfPlaylistEntry  = entry;
		}
	}
}
