/*
 * Shows one Playback model as a full-screen panel: it builds its child views in code, then sizes
 * and places them on the first draw as fractions of the parent's measured size. The layout is
 * chosen by display class (extra-large or not), the model's landscape flag and, on phones, the
 * Stage's compact-playlist flag. The view listens to the Playback and to its current playlist
 * entry. Model events go through a debounced refresh that fills the labels from the first matching
 * renderer, reloads artwork on a background thread, updates the playlist adapter and scrolls to
 * the current entry. setPlayback must run before the first draw, because it creates the widgets
 * that initLayout positions; dragging the panel past 15% of the parent closes the dialog.
 */
package com.melririx.ui.view.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.SwipeDetector;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.IBackHandler;
import com.melririx.ui.view.IDisposable;
import com.melririx.ui.view.IPlaylistItemRenderer;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own touch, click, model and list delegate, so all input and model events for the
 * panel come back into this one object.
 */
public class PlaybackView extends RelativeLayout implements IDisposable,
		View.OnTouchListener, SwipeDetector.SwipeDetectorDelegate, View.OnClickListener, ModelListenerIf, DynamicListViewDelegate, IBackHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackView.class);
	
	/**
	 * Created only by initPhonePortrait, together with the two toggle buttons it places.
	 */
	private RelativeLayout.LayoutParams artworkButtonParams;

	private RelativeLayout.LayoutParams playbackButtonParams;

	/**
	 * Exists only in the phone portrait layout. The other layouts never set playlistVisible, so
	 * artworkButtonPressed never reaches this null field there.
	 */
	private Button artworkToggleButton;

	private Button playbackToggleButton;

	/**
	 * The entry or track whose artwork was last applied. handleArtwork compares it by identity to
	 * decide whether a reload is due.
	 */
	private Object artworkShownFor;
	
	/**
	 * Generation number of artwork requests. Each request increments it, and a background task or
	 * UI runnable drops its work once the value has moved past the one it captured.
	 */
	private long artworkCounter;

	/**
	 * Raw screen coordinates taken at ACTION_DOWN; every later move or up event measures its drag
	 * from them.
	 */
	private float startedX;

	private float startedY;

	/**
	 * Drag axis for closing: true means a horizontal drag to the right, false means a vertical
	 * drag downward. onSwipeBottom also closes only when this is false.
	 */
	private boolean closeToTheRight;

	private Playback playback;

	/**
	 * The entry this view is currently registered on as a model listener. currentItemChanged keeps
	 * at most one such registration.
	 */
	private AbstractPlaylistEntry listenerOfPlaylistEntry;

	/**
	 * Null until initLayout runs on the first draw, which is why the refresh runnable checks it.
	 */
	private PlaylistViewAdapter playlistViewAdapter;

	private TextView titleLabel;

	private DynamicListView playlistTable;

	private TextView artistLabel;

	private RelativeLayout.LayoutParams artworkImageParams;

	private RelativeLayout.LayoutParams titleParams;

	private RelativeLayout.LayoutParams playlistParams;

	private RelativeLayout.LayoutParams artistParams;

	private RelativeLayout.LayoutParams mainButtonsBackImageParams;

	private RelativeLayout.LayoutParams playButtonParams;

	private RelativeLayout.LayoutParams revButtonParams;

	private RelativeLayout.LayoutParams nextButtonParams;

	private RelativeLayout.LayoutParams playlistButtonParams;

	private RelativeLayout.LayoutParams shuffleButtonParams;

	private RelativeLayout.LayoutParams volumeButtonParams;

	private RelativeLayout.LayoutParams seekBarParams;

	private RelativeLayout.LayoutParams albumParams;

	private TextView albumLabel;

	private ImageView artworkImage;

	private ImageView bgImage;

	private ImageView mainButtonsBackImage;

	private ImageView playButton;

	private ImageView revButton;

	private ImageView nextButton;

	private ImageView shuffleButton;

	private ImageView volumeButton;

	private SeekBar seekBar;

	/**
	 * Width handed to PlaylistViewAdapter. Each layout method sets it before initLayout builds the
	 * adapter.
	 */
	private int playlistEntryWidth;

	private TranslateAnimation snapBackAnimation;

	/**
	 * Whether the sliding playlist of the phone portrait layout is open. Only showPlaylist sets it
	 * true, and canGoBack reports it.
	 */
	private boolean playlistVisible;
	
	/**
	 * Set while a delayed refresh is pending, so a burst of model events yields one refresh.
	 */
	private boolean updateUiScheduled;

	public PlaybackView(Context context) {
		super(context);
	}

	public PlaybackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the model passed to setPlayback, or null before it.
	 */
	public Playback getPlayback() {
		return playback;
	}

	/**
	 * Swaps the listened-to model, then creates the widgets and fills the labels at once. The
	 * argument must be non-null, since it is dereferenced right away. The widgets get real sizes
	 * only later, in initLayout.
	 */
	public void setPlayback(Playback playback) {
		if (this.playback != null) {
			this.playback.removeModelListener(this);
		}
		this.playback = playback;
		this.playback.addModelListener(this);
		// Registers on the current entry too, so events from the entry (metadata, artwork, radio
		// track) reach this view.
		currentItemChanged(playback.getCurrentItem());

		
		// The panel itself handles drags, so a drag anywhere that no child consumes moves the
		// whole panel.
		setOnTouchListener(this);
		initWidgets(playback);
		
		// Replaces the sample label texts set in initWidgets with the real metadata before the
		// first frame.
		updateLabels();

	}

	/**
	 * Creates every child with a 100-pixel placeholder size that the layout methods overwrite.
	 * Children draw in the order they are added, so bgImage is drawn over artworkImage and under
	 * all later views.
	 */
	private void initWidgets(Playback playback) {
		setBackgroundColor(Color.WHITE);
		
		int color = Color.BLACK;
		// The context must be MainActivity; the cast fails for any other context. Its contrast
		// flag switches the label text to white.
		if (((MainActivity) this.getContext()).isContrastColorForPlaybackDialog()) {
			color = Color.WHITE;
		}
		
		artworkImage = new ImageView(getContext());
		artworkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		artworkImageParams = new RelativeLayout.LayoutParams(100, 100);
		this.addView(artworkImage, artworkImageParams);

		bgImage = new ImageView(getContext());
		bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(bgImage, params);

		titleLabel = new TextView(getContext());
		titleLabel.setText("Looking for Freedom or a Big King XXL or something to drink");
		titleParams = new RelativeLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT);
		titleLabel.setMaxLines(1);
		titleLabel.setTextColor(color);
		titleLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		this.addView(titleLabel, titleParams);

		// A marquee scrolls only while the TextView is single-line and selected, so setSingleLine
		// and setSelected(true) below are needed. A repeat limit of -1 keeps it scrolling without
		// end.
		titleLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleLabel.setMarqueeRepeatLimit(-1);
		titleLabel.setSingleLine();
		titleLabel.setFadingEdgeLength(15);
		titleLabel.setSelected(true);

		albumLabel = new TextView(getContext());
		albumLabel.setEllipsize(TextUtils.TruncateAt.END);
		albumLabel.setText("Songs of '89");
		albumLabel.setMaxLines(1);
		albumParams = new RelativeLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT);
		albumLabel.setTextColor(color);
		albumLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		this.addView(albumLabel, albumParams);

		// The list reports drag reordering back through this view as DynamicListViewDelegate,
		// which calls swapElements.
		playlistTable = new DynamicListView(getContext());
		playlistTable.setSelector(R.drawable.transparent_selector);
		playlistTable.setDelegate(this);
		playlistTable.setBackgroundColor(Color.TRANSPARENT);
		playlistTable.setPlayback(playback);
		playlistTable.setDivider(null);
		playlistTable.setDividerHeight(0);
		playlistParams = new RelativeLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT);

		this.addView(playlistTable, playlistParams);

		artistLabel = new TextView(getContext());
		artistLabel.setEllipsize(TextUtils.TruncateAt.END);
		artistLabel.setText("David Hasselhoff");
		artistLabel.setMaxLines(1);
		artistParams = new RelativeLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT);
		artistLabel.setTextColor(color);
		artistLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		this.addView(artistLabel, artistParams);

		mainButtonsBackImage = new ImageView(getContext());
		mainButtonsBackImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mainButtonsBackImage.setImageResource(R.drawable.playback_buttons_main);
		mainButtonsBackImageParams = new RelativeLayout.LayoutParams(100, 100);
		this.addView(mainButtonsBackImage, mainButtonsBackImageParams);

		playButton = new ImageView(getContext());
		playButton.setScaleType(ImageView.ScaleType.FIT_XY);
		playButton.setImageResource(R.drawable.playback_play);
		playButtonParams = new RelativeLayout.LayoutParams(100, 100);
		playButton.setOnClickListener(this);
		playButton.setSoundEffectsEnabled(false);
		this.addView(playButton, playButtonParams);

		revButton = new ImageView(getContext());
		revButton.setScaleType(ImageView.ScaleType.FIT_XY);
		revButton.setImageResource(R.drawable.playback_re);
		revButtonParams = new RelativeLayout.LayoutParams(100, 100);
		revButton.setOnClickListener(this);
		revButton.setSoundEffectsEnabled(false);
		this.addView(revButton, revButtonParams);

		nextButton = new ImageView(getContext());
		nextButton.setScaleType(ImageView.ScaleType.FIT_XY);
		nextButton.setImageResource(R.drawable.playback_ff);
		nextButtonParams = new RelativeLayout.LayoutParams(100, 100);
		nextButton.setOnClickListener(this);
		nextButton.setSoundEffectsEnabled(false);
		this.addView(nextButton, nextButtonParams);

		shuffleButton = new ImageView(getContext());
		shuffleButton.setScaleType(ImageView.ScaleType.FIT_XY);
		shuffleButton.setImageResource(R.drawable.playback_shuffle);
		shuffleButtonParams = new RelativeLayout.LayoutParams(100, 100);
		shuffleButton.setOnClickListener(this);
		shuffleButton.setSoundEffectsEnabled(false);
		this.addView(shuffleButton, shuffleButtonParams);

		volumeButton = new ImageView(getContext());
		volumeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		volumeButton.setImageResource(R.drawable.playback_volume);
		volumeButtonParams = new RelativeLayout.LayoutParams(100, 100);
		volumeButton.setOnClickListener(this);
		volumeButton.setSoundEffectsEnabled(false);
		this.addView(volumeButton, volumeButtonParams);

		// Inflated with a null root, so the layout params in the XML are ignored and seekBarParams
		// decides its placement.
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		seekBar = (SeekBar) li.inflate(R.layout.playback_seekbar, null);

		// Disabled and fully transparent: the bar keeps its slot but can't be seen or used.
		// Nothing in this class makes it visible again.
		seekBar.setEnabled(false);
		seekBar.setAlpha(0.0f);
		seekBarParams = new RelativeLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT);
		this.addView(seekBar, seekBarParams);
	}

	/**
	 * Called on setPlayback and from each debounced refresh. When no renderer can handle the entry
	 * (including a null current item if no renderer accepts it), all three labels become empty and
	 * the artwork is left as it was.
	 */
	private void updateLabels() {
		Context context = getContext();
		AbstractPlaylistEntry entry = playback.getCurrentItem();

		String title = null;
		String artist = null;
		String album = null;

		Collection<IPlaylistItemRenderer> renderers = ((MainActivity) this.getContext()).getDialogHandler().getRenderers();
		// Only the first renderer whose canHandle accepts the entry is used, so the order of the
		// dialog handler's renderer collection decides which one wins.
		for (final IPlaylistItemRenderer renderer : renderers) {
			if (renderer.canHandle(entry, context)) {
				title = renderer.getTitle(playback, entry, context);
				artist = renderer.getArtist(playback, entry, context);
				album = renderer.getAlbum(playback, entry, context);
				// Artwork is refreshed through the same renderer that supplied the texts.
				handleArtwork(context, entry, renderer);
				break;
			}
		}

		// Renderers may return null for any field; an empty string clears the label instead of
		// keeping stale text.
		if (title == null) {
			title = "";
		}

		if (artist == null) {
			artist = "";
		}

		if (album == null) {
			album = "";
		}

		titleLabel.setText(title);
		artistLabel.setText(artist);
		albumLabel.setText(album);
	}

	/**
	 * For a playing DeezerRadio, the radio's current track is the artwork target, so artwork
	 * reloads on each track change while the radio entry stays the same object. In every other
	 * case, and when the radio has no track yet, the entry itself is used.
	 */
	protected Object getArtworkToShowFor(AbstractPlaylistEntry entry, final IPlaylistItemRenderer renderer) {
		Object result = entry;
		if (isRadioAndPlaying(playback, entry)) {
			DeezerRadio radio = (DeezerRadio) entry;
			AbstractPlaylistEntry track = radio.getCurrentTrack();
			if (track != null) {
				result = track;
			}
		}		
		return result;
	}

	/**
	 * Null-safe check used only by getArtworkToShowFor; a paused or stopped radio counts as not
	 * playing.
	 */
	private boolean isRadioAndPlaying(Playback playback, AbstractPlaylistEntry entry) {
		return (entry instanceof DeezerRadio) && (playback != null)
				&& (playback.getState() == PlaybackState.PLAYING_LITERAL);
	}

	/**
	 * Starts a fresh background thread for each reload and applies only the newest result, with a
	 * fade-out and fade-in around the image swap.
	 */
	private void handleArtwork(final Context context, final AbstractPlaylistEntry entry, final IPlaylistItemRenderer renderer) {
		
		final Object artworkFor = getArtworkToShowFor(entry, renderer);
		
		// Reload when the target differs by identity. An AirPlayPE entry reloads on every call,
		// because its artwork can change while the entry object stays the same.
		if ((artworkShownFor != artworkFor) || (artworkFor instanceof AirPlayPE)) {
			// Example: three calls within 500 ms raise the counter to 1, 2 and 3. Tasks 1 and 2
			// wake, see 3, and do nothing; only task 3 fetches and applies its artwork.
			artworkCounter++;	
			final long fArtworkCounter = artworkCounter;
			// loads the artwork in the background; only the latest request is applied
			Runnable artworkTask = new Runnable() {
				
				@Override
				public void run() {
					try {
						// A 500 ms wait that debounces rapid track changes. An interrupt only ends
						// the wait early; the counter check still runs.
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					
					// Checked before the possibly slow getArtwork call, so stale requests never
					// fetch.
					if (fArtworkCounter == artworkCounter) {
						final Object artwork = renderer.getArtwork(playback, entry, context);
						// Checked again after the fetch, because a newer request may have started
						// meanwhile.
						if (fArtworkCounter == artworkCounter) {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Final check on the UI thread, which is where the image is
									// actually swapped.
									if (fArtworkCounter == artworkCounter) {
										// Recorded only when the artwork is applied, so until then
										// a repeated call for the same target still starts a new
										// request.
										artworkShownFor = artworkFor;
										// The old image fades out over 500 ms; the new one is set
										// in onAnimationEnd and fades in over another 500 ms.
										AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
										fadeOut.setDuration(500L);
										fadeOut.setAnimationListener(new Animation.AnimationListener() {
						
											@Override
											public void onAnimationStart(Animation arg0) {}
						
											@Override
											public void onAnimationRepeat(Animation arg0) {}
						
											@Override
											public void onAnimationEnd(Animation arg0) {
												// Renderers may return a Drawable, a Bitmap or null;
												// null shows the app logo resource.
												if (artwork != null) {
													if (artwork instanceof Drawable) {
														artworkImage.setImageDrawable((Drawable) artwork);
													} else if (artwork instanceof Bitmap) {
														artworkImage.setImageBitmap((Bitmap) artwork);
													} else {
														// Thrown on the UI thread inside the animation
														// callback when a renderer returns any other type.
														throw new RuntimeException("unsupported artwork format");
													}
												} else {
													artworkImage.setImageResource(R.drawable.mp_logo);
												}
								
												AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
												fadeIn.setDuration(500L);
												// fillAfter keeps the view at full opacity once the
												// fade-in ends.
												fadeIn.setFillAfter(true);
												artworkImage.startAnimation(fadeIn);
											}
										});
										artworkImage.startAnimation(fadeOut);
									}
								}
							});
						}
					}
				}
			};
			Thread artworkThread = new Thread(artworkTask);
			artworkThread.start();
		}
	}

	/**
	 * Layout is deferred to the first draw because the layout methods need the parent's measured
	 * size. A ViewGroup runs onDraw only when it has a background, which initWidgets sets with
	 * setBackgroundColor.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (firstDraw) {
			initLayout();
			firstDraw = false;
		}
		super.onDraw(canvas);
	}

	/**
	 * Makes initLayout run once only; later draws keep the sizes computed the first time.
	 */
	private boolean firstDraw = true;

	/**
	 * Playlist index last scrolled to; -1 makes the first refresh always scroll.
	 */
	private int scrollingTo = -1;

	/**
	 * Chooses one of five layouts, then builds the adapter. The layout must run first, since it
	 * computes playlistEntryWidth, which the adapter receives. Orientation comes from the model's
	 * configuration flag, not from the device.
	 */
	private void initLayout() {
		AirSuite model = ((MainActivity) this.getContext()).getModel();
		boolean landscape = model.getConfiguration().isLandscape();

		if (MelririxUtilities.isXLargeDisplay(getContext())) {

			if (landscape) {
				initTabletLandscape();

			} else {
				initTabletPortrait();
			}
		} else {
			// The playback's parent part is assumed to be a Stage, which holds the
			// compact-playlist setting.
			Stage stage = (Stage) playback.get_ParentPart();
			if (landscape) {
				if (stage.isShowCompactPlaylist()) {
					initPhoneLandscapeCompact();
				} else {
					initPhoneLandscape();
				}
			} else {
				if (stage.isShowCompactPlaylist()) {
					initCompactPhonePortrait();
				} else {
					initPhonePortrait();
				}
			}
		}
		playlistViewAdapter = new PlaylistViewAdapter(playback, getContext(), ((MainActivity) this.getContext()).getDialogHandler(), playlistEntryWidth, this);
		playlistTable.setAdapter(playlistViewAdapter);
		// Schedules the first refresh, which also scrolls the list to the current entry.
		updateUI();
	}

	/**
	 * Full-screen black layout: artwork fills the upper 60%, labels and controls sit below it, and
	 * two toggle buttons across the top 5% switch between artwork and a playlist that slides in
	 * over it. Example for a 1080x1920 parent: artwork top 96 and height 1152, title top 1267,
	 * album 1334, artist 1382.
	 */
	private void initPhonePortrait() {
		bgImage.setImageBitmap(null);
		// bgImage is disabled here, and a disabled view does not pass touches to its touch
		// listener.
		bgImage.setOnTouchListener(this);
		bgImage.setEnabled(false);

		this.setBackgroundColor(this.getResources().getColor(android.R.color.black));
		View parentView = (View) this.getParent();
		// Dragging on the artwork moves the whole panel, since onTouch resizes this view's own
		// layout params.
		artworkImage.setOnTouchListener(this);
		artworkImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.00);
		artworkImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.05);
		artworkImageParams.width = parentView.getMeasuredWidth() * 1;
		artworkImageParams.height = (int) (parentView.getMeasuredHeight() * 0.60);

		titleLabel.setTextSize(17f);
		titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
		// Album and artist are placed at fixed offsets below the title: 0.035 and 0.06 of the
		// parent height.
		double titleTop = 0.66;
		titleParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		titleParams.topMargin = (int) (parentView.getMeasuredHeight() * titleTop);
		titleParams.width = (int) (parentView.getMeasuredWidth() * 0.86);
		titleLabel.setTextColor(this.getResources().getColor((android.R.color.white)));

		albumParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		albumParams.topMargin = (int) (parentView.getMeasuredHeight() * (titleTop + 0.035));
		albumParams.width = (int) (parentView.getMeasuredWidth() * 0.86);
		albumLabel.setTextColor(this.getResources().getColor((android.R.color.darker_gray)));

		artistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		artistParams.topMargin = (int) (parentView.getMeasuredHeight() * (titleTop + 0.06));
		artistParams.width = (int) (parentView.getMeasuredWidth() * 0.86);
		artistLabel.setTextColor(this.getResources().getColor((android.R.color.darker_gray)));

		mainButtonsBackImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.25);
		mainButtonsBackImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.83);
		mainButtonsBackImageParams.width = (int) (parentView.getMeasuredWidth() * 0.5);
		// The button background keeps a 0.43 height-to-width ratio; a 540-pixel width gives 232
		// pixels.
		mainButtonsBackImageParams.height = (int) (mainButtonsBackImageParams.width * 0.43);

		// The playlist starts transparent and zero wide, so it takes no touches until showPlaylist
		// widens it.
		playlistTable.setAlpha(0.0f);
		playlistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.00);
		playlistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.05);
		playlistParams.width = (int) (parentView.getMeasuredWidth() * 0.00); // initially 0
		playlistParams.height = (int) (parentView.getMeasuredHeight() * 0.70);
		playlistTable.setBackgroundColor(this.getResources().getColor(android.R.color.white));
		playlistTable.setPadding(0, (int) (this.getResources().getDimension(R.dimen.phone_playlist_margin)), 0,
				(int) (this.getResources().getDimension(R.dimen.phone_playlist_margin)));

		// Centre play button plus the smaller skip buttons beside it. At width 1080: play left 437
		// and width 205, previous left 286 and width 162, next left 631 and width 162. Height
		// equals width, so the buttons stay square.
		playButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.405);
		playButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.842);
		playButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.19);
		playButtonParams.height = playButtonParams.width;

		revButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.265);
		revButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.851);
		revButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.15);
		revButtonParams.height = revButtonParams.width;

		nextButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.585);
		nextButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.851);
		nextButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.15);
		nextButtonParams.height = nextButtonParams.width;

		shuffleButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		shuffleButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.860);
		shuffleButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.135);
		shuffleButtonParams.height = shuffleButtonParams.width;

		volumeButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.795);
		volumeButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.860);
		volumeButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.135);
		volumeButtonParams.height = volumeButtonParams.width;

		seekBarParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.25);
		seekBarParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.745);
		// Large displays lower the seek bar from 0.745 to 0.755 of the parent height.
		if (MelririxUtilities.isLargeDisplay(getContext())) {
			seekBarParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.755);
		}
		seekBarParams.width = (int) (parentView.getMeasuredWidth() * 0.50);
		// A fixed 110 pixels, not scaled by the parent's size.
		seekBarParams.height = 110;

		// List rows get the seek bar width, half the parent's width.
		playlistEntryWidth = seekBarParams.width;

		// The Artwork button starts in the pressed style, matching the hidden playlist.
		artworkToggleButton = new Button(getContext());
		artworkToggleButton.setMinHeight(0);
		artworkToggleButton.setPadding(0, 0, 0, 0);
		artworkToggleButton.setText("Artwork");
		artworkToggleButton.setTextColor(this.getResources().getColor((android.R.color.black)));
		artworkToggleButton.setBackgroundResource(R.drawable.selector_button_pressed);

		artworkButtonParams = new RelativeLayout.LayoutParams(100, 100);
		artworkButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.0);
		artworkButtonParams.topMargin = parentView.getMeasuredHeight() * 0;
		artworkButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.5);
		artworkButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.05);
		// Both toggles go through methods whose boolean result tells whether the view actually
		// changed; the click listeners ignore it.
		artworkToggleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				artworkButtonPressed();
			}
		});
		artworkToggleButton.setHapticFeedbackEnabled(false);
		this.addView(artworkToggleButton, artworkButtonParams);

		playbackToggleButton = new Button(getContext());
		playbackToggleButton.setMinHeight(0);
		playbackToggleButton.setPadding(0, 0, 0, 0);
		playbackToggleButton.setText(getResources().getString(R.string.playlist));
		playbackToggleButton.setTextColor(getResources().getColor(R.color.selector_button_color));
		playbackToggleButton.setBackgroundResource(R.drawable.selector_button_unpressed);
		playbackToggleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playbackButtonPressed();
			}
		});
		playbackToggleButton.setHapticFeedbackEnabled(false);
		playbackButtonParams = new RelativeLayout.LayoutParams(100, 100);
		playbackButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.5);
		playbackButtonParams.topMargin = parentView.getMeasuredHeight() * 0;
		playbackButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.5);
		playbackButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.05);

		this.addView(playbackToggleButton, playbackButtonParams);
	}

	/**
	 * Hides the playlist and swaps the button styles. Returns true only when the playlist was open
	 * and is now closing, which backPressed uses to report the back press as handled.
	 */
	private boolean artworkButtonPressed() {
		boolean result = false;
		if (hidePlaylist()) {
			artworkToggleButton.setTextColor(getResources().getColor(android.R.color.black));
			artworkToggleButton.setBackgroundResource(R.drawable.selector_button_pressed);
			playbackToggleButton.setTextColor(getResources().getColor(R.color.selector_button_color));
			playbackToggleButton.setBackgroundResource(R.drawable.selector_button_unpressed);
			result = true;
		}
		return result;
	}
	
	/**
	 * Mirror of artworkButtonPressed: it restyles the buttons only when showPlaylist actually
	 * opened the list.
	 */
	private boolean playbackButtonPressed() {
		boolean result = false;
		if (showPlaylist()) {
			playbackToggleButton.setTextColor(getResources().getColor(android.R.color.black));
			playbackToggleButton.setBackgroundResource(R.drawable.selector_button_pressed);
			artworkToggleButton.setTextColor(getResources().getColor(R.color.selector_button_color));
			artworkToggleButton.setBackgroundResource(R.drawable.selector_button_unpressed);
			result = true;
		}
		return result;
	}

	/**
	 * Returns false when the list is already open. Otherwise it widens the list to the full parent
	 * width and slides it in from the right edge over 350 ms.
	 */
	private boolean showPlaylist() {
		boolean result = true;
		if (!playlistVisible) {
			playlistTable.setEnabled(true);
			View parentView = (View) this.getParent();
			// Slightly less than opaque, so the artwork shows faintly through the open list.
			playlistTable.setAlpha(0.98f);

			playlistParams.width = (int) (parentView.getMeasuredWidth() * 1.00); // final size
			playlistTable.setLayoutParams(playlistParams);

			TranslateAnimation anim = new TranslateAnimation(parentView.getMeasuredWidth(), 0, 0, 0);
			anim.setDuration(350L);
			playlistTable.startAnimation(anim);

			playlistVisible = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Returns false when already hidden. playlistVisible drops at once, so a second press during
	 * the 350 ms slide does nothing. Disabling the list first stops touches on it while it leaves.
	 */
	private boolean hidePlaylist() {
		boolean result = false;
		if (playlistVisible) {
			playlistTable.setEnabled(false);
			View parentView = (View) this.getParent();

			TranslateAnimation anim = new TranslateAnimation(0, parentView.getMeasuredWidth(), 0, 0);
			anim.setDuration(350L);
			anim.setAnimationListener(new HidePlaylistAnimationListener(parentView));
			playlistTable.startAnimation(anim);

			playlistVisible = false;
			result = true;
		}
		return result;
	}

	/**
	 * Collapses the list only after the slide-out, so it stays drawn at full width while it moves
	 * off screen.
	 */
	private final class HidePlaylistAnimationListener implements Animation.AnimationListener {
		private final View parentView;

		private HidePlaylistAnimationListener(View parentView) {
			this.parentView = parentView;
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			playlistParams.width = (int) (parentView.getMeasuredWidth() * 0.00); // hidden position
			playlistTable.setLayoutParams(playlistParams);
			playlistTable.setAlpha(0.0f);
		}
	}

	/**
	 * Compact phone landscape: labels, button background, skip, shuffle and the seek bar are
	 * hidden. Play and volume sit at the top corners, the artwork is centred at the top, and the
	 * playlist fills most of the lower part. Positions of hidden views are still set, so showing
	 * them later only needs a visibility change.
	 */
	private void initPhoneLandscapeCompact() {
		bgImage.setImageResource(R.drawable.iphone_landscape_compact);
		View parentView = (View) this.getParent();
		artworkImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.34);
		artworkImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.049);
		artworkImageParams.width = (int) (parentView.getMeasuredWidth() * 0.39);
		artworkImageParams.height = (int) (parentView.getMeasuredHeight() * 0.185);
		artworkImage.setBackgroundColor(getContext().getResources().getColor((android.R.color.white)));

		titleLabel.setTextSize(17f);
		titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
		titleParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		titleParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.245);
		titleParams.width = (int) (parentView.getMeasuredWidth() * 0.86);
		titleLabel.setVisibility(View.GONE);

		albumParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		albumParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.28);
		albumParams.width = (int) (parentView.getMeasuredWidth() * 0.86);
		albumLabel.setVisibility(View.GONE);

		artistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		artistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.305);
		artistParams.width = (int) (parentView.getMeasuredWidth() * 0.86);
		artistLabel.setVisibility(View.GONE);

		mainButtonsBackImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.258);
		mainButtonsBackImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.773);
		mainButtonsBackImageParams.width = (int) (parentView.getMeasuredWidth() * 0.484);
		mainButtonsBackImageParams.height = (int) (parentView.getMeasuredHeight() * 0.087);
		mainButtonsBackImage.setVisibility(View.GONE);

		playlistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.08);
		playlistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.32);
		playlistParams.width = (int) (parentView.getMeasuredWidth() * 0.88);
		playlistParams.height = (int) (parentView.getMeasuredHeight() * 0.65);

		playButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.10);
		playButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.10);
		playButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.19);
		playButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.095);

		revButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.267);
		revButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.790);
		revButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.15);
		revButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.060);
		revButton.setVisibility(View.GONE);
		
		nextButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.583);
		nextButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.790);
		nextButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.15);
		nextButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.060);
		nextButton.setVisibility(View.GONE);

		shuffleButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.150);
		shuffleButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.870);
		shuffleButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.135);
		shuffleButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.055);
		shuffleButton.setVisibility(View.GONE);

		volumeButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.770);
		volumeButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.100);
		volumeButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.19);
		volumeButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.095);

		seekBarParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.25);
		seekBarParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.705);
		seekBarParams.width = (int) (parentView.getMeasuredWidth() * 0.60);
		seekBarParams.height = 110;

		// Rows use the seek bar width (60% of the parent) even though the bar itself is hidden
		// here.
		playlistEntryWidth = seekBarParams.width;
		seekBar.setVisibility(View.GONE);		
	}
	
	/**
	 * Tablet landscape: artwork at the top centre, then title, album and artist, then the playlist
	 * band, and the transport controls at the bottom. Every view stays visible.
	 */
	private void initTabletLandscape() {
		bgImage.setImageResource(R.drawable.playback_tablet_landscape);
		View parentView = (View) this.getParent();
		artworkImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.295);
		artworkImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.049);
		artworkImageParams.width = (int) (parentView.getMeasuredWidth() * 0.42);
		artworkImageParams.height = (int) (parentView.getMeasuredHeight() * 0.169);

		titleLabel.setTextSize(17f);
		titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
		titleParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		titleParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.245);
		titleParams.width = (int) (parentView.getMeasuredWidth() * 0.86);

		albumParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		albumParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.28);
		albumParams.width = (int) (parentView.getMeasuredWidth() * 0.86);

		artistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.07);
		artistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.305);
		artistParams.width = (int) (parentView.getMeasuredWidth() * 0.86);

		mainButtonsBackImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.258);
		mainButtonsBackImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.773);
		mainButtonsBackImageParams.width = (int) (parentView.getMeasuredWidth() * 0.484);
		mainButtonsBackImageParams.height = (int) (parentView.getMeasuredHeight() * 0.087);

		playlistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.09);
		playlistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.37);
		playlistParams.width = (int) (parentView.getMeasuredWidth() * 0.85);
		playlistParams.height = (int) (parentView.getMeasuredHeight() * 0.32);

		playButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.405);
		playButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.782);
		playButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.19);
		playButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.076);

		revButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.267);
		revButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.790);
		revButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.15);
		revButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.060);
		
		nextButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.583);
		nextButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.790);
		nextButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.15);
		nextButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.060);

		shuffleButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.150);
		shuffleButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.870);
		shuffleButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.135);
		shuffleButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.055);

		volumeButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.715);
		volumeButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.870);
		volumeButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.135);
		volumeButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.055);

		seekBarParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.25);
		seekBarParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.705);
		seekBarParams.width = (int) (parentView.getMeasuredWidth() * 0.50);
		seekBarParams.height = 110;

		playlistEntryWidth = seekBarParams.width;
	}

	/**
	 * Phone landscape in three columns: artwork, labels and seek bar on the left quarter, the
	 * playlist in the middle, and a rotated button strip on the right.
	 */
	private void initPhoneLandscape() {
		bgImage.setImageResource(R.drawable.playback_phone_landscape);
		View parentView = (View) this.getParent();
		artworkImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.062);
		artworkImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.165);
		artworkImageParams.width = (int) (parentView.getMeasuredWidth() * 0.184);
		artworkImageParams.height = (int) (parentView.getMeasuredHeight() * 0.325);

		titleLabel.setTextSize(17f);
		titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
		titleParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		titleParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.59);
		titleParams.width = (int) (parentView.getMeasuredWidth() * 0.255);

		albumParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		albumParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.66);
		albumParams.width = (int) (parentView.getMeasuredWidth() * 0.255);

		artistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		artistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.71);
		artistParams.width = (int) (parentView.getMeasuredWidth() * 0.255);

		mainButtonsBackImage.setImageResource(R.drawable.playback_buttons_main_rotated);
		mainButtonsBackImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.80);
		mainButtonsBackImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.25);
		mainButtonsBackImageParams.width = (int) (parentView.getMeasuredWidth() * 0.130);
		mainButtonsBackImageParams.height = (int) (parentView.getMeasuredHeight() * 0.500);

		playlistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.345);
		playlistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.085);
		playlistParams.width = (int) (parentView.getMeasuredWidth() * 0.375);
		playlistParams.height = (int) (parentView.getMeasuredHeight() * 0.84);

		playButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.805);
		playButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.410);
		playButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.120);
		playButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.200);

		revButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.817);
		revButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.271);
		revButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.096);
		revButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.152);
		
		nextButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.817);
		nextButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.595);
		nextButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.096);
		nextButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.152);

		shuffleButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.825);
		shuffleButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.097);
		shuffleButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.080);
		shuffleButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.135);

		volumeButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.825);
		volumeButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.768);
		volumeButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.080);
		volumeButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.135);

		seekBarParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		seekBarParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.78);
		seekBarParams.width = (int) (parentView.getMeasuredWidth() * 0.255);
		seekBarParams.height = 110;

		// Rows are 100 pixels narrower than the list; for a 1920-pixel parent the list is 720 wide
		// and the rows 620.
		playlistEntryWidth = playlistParams.width - 100;
	}

	/**
	 * Tablet portrait in three columns like phone landscape, with play, previous and next side by
	 * side in the right column and shuffle and volume below them.
	 */
	private void initTabletPortrait() {
		bgImage.setImageResource(R.drawable.playback_tablet_portrait);
		View parentView = (View) this.getParent();
		artworkImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.0482);
		artworkImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.1612);
		artworkImageParams.width = (int) (parentView.getMeasuredWidth() * 0.167);
		artworkImageParams.height = (int) (parentView.getMeasuredHeight() * 0.420);

		titleLabel.setTextSize(17f);
		titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
		titleParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		titleParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.67);
		titleParams.width = (int) (parentView.getMeasuredWidth() * 0.210);

		albumParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		albumParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.76);
		albumParams.width = (int) (parentView.getMeasuredWidth() * 0.210);

		artistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		artistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.83);
		artistParams.width = (int) (parentView.getMeasuredWidth() * 0.210);

		mainButtonsBackImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.795);
		mainButtonsBackImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.430);
		mainButtonsBackImageParams.width = (int) (parentView.getMeasuredWidth() * 0.187);
		mainButtonsBackImageParams.height = (int) (parentView.getMeasuredHeight() * 0.194);

		playlistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.310);
		playlistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.093);
		playlistParams.width = (int) (parentView.getMeasuredWidth() * 0.440);
		playlistParams.height = (int) (parentView.getMeasuredHeight() * 0.840);

		playButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.853);
		playButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.442);
		playButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.073);
		playButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.185);

		revButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.798);
		revButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.460);
		revButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.060);
		revButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.150);
		
		nextButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.919);
		nextButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.460);
		nextButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.060);
		nextButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.150);

		shuffleButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.79);
		shuffleButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.69);
		shuffleButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.060);
		shuffleButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.150);

		volumeButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.93);
		volumeButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.69);
		volumeButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.060);
		volumeButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.150);

		seekBarParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.795);
		seekBarParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.23);
		seekBarParams.width = (int) (parentView.getMeasuredWidth() * 0.430);
		seekBarParams.height = 110;

		// For a 1536-pixel parent the list is 675 wide, so rows are 575.
		playlistEntryWidth = playlistParams.width - 100;
	}

	/**
	 * Compact phone portrait: labels, button background, skip, shuffle and the seek bar are
	 * hidden. Volume and play sit under the artwork on the left, and the playlist takes the right
	 * 67%.
	 */
	private void initCompactPhonePortrait() {
		bgImage.setImageResource(R.drawable.iphone_compact);
		View parentView = (View) this.getParent();
		artworkImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.0482);
		artworkImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.1612);
		artworkImageParams.width = (int) (parentView.getMeasuredWidth() * 0.19);
		artworkImageParams.height = (int) (parentView.getMeasuredHeight() * 0.400);
		artworkImage.setBackgroundColor(getContext().getResources().getColor((android.R.color.white)));

		titleLabel.setTextSize(17f);
		titleLabel.setVisibility(View.GONE);
		titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
		titleParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		titleParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.67);
		titleParams.width = (int) (parentView.getMeasuredWidth() * 0.210);

		albumParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		albumParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.76);
		albumParams.width = (int) (parentView.getMeasuredWidth() * 0.210);
		albumLabel.setVisibility(View.GONE);

		artistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.024);
		artistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.83);
		artistParams.width = (int) (parentView.getMeasuredWidth() * 0.210);
		artistLabel.setVisibility(View.GONE);

		mainButtonsBackImageParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.795);
		mainButtonsBackImageParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.430);
		mainButtonsBackImageParams.width = (int) (parentView.getMeasuredWidth() * 0.187);
		mainButtonsBackImageParams.height = (int) (parentView.getMeasuredHeight() * 0.194);
		mainButtonsBackImage.setVisibility(View.GONE);

		playlistParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.310);
		playlistParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.093);
		playlistParams.width = (int) (parentView.getMeasuredWidth() * 0.670);
		playlistParams.height = (int) (parentView.getMeasuredHeight() * 0.840);

		playButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.150);
		playButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.690);
		playButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.100);
		playButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.220);

		revButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.798);
		revButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.460);
		revButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.060);
		revButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.150);
		revButton.setVisibility(View.GONE);
		
		nextButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.919);
		nextButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.460);
		nextButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.060);
		nextButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.150);
		nextButton.setVisibility(View.GONE);

		shuffleButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.79);
		shuffleButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.69);
		shuffleButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.060);
		shuffleButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.150);
		shuffleButton.setVisibility(View.GONE);

		volumeButtonParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.030);
		volumeButtonParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.690);
		volumeButtonParams.width = (int) (parentView.getMeasuredWidth() * 0.100);
		volumeButtonParams.height = (int) (parentView.getMeasuredHeight() * 0.220);

		seekBarParams.leftMargin = (int) (parentView.getMeasuredWidth() * 0.795);
		seekBarParams.topMargin = (int) (parentView.getMeasuredHeight() * 0.23);
		seekBarParams.width = (int) (parentView.getMeasuredWidth() * 0.430);
		seekBarParams.height = 110;
		seekBar.setVisibility(View.GONE);
		
		// For a 1080-pixel parent the list is 723 wide, so rows are 623.
		playlistEntryWidth = playlistParams.width - 100;
	}

	/**
	 * Unregisters from the current entry first, then from the playback. The playback field stays
	 * set.
	 */
	@Override
	public void dispose() {
		currentItemChanged(null);
		if (playback != null) {
			playback.removeModelListener(this);
		}
	}

	public boolean isCloseToTheRight() {
		return closeToTheRight;
	}

	public void setCloseToTheRight(boolean closeToTheRight) {
		this.closeToTheRight = closeToTheRight;
	}

	/**
	 * Moves the panel with the finger along one axis, then on release either closes the dialog or
	 * animates back. It always returns true, so the follow-up move and up events keep arriving
	 * here. The layout params are cast to FrameLayout.LayoutParams, so the parent must be a
	 * FrameLayout.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			startedX = motionEvent.getRawX();
			startedY = motionEvent.getRawY();
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaX = motionEvent.getRawX() - startedX;
			float deltaY = motionEvent.getRawY() - startedY;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();

			// Drags the wrong way are clamped to 0, so the panel never moves left or up past its
			// resting place.
			if (closeToTheRight) {
				if (deltaX < 0) {
					deltaX = 0;
				}
				params.leftMargin = (int) deltaX;
				// Width and height are pinned to the parent while the margin grows, so the panel
				// slides instead of shrinking.
				params.width = ((View) getParent()).getMeasuredWidth();
				this.setLayoutParams(params);

			} else {
				if (deltaY < 0) {
					deltaY = 0;
				}
				params.topMargin = (int) deltaY;
				params.height = ((View) getParent()).getMeasuredHeight();
				this.setLayoutParams(params);
			}
		}
		// Cancel is handled like up, so an interrupted gesture still closes or snaps back.
		if ((motionEvent.getAction() == MotionEvent.ACTION_UP) || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {

			boolean doClose = false;
			float deltaX = motionEvent.getRawX() - startedX;
			float deltaY = motionEvent.getRawY() - startedY;

			// The horizontal fraction is computed first and replaced by the vertical one when the
			// drag axis is vertical.
			double dragFraction = deltaX / ((View) getParent()).getMeasuredWidth();
			if (closeToTheRight) {
				// Closing needs more than 15% of the parent. With a 2000-pixel high parent, a
				// 400-pixel downward drag (0.2) closes, and a 200-pixel drag (0.1) snaps back.
				if (dragFraction > 0.15) {
					doClose = true;
				}
			} else {
				dragFraction = deltaY / ((View) getParent()).getMeasuredHeight();
				if (dragFraction > 0.15) {
					doClose = true;
				}
			}

			if (doClose) {
				((MainActivity) this.getContext()).getDialogHandler().closePlaybackDialogIfOpen();
				// The hint is shown after the close request, as long as the Stage hasn't recorded
				// that the user confirmed it.
				showClosePlaybackDialogHintIfNeeded();
			} else {
				// The delta here is unclamped. Dragging the wrong way gives dragFraction ≤ 0 and no
				// animation, because the clamped view never moved.
				if (dragFraction > 0.00) {
					// Built for the vertical axis and replaced when the axis is horizontal. The
					// animation starts at the drag offset, while the layout params below reset the
					// view to rest, so the view does not jump.
					snapBackAnimation = new TranslateAnimation(0, 0, deltaY, 0);
					if (closeToTheRight) {
						snapBackAnimation = new TranslateAnimation(deltaX, 0, 0, 0);
					}
					// Duration grows with the drag: 500 ms times the fraction, so a 0.1 drag
					// returns in 50 ms.
					snapBackAnimation.setDuration((int) (500.0 * dragFraction));
					snapBackAnimation.setStartOffset(10);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
					params.leftMargin = 0;
					params.width = ((View) getParent()).getMeasuredWidth();
					params.topMargin = 0;
					params.height = ((View) getParent()).getMeasuredHeight();
					this.setLayoutParams(params);
					this.startAnimation(snapBackAnimation);
				}
			}
		}
		return true;
	}

	/**
	 * The hint appears on each close until the user taps OK. Dismissing it any other way leaves
	 * the Stage flag false, so it shows again next time.
	 */
	private void showClosePlaybackDialogHintIfNeeded() {
		if (playback != null) {
			Stage stage = (Stage) playback.get_ParentPart();
			if (stage != null) {
				if (!stage.isClosePlaybackDialogHint()) {
					new AlertDialog.Builder(getContext()).setMessage(getContext().getResources().getString(R.string.closePlaybackDialogHint))
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									stage.setClosePlaybackDialogHint(true);
								}
							}).show();
				}
			}
		}
	}

	/**
	 * Horizontal and upward swipes are reported as consumed but do nothing.
	 */
	@Override
	public boolean onSwipeRight() {
		return true;
	}

	@Override
	public boolean onSwipeLeft() {
		return true;
	}

	@Override
	public boolean onSwipeTop() {
		return true;
	}

	/**
	 * A downward swipe closes the dialog only when the drag axis is vertical; otherwise it returns
	 * false so the swipe is not consumed.
	 */
	@Override
	public boolean onSwipeBottom() {
		boolean result = false;
		if (!closeToTheRight) {
			((MainActivity) this.getContext()).getDialogHandler().closePlaybackDialogIfOpen();
			result = true;
		}

		return result;
	}

	/**
	 * Each button gives OK or not-OK feedback through MelririxUtilities. With no playback set,
	 * clicks are ignored.
	 */
	@Override
	public void onClick(View view) {
		if (playback != null) {
			Stage stage = (Stage) playback.get_ParentPart();

			if (view == volumeButton) {
				// Toggles the speakers list flag on the Stage rather than changing any volume
				// directly.
				stage.setSpeakersListVisible(!stage.isSpeakersListVisible());
				MelririxUtilities.indicateOk(getContext());
			}

			if (view == playButton) {
				// Playing pauses, and paused or stopped plays. Any other state, such as a pending
				// request, gets not-OK feedback and sends nothing. The button image itself changes
				// later, when the resulting state event triggers a refresh.
				if (playback.getState() == PlaybackState.PLAYING_LITERAL) {
					playback.pause();
					MelririxUtilities.indicateOk(getContext());
				} else {
					if ((playback.getState() == PlaybackState.PAUSED_LITERAL) || (playback.getState() == PlaybackState.STOPPED_LITERAL)) {
						playback.play();
						MelririxUtilities.indicateOk(getContext());
					} else {
						MelririxUtilities.indicateNotOk(getContext());
					}
				}
			}

			if (view == revButton) {
				playback.skipPrevious();
				MelririxUtilities.indicateOk(getContext());
			}

			if (view == nextButton) {
				playback.skipNext();
				MelririxUtilities.indicateOk(getContext());
			}

			if (view == shuffleButton) {
				shufflePlaylist();
			}
		}
	}

	/**
	 * Coalesces model events: the first call posts a refresh 250 ms later, and calls before it
	 * runs are dropped. Example: events at 0, 50 and 200 ms give one refresh at 250 ms.
	 */
	private void updateUI() {
		if (!updateUiScheduled) {
			updateUiScheduled = true;
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Cleared before the work, so an event that arrives during the refresh
					// schedules another one.
					updateUiScheduled = false;
					updateLabels();
					// Before the first draw there is no adapter yet, so only the labels are
					// updated.
					if (playlistViewAdapter != null) {
						playlistViewAdapter.notifyDataSetChanged();
						revealCurrentItemInMiddleAndUpdatePlayButton();
					}
				}
			}, 250L);
		}
	}

	/**
	 * Runs a further 250 ms after the refresh, so the list has rebound its rows before the visible
	 * range is read.
	 */
	private void revealCurrentItemInMiddleAndUpdatePlayButton() {
		playlistTable.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Shows the pause image for every state other than paused, stopped and their
				// pending requests, so a pending play already shows pause.
				if ((playback.getState() != PlaybackState.PAUSED_LITERAL) && (playback.getState() != PlaybackState.STOPPED_LITERAL)
						&& (playback.getState() != PlaybackState.REQUEST_PAUSE_LITERAL)
						&& (playback.getState() != PlaybackState.REQUEST_STOP_LITERAL)) {
					playButton.setImageResource(R.drawable.playback_pause);
				} else {
					playButton.setImageResource(R.drawable.playback_play);
				}

				int numberOfVisible = playlistTable.getLastVisiblePosition() - playlistTable.getFirstVisiblePosition();
				// The actual item is preferred and the current item is the fallback when it is
				// null.
				AbstractPlaylistEntry toShow = playback.getActualItem();
				if (toShow == null) {
					toShow = playback.getCurrentItem();
				}
				int indexToShow = 0;
				// Read under the playlist lock that shuffle and swap also hold, so the index is
				// not taken during a reorder.
				synchronized (playback.getPlaylist()) {
					indexToShow = playback.getPlaylist().getEntry().indexOf(toShow);
				}
				// Scrolls only when the target index changes, so refreshes with the same current
				// entry leave the user's scroll position alone.
				if (scrollingTo != indexToShow) {
					scrollingTo = indexToShow;
					// Puts the entry near the middle. Example: rows 0 to 8 visible (difference 8)
					// and index 20 give a scroll to 16 at the top.
					playlistTable.smoothScrollToPositionFromTop(indexToShow - (numberOfVisible / 2), 0);
				}
			}
		}, 250L);
	}

	/**
	 * The view listens both on the playback and on the current entry, so these callbacks get
	 * events from either source, told apart only by attribute name. Only this added-event method
	 * also reacts to currentTrack.
	 */
	@Override
	public void modelElementAdded(ModelEvent modelEvent) {
		if (modelEvent.getAttribute() == "currentItem") {
			// For currentItem events the model part is taken as the new entry, and the listener
			// moves to it.
			AbstractPlaylistEntry ple = (AbstractPlaylistEntry) modelEvent.getModelPart();
			currentItemChanged(ple);
		}
		if ((modelEvent.getAttribute() == "currentItem") || (modelEvent.getAttribute() == "actualItem")
				|| (modelEvent.getAttribute() == "state") || (modelEvent.getAttribute() == "currentTrack")) {
			updateUI();
		}
		if ((modelEvent.getAttribute() == "currentArtwork") || (modelEvent.getAttribute() == "currentAlbum")
				|| (modelEvent.getAttribute() == "currentArtist") || (modelEvent.getAttribute() == "currentTitle")) {
			airplayDataChanged();
		}
	}

	/**
	 * Metadata and artwork changes need only the normal debounced refresh, which reloads labels
	 * and artwork.
	 */
	private void airplayDataChanged() {
		updateUI();
	}

	/**
	 * Moves the entry listener only when the entry changes by identity. A null argument
	 * unregisters and clears the field.
	 */
	private void currentItemChanged(AbstractPlaylistEntry ple) {
		if (ple != listenerOfPlaylistEntry) {
			if (listenerOfPlaylistEntry != null) {
				listenerOfPlaylistEntry.removeModelListener(this);
			}
			if (ple != null) {
				ple.addModelListener(this);
			}
			listenerOfPlaylistEntry = ple;
		}
	}

	@Override
	public void modelElementRemoved(ModelEvent modelEvent) {
		if (modelEvent.getAttribute() == "currentItem") {
			AbstractPlaylistEntry ple = (AbstractPlaylistEntry) modelEvent.getModelPart();
			currentItemChanged(ple);
		}
		
		if ((modelEvent.getAttribute() == "currentItem") || (modelEvent.getAttribute() == "actualItem") || (modelEvent.getAttribute() == "state")) {
			updateUI();
		}
		if ((modelEvent.getAttribute() == "currentArtwork") || (modelEvent.getAttribute() == "currentAlbum")
				|| (modelEvent.getAttribute() == "currentArtist") || (modelEvent.getAttribute() == "currentTitle")) {
			airplayDataChanged();
		}
	}

	@Override
	public void modelElementChanged(ModelEvent modelEvent) {
		if (modelEvent.getAttribute() == "currentItem") {
			AbstractPlaylistEntry ple = (AbstractPlaylistEntry) modelEvent.getModelPart();
			currentItemChanged(ple);
		}
		
		// A playPosition event triggers a refresh only when the position is exactly 0.0, such as
		// when a track restarts; other position updates are ignored so they don't cause a refresh
		// each time.
		boolean positionReset = false;
		if (modelEvent.getAttribute() == "playPosition") {
			if (playback.getPlayPosition() == 0.0) {
				positionReset = true;
			} else {
				positionReset = false;
			}
		}
		
		if ((modelEvent.getAttribute() == "currentItem") 
				|| (modelEvent.getAttribute() == "actualItem") || (modelEvent.getAttribute() == "state")
				|| positionReset) {
			updateUI();
		}
		if ((modelEvent.getAttribute() == "currentArtwork") || (modelEvent.getAttribute() == "currentAlbum")
				|| (modelEvent.getAttribute() == "currentArtist") || (modelEvent.getAttribute() == "currentTitle")) {
			airplayDataChanged();
		}
	}

	/**
	 * Keeps the current entry and puts all others behind it in random order. Example: [A, B, C, D]
	 * with current C becomes [C] after the removals, then perhaps [C, D, A, B]. Playlists with
	 * fewer than two entries get not-OK feedback and stay unchanged.
	 */
	private void shufflePlaylist() {
		synchronized (playback.getPlaylist()) {
			if (playback.getPlaylist().getEntry().size() < 2) {
				MelririxUtilities.indicateNotOk(getContext());
				return;
			}
			AbstractPlaylistEntry current = playback.getCurrentItem();
			// The entries are copied first so they can be removed from the playlist while this
			// copy is iterated.
			List<AbstractPlaylistEntry> entries = new ArrayList<AbstractPlaylistEntry>(playback.getPlaylist().getEntry());
			entries.remove(current);
			for (AbstractPlaylistEntry entry : entries) {
				playback.getPlaylist().removeEntry(entry);
			}
			Collections.shuffle(entries);
			for (AbstractPlaylistEntry entry : entries) {
				playback.getPlaylist().addEntry(entry);
			}
		}
		// Runs outside the lock. It scrolls to the top, where the current entry now sits.
		playlistViewAdapter.notifyDataSetChanged();
		playlistTable.smoothScrollToPositionFromTop(0, 0);
		MelririxUtilities.indicateOk(getContext());
	}

	/**
	 * A drop without movement changes nothing in the playlist.
	 */
	@Override
	public void droppedWithoutMoving(int dropIndex) {
	}

	/**
	 * Called during drag reordering. Both the entry list and the children list of the playlist are
	 * swapped, so the two keep the same order.
	 */
	@Override
	public void swapElements(Object first, Object second) {
		synchronized (playback.getPlaylist()) {
			swapInList(playback.getPlaylist().getEntry(), first, second);
			swapInList(playback.getPlaylist().getChildren(), first, second);
		}
	}

	/**
	 * Finds both objects with indexOf, which uses equals, and swaps them by position. Passing the
	 * same object twice leaves the list unchanged. An object missing from the list gives index -1,
	 * and get then throws IndexOutOfBoundsException.
	 */
	protected void swapInList(List objects, Object first, Object second) {
		int i1 = objects.indexOf(first);
		int i2 = objects.indexOf(second);
		Object o1 = objects.get(i1);
		Object o2 = objects.get(i2);
		objects.set(i1, o2);
		objects.set(i2, o1);
	}

	/**
	 * Rows of the list may always be swiped.
	 */
	@Override
	public boolean allowSwipe() {
		return true;
	}

	/**
	 * Back first closes the open playlist. It returns true only if one was open, leaving the back
	 * press to the caller otherwise.
	 */
	@Override
	public boolean backPressed() {
		return artworkButtonPressed();
	}
	
	/**
	 * Reports true only while the phone portrait playlist is open, which matches when backPressed
	 * has something to undo.
	 */
	@Override
	public boolean canGoBack() {
		return playlistVisible;
	}
}
