package com.melririx.ui.view.stage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.PlayLists;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.util.XyzCoordinate;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.audioanalyze.AudioAnalyzeService;
import com.melririx.ui.util.SwipeDetector;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHandler;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.playback.PlaybackView;
import com.melririx.ui.view.speakerlist.SpeakerListViewAdapter;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;
import de.allevel.fxl.modeling.ModelPart;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the speakers and playbacks of a Stage at positions 0..100 per axis and keeps them in step
 * with model events. It also handles taps, drags, drops from the menu, pinch zoom, rotation for
 * volume, and swipes. Model listeners are added in init and removed in dispose.
 */
public class StageView extends FrameLayout implements ModelListenerIf, View.OnTouchListener, SwipeDetector.SwipeDetectorDelegate, RotationGestureDetector.OnRotationGestureListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(StageView.class);

    private static final int LONG_TAP_DURATION = 500;

    // distance in stage units within which dragged speakers snap to the center or to other speakers
    private static final int SNAP_RADIUS = 3;

    public static final double MAX_X = 100;

    public static final double MAX_Y = 100;

    /**
     * Static, so the startup dialog opens once per process.
     */
    private static boolean openedDialogInitially;

    private boolean boundsValid = false;

    private Map<ModelPart, View> modelPartsShown = new HashMap<ModelPart, View>();

    private Stage stage;

    private PlayLists playlists;

    private int sourcesMenuIndex;

    private Configuration configuration;

    private DialogHandler dialogHandler;

    private AudioAnalyzeService audioAnalyzeService;

    private ModelPart tappedObject;

    private ModelPart animatingDropAllowedFor;

    private ImageView dropAllowedAnimationView;

    /**
     * Sequence number of the latest drop-allowed hint.
     */
    private long animationCount;

    /**
     * Scratch coordinate reused by the conversions; its value only holds until the next
     * conversion.
     */
    private XyzCoordinate tempCoordinate = PackageFactory.newXyzCoordinate((DefaultModelPart) null);

    /**
     * Offset between the tapped object's stage position and the finger, taken at touch-down.
     */
    private XyzCoordinate draggingOffset = PackageFactory.newXyzCoordinate((DefaultModelPart) null);

    private Paint paint = new Paint();

    /** 100 x 100 (of stage) scaled to stage size */
    private int viewHeight;

    private int viewWidth;

    /**
     * Margins converted to stage units; set in boundsKnown.
     */
    private double leftStageOverSize;

    private double topStageOverSize;

    /** px space at left and right side of stage */
    private int leftMargin;

    /** px space at top and bottom of stage */
    private int topMargin;

    private Point startedDraggingAt;

    /**
     * Snap line positions in view pixels; -1 means no line.
     */
    private int snapX = -1;

    private int snapY = -1;

    private FrameLayout windowLayout;

    private int speakerSizeScale1;

    private int playbackSizeScale1;

    private MenuView menuView;

    private int speakersMenuIndex;

    private boolean draggingSth;

    private boolean speakerViewVisibleBeforeStartDragging;

    private boolean dragged;

    private boolean longTapped;

    private boolean fingerDown;

    private View myDraggingHighlight;

    private boolean itemsAddedInitially;

    private ScaleGestureDetector zoomDetector;

    private boolean moreThanOneFingerDown;

    private boolean didZoom;

    private long tapCounter;

    private boolean landscape;

    private TextView emptyStageHint;

    private StageVolumeView volumeView;

    private boolean speakersListWasVisible;

    private boolean animatingVisibility = false;

    private Collection<View> marginViews = new HashSet<View>();

    private GestureDetector swipeGestureDetector;

    private RotationGestureDetector rotationGestureDetector;

    private boolean isRotating;

    private boolean wasRotation;

    /**
     * Deadline for hiding volume views, pushed out by each volume change.
     */
    private long hideVolumeViewsAfter = 0;

    private Map<StageSpeakerView, StageVolumeView> visibleVolumeViews;

    private View trashView;

    private boolean scheduledHidingVolumeViews;

    private boolean openPlaybackDialogScheduled;

    /* Constructor.
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
     */
    public StageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        zoomDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            /* Any scale events received by this view.
             * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
             */
            public boolean onScale(android.view.ScaleGestureDetector detector) {
                // The scale is applied to the model. The resulting "scale" change reaches
                // modelElementChanged, which relays out every item.
                stage.setScale(stage.getScale() * detector.getScaleFactor());
                didZoom = true;
                invalidate();
                return true;
            }
        } );
        SwipeDetector swipeDetector = new SwipeDetector(this);
        swipeGestureDetector = new GestureDetector(getContext(), swipeDetector);
        rotationGestureDetector = new RotationGestureDetector(this);
    }

    /** Initializes the view.
     * @param stage the stage.
     * @param playlists the playlists.
     * @param configuration the configuration.
     * @param menuView the menu view.
     * @param speakersMenuIndex the index of the speakers menu.
     * @param sourcesMenuIndex the index of the sources menu.
     * @param dialogHandler the dialog handler.
     * @param landscape true if the display is in landscape orientation.
     * @param audioAnalyzeService the audio analyze service.
     */
    public void init(Stage stage, PlayLists playlists, Configuration configuration, MenuView menuView, int speakersMenuIndex, int sourcesMenuIndex, DialogHandler dialogHandler, boolean landscape, AudioAnalyzeService audioAnalyzeService) {
        this.stage = stage;
        this.playlists = playlists;
        this.menuView = menuView;
        this.sourcesMenuIndex = sourcesMenuIndex;
        this.configuration = configuration;
        this.speakersMenuIndex = speakersMenuIndex;
        this.dialogHandler = dialogHandler;
        this.landscape = landscape;
        this.audioAnalyzeService = audioAnalyzeService;
        // The window layout is the great-grandparent, so the view must already sit at that depth
        // when init is called. Dragged items are moved into it.
        this.windowLayout = (FrameLayout) getParent().getParent().getParent();
        stage.addModelListener(this);
        playlists.addModelListener(this);
        configuration.getDevices().addModelListener(this);
        menuView.hideTrash(false);

        visibleVolumeViews = new HashMap<StageSpeakerView, StageVolumeView>();

        createEmptyStageHint();

        paint.setColor(Color.DKGRAY);
    }

    /** Creates the "empty stage hint" text view.
     */
    private void createEmptyStageHint() {
        emptyStageHint = new TextView(getContext());
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyStageHint.setTextColor(Color.WHITE);
        emptyStageHint.setText(getContext().getResources().getString(R.string.NothingOnTheStage));
        emptyStageHint.setGravity(Gravity.CENTER);
        emptyStageHint.setTextSize(15);
        addView(emptyStageHint, p);
    }

    /** Returns the stage item view for the specified data source or speaker.
     * @param modelPart the data source or speaker.
     * @return the stage item view for the specified model part.
     */
    public AbstractStageItemView getViewForModelPart(MelririxModelPart modelPart) {
        // A data source gets a new playback view with no playback yet. Every other part must be a
        // SpeakerModel.
        return modelPart instanceof AbstractDataSource ? getPlaybackView(null, (AbstractDataSource) modelPart) : getSpeakerView((SpeakerModel) modelPart);
    }

    /** This item is being dragged from the menu.
     * @param view the drag highlight image view.
     */
    public void dragItemFromMenu(MelririxModelPart modelPart, float x, float y, AbstractStageItemView view) {
        myDraggingHighlight = view;

        // Margin strips are shown only while the speakers menu is open.
        if (menuView.getMenuContainer().getVisibleMenu() == speakersMenuIndex) {
            setMarginViewsVisible(true);
        }

        if (modelPart instanceof AbstractDataSource) {
            StagePlaybackView v = (StagePlaybackView) view;
            // An existing playback under the dragged view takes priority. Otherwise a speaker is
            // highlighted only if it accepts a drop, and a null result stops the hint.
            Playback playback = findStageItemThatIntersectsWithView(v,  Playback.class);
            if (playback != null) {
                animateDropAllowedFor(playback, v);
            }
            else {
                DeviceInArea device = findStageItemThatIntersectsWithView(v, DeviceInArea.class);
                device = checkIfDeviceAllowsDrop(device);
                animateDropAllowedFor(device, v);
            }
        }

        hideSpeakersListForDragging();
    }

    /** Animates the drop allowed box when a playback is dragged over the specified object.
     * @param draggedOverDeviceOrPlayback the object dragged over or null to stop the animation.
     * @param draggedView the dragged view the animation is placed behind.
     */
    private void animateDropAllowedFor(ModelPart draggedOverDeviceOrPlayback, StagePlaybackView draggedView) {
        // Only a change of target does anything, so repeated calls while over the same item keep
        // the running animation. Passing null removes the current hint and stops there.
        if (draggedOverDeviceOrPlayback != animatingDropAllowedFor) {
            // remove previous animation view
            if (draggedOverDeviceOrPlayback != animatingDropAllowedFor && dropAllowedAnimationView != null) {
                dropAllowedAnimationView.clearAnimation();
                removeView(dropAllowedAnimationView);
                dropAllowedAnimationView = null;
                if (draggedOverDeviceOrPlayback == null) {
                    animatingDropAllowedFor = null;
                    return;
                }
            }

            // now add new animation view for both cases
            animatingDropAllowedFor = draggedOverDeviceOrPlayback;
            final AbstractStageItemView draggedOverView = (AbstractStageItemView) modelPartsShown.get(draggedOverDeviceOrPlayback);
            FrameLayout.LayoutParams draggedOverViewParams = (LayoutParams) draggedOverView.getLayoutParams();
            dropAllowedAnimationView = new ImageView(getContext());
            dropAllowedAnimationView.setAlpha(0.33f);
            int boxHeight = draggedOverView.getBoxView().getMeasuredHeight();
            int additionalBoxHeight = 0;
            float widthRatio = 1.2307693f;
            float boxRatio;
            if (draggedOverView instanceof StagePlaybackView) {
                additionalBoxHeight = ((StagePlaybackView)draggedOverView).getSpacerHeight();
                boxRatio = 167 / 256.0f;
            }
            else {
                boxRatio = 103.0f / 128.0f;
            }
            // The hint starts 15% of the view width larger on each side than the item, minus the
            // item's box height, and is centered horizontally over it. Example: view width 1000,
            // item width 200 and box height 20 give plus 150 and a 480 px wide hint.
            final int plus = (int) (getMeasuredWidth() * 0.15);
            FrameLayout.LayoutParams animatingCircleViewParams = new FrameLayout.LayoutParams(draggedOverViewParams.width + plus*2 - boxHeight, draggedOverViewParams.width + plus*2 - boxHeight - additionalBoxHeight);
            animatingCircleViewParams.leftMargin = draggedOverViewParams.leftMargin + draggedOverViewParams.width / 2 - animatingCircleViewParams.width/2;
            animatingCircleViewParams.topMargin = draggedOverViewParams.topMargin - plus;

            dropAllowedAnimationView.setImageResource(R.drawable.drop_allowed);
            addViewBehindOtherView(dropAllowedAnimationView, animatingCircleViewParams, draggedView);

            // The hint shrinks around its own center towards the item box over 1.5 s.
            float scaleTo = boxRatio * widthRatio * (draggedOverViewParams.width - boxHeight) / animatingCircleViewParams.width;
            final ScaleAnimation sa = new ScaleAnimation(1, scaleTo, 1, scaleTo, animatingCircleViewParams.width/2, animatingCircleViewParams.height/2);
            sa.setDuration(1500);
            // Each new hint gets a new sequence number. Its listener restarts the animation only
            // while it is still the latest, which gives a repeating pulse that stops once the hint
            // is replaced or removed.
            final long cAnimationCount = ++animationCount;
            sa.setAnimationListener(new DropAllowedAnimationListener(sa, cAnimationCount));

            dropAllowedAnimationView.startAnimation(sa);
        }
    }

    /** A listener to handle the end of animations of the drop allowed hint icon. */
    private final class DropAllowedAnimationListener implements Animation.AnimationListener {
        private final ScaleAnimation sa;
        private final long cAnimationCount;

        private DropAllowedAnimationListener(ScaleAnimation sa, long cAnimationCount) {
            this.sa = sa;
            this.cAnimationCount = cAnimationCount;
        }

        public void onAnimationStart(Animation animation) {}
        public void onAnimationRepeat(Animation animation) {}
        public void onAnimationEnd(Animation animation) {
            // Restarts only for the newest hint and only while a hint view exists.
            if (animationCount == cAnimationCount) {
                if (dropAllowedAnimationView != null) {
                    dropAllowedAnimationView.startAnimation(sa);
                }
            }
        }
    }

    /** We are currently dragging the given object around.
     */
    public void updatePosition(ModelPart part, float x, float y, View view, FrameLayout.LayoutParams newParams) {
        Point snappedViewLocation = snapViewCoordinateWithOtherObjects(part, x, y, false);
        // Centers the params on the snapped point; the caller applies them. x and y are screen
        // coordinates.
        newParams.leftMargin = snappedViewLocation.x - newParams.width / 2;
        newParams.topMargin = snappedViewLocation.y - newParams.height / 2;
    }

    /** Return the coordinates for the view position of the given screen coordinates after snapping.
     * @param part the object that is currently dragged.
     * @param x the screen x coordinate.
     * @param y the screen y coordinate.
     * @param force passed on to the snapping.
     */
    private Point snapViewCoordinateWithOtherObjects(ModelPart part, float x, float y, boolean force) {
        Point viewLocation = convertScreenToViewCoordinates(x, y);

        convertViewToStageCoordinates(viewLocation.x, viewLocation.y, tempCoordinate);

        snapCoordinateWithOtherObjects(tempCoordinate.getX(), tempCoordinate.getY(), tempCoordinate, part, force);

        return convertStageToViewCoordinates(tempCoordinate);
    }

    /** Returns the size of the given model object.
     * @param objectToShow it can be playback (visual equalizer), dataSource (with preselected equalizer) or device.
     * @return the size of the object.
     */
    public int getItemSize(MelririxModelPart objectToShow) {
        // Speakers and playback-like items grow with the stage scale; e.g. scale 1.5 with base 216
        // gives 324 px. Other parts are a fixed 100 px. Before boundsKnown the base is 0.
        return objectToShow instanceof SpeakerModel ? (int) (stage.getScale() * speakerSizeScale1) :
                (objectToShow instanceof AbstractDataSource || objectToShow instanceof Playback) ? (int) (stage.getScale() * playbackSizeScale1) :
                        100;
    }

    /** Dragging of items from the menu was cancelled. */
    public void cancelDrag() {
        disposeDragImage();
        animateDropAllowedFor(null, null);
        setMarginViewsVisible(false);
        revealSpeakersListIfNeeded(0);
    }

    /** An item was dropped. Here.
     * @param x the screen coordinates.
     * @param y the screen coordinates.
     */
    public boolean droppedItem(MelririxModelPart modelPart, float x, float y) {
        Point viewCoordinate = convertScreenToViewCoordinates(x, y);
        setMarginViewsVisible(false);
        animateDropAllowedFor(null, null);

        // Drops are tested in screen coordinates, from one margin before the left edge to
        // viewWidth plus both margins, and likewise vertically. Any other position only cleans up
        // below. Example: leftMargin 420 and viewWidth 1080 accept x from -420 to 1920.
        if (x >= -leftMargin && y >= -topMargin && x <= viewWidth + leftMargin*(float)2 && y <= viewHeight + topMargin * (float)2) {
            if (modelPart instanceof SpeakerModel) {
                SpeakerModel speaker = (SpeakerModel) modelPart;
                Airport airplayDevice = (Airport) speaker.getDrivenBy();
                if (airplayDevice != null) {
                    // The Airport is switched on before the remote check below, so that check sees
                    // it switched on and switches it off again when a remote melririx uses it.
                    airplayDevice.setSwitchedOn(true);
                }
                final DeviceInArea dia = com.melririx.player.model.factories.spatial.PackageFactory.newDeviceInArea((DefaultModelPart) null);
                XyzCoordinate newPosition = dia.newPosition();
                dia.setDevice(speaker);

                boolean dontInformHowToDeactivate = checkIfDroppedSpeakerIsUsedByRemoteMelririx(speaker);

                Point viewCoords = convertScreenToViewCoordinates(x, y);
                convertViewToStageCoordinates(viewCoords.x,  viewCoords.y,  tempCoordinate);

                // The position is filled in before the part is added to the stage, so deviceAdded
                // lays the new view out at the snapped place.
                snapCoordinateWithOtherObjects(tempCoordinate.getX(), tempCoordinate.getY(), newPosition, speaker, true);

                dia.set_ParentPart(stage);
                // Adding to the stage fires modelElementAdded, which creates the speaker view.
                stage.addDeviceInArea(dia);

                revealSpeakersListIfNeeded(0);
                if (!dontInformHowToDeactivate)
                {
                    informHowToDeactivateSpeakersIfNeeded();
                }

                MelririxUtilities.indicateOk(getContext());
            }
            else if (modelPart instanceof AbstractDataSource) {
                AbstractDataSource dataSource = (AbstractDataSource) modelPart;
                // The dialog is opened first so that its LocationAware children exist when the
                // position is pushed into them below.
                dialogHandler.openDatasourceDialog(dataSource, stage);
                XyzCoordinate newPosition = PackageFactory.newXyzCoordinate((DefaultModelPart) null);

                // For data sources the drag highlight must be a StagePlaybackView, as passed to
                // dragItemFromMenu.
                StagePlaybackView view = (StagePlaybackView) myDraggingHighlight;

                Playback existingPlayback = findStageItemThatIntersectsWithView(view,  Playback.class);
                DeviceInArea device = null;

                // Dropping onto an existing playback leaves the position unset and passes that
                // playback instead. Dropping onto a speaker copies the speaker's position.
                // Elsewhere the snapped drop point is used.
                if (existingPlayback == null) {
                    device = findStageItemThatIntersectsWithView(view, DeviceInArea.class);
                    if (device == null) {
                        Point snappedViewLocation = snapViewCoordinateWithOtherObjects(dataSource, viewCoordinate.x, viewCoordinate.y, true);
                        convertViewToStageCoordinates(snappedViewLocation.x, snappedViewLocation.y, newPosition);
                    } else {
                        newPosition.setX(device.getPosition().getX());
                        newPosition.setY(device.getPosition().getY());
                        newPosition.setZ(device.getPosition().getZ());
                    }
                }
                if (dialogHandler.getOpenDialog() instanceof ViewGroup) {
                    final ViewGroup vg = (ViewGroup) dialogHandler.getOpenDialog();
                    setValuesToLicationAware(newPosition, existingPlayback, device, vg);
                }

                SpeakerListViewAdapter speakerListAdapter = ((MainActivity) getContext()).getSpeakersListView().getSpeakerListAdapter();
                speakerListAdapter.dontRestoreOriginalParent();
                // The speakers list comes back only after one second here.
                revealSpeakersListIfNeeded(1000);
                MelririxUtilities.indicateOk(getContext());
            }
            else {
                revealSpeakersListIfNeeded(0);
                Log.w("com.melririx.player.ui", "Invalid object type dropped: " + modelPart);
                MelririxUtilities.indicateNotOk(getContext());
            }
        }
        // Always returns false. The drag image and snap lines are cleared whether or not the drop
        // was accepted.
        disposeDragImage();
        snapX = -1;
        snapY = -1;
        invalidate();
        return false;
    }

    /**
     *  checks if the dropped speaker is used by a Remote Melririx and if so hands it over by a tap
     * @param speaker
     * @return true if the speaker was used by a remote melririx
     */
    private boolean checkIfDroppedSpeakerIsUsedByRemoteMelririx(SpeakerModel speaker)
    {
        boolean dontInformHowToDeactivate = false;
        Airport airport = (Airport) speaker.getDrivenBy();
        // Only a speaker whose Airport is used by a known remote melririx, and which is switched on,
        // is handed over. Both are switched off first, the tap then hands the speaker over, and
        // the caller skips the hint dialog.
        if (AbstractPlaybackService.melririxFamilyHandler != null && airport != null && airport.getUsedBy() != null) {
            RemoteMelririx remoteMelririx = AbstractPlaybackService.melririxFamilyHandler.getRemoteMelririx(airport.getUsedBy());
            if (remoteMelririx != null && (speaker.isSwitchedOn() || airport.isSwitchedOn())) {
                if (speaker.isSwitchedOn()) {
                    speaker.setSwitchedOn(false);
                }
                if (airport.isSwitchedOn()) {
                    airport.setSwitchedOn(false);
                }
                dontInformHowToDeactivate = true;
                SpeakerListViewAdapter.handleTapOnSpeaker(speaker, getContext());
            }
        }
        return dontInformHowToDeactivate;
    }

    /** Recursively sets the newPosition on all child views of the given view group that are LocationAware.
     */
    private void setValuesToLicationAware(final XyzCoordinate newPosition, Playback existingPlayback, DeviceInArea device, final ViewGroup vg) {
        // Walks the whole dialog tree depth-first. Every LocationAware child gets the same three
        // values.
        for (int i=0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ILocationAware) {
                ILocationAware locationAware = (ILocationAware) child;
                locationAware.setLocation(newPosition);
                locationAware.setExclusiveForDevice(device);
                locationAware.setExistingPlayback(existingPlayback);
            }
            if (child instanceof ViewGroup) {
                setValuesToLicationAware(newPosition, existingPlayback, device, (ViewGroup) child);
            }
        }
    }

    private void informHowToDeactivateSpeakersIfNeeded() {
        final AirSuite model = ((MainActivity)getContext()).getModel();
        if (!model.getConfiguration().getMigration().isHintForDeactivateSpeaker()) {
            // The flag is set before showing, so the hint appears once. Cancelling the dialog
            // clears it again so it shows on the next drop, while OK keeps it set.
            model.getConfiguration().getMigration().setHintForDeactivateSpeaker(true);
            new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.hintToResize) + "\n\n" + getContext().getString(R.string.hintForDeactivateSpeaker))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        model.getConfiguration().getMigration().setHintForDeactivateSpeaker(false);
                    }
                })
            .setPositiveButton(R.string.ok, null)
            .show();
        }
    }

    /** Calculate coordinates (0 - 100) from supplied view values by scaling to the view bounds.
     * @param x the view coordinate.
     * @param y the view coordinate.
     * @param saveTo receives the coordinate for the stage.
     */
    private void convertViewToStageCoordinates(int x, int y, XyzCoordinate saveTo) {
        // No margins are removed here; callers pass positions relative to the stage area. Example:
        // x=540 with viewWidth 1080 gives 50. Before boundsKnown viewWidth is 0, and the double
        // division yields infinity rather than an exception.
        saveTo.setX(x * MAX_X / viewWidth);
        saveTo.setY(y * MAX_Y / viewHeight);
    }

    /** Converts stage coordinates (0 - 100) to view coordinates.
     * @param pos the stage coordinate.
     * @return view coordinate.
     */
    private Point convertStageToViewCoordinates(XyzCoordinate pos) {
        // Adds the margins back. Example: (50, 50) with a 1080 x 1080 stage and topMargin 420
        // gives (540, 960).
        return new Point(leftMargin + (int) (viewWidth * pos.getX() / MAX_X), topMargin + (int)(viewHeight * pos.getY() / MAX_Y));
    }

    /* Converts screen coordinates to view coordinates by removing the margins.
     * @param x android screen coordinate x.
     * @param y android screen coordinate y.
     * @return view offset coordinates.
     */
    @Override
    public Point convertScreenToViewCoordinates(float x, float y) {
        return new Point(((int) x) - leftMargin, ((int) y) - topMargin);
    }

    /** The dragging has finished. */
    private void disposeDragImage() {
        if (myDraggingHighlight != null) {
            removeView(myDraggingHighlight);
            myDraggingHighlight = null;
        }
    }

    /* Draws the view.
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Only the first draw with a nonzero height lays out the stage, so init must have run by
        // then. After that, boundsKnown is called again only when stretchCoordinates changes.
        if (!boundsValid && getMeasuredHeight() > 0) {
            boundsKnown();
            boundsValid = true;
        }

        // -1 means no snap line, and a line at exactly 0 is not drawn either. Children are drawn
        // after onDraw, so the lines appear behind the items.
        if (snapY > 0) {
            canvas.drawLine(0, (float) snapY, getMeasuredWidth(), (float) snapY, paint );
        }
        if (snapX > 0) {
            canvas.drawLine((float) snapX, 0, (float) snapX, getMeasuredHeight(), paint );
        }

        super.onDraw(canvas);
    }

    /** The bounds of this view are actually known the first time the onDraw method is called. This is the point in time to put all views of the current stage in place. */
    private void boundsKnown() {
        if (stage != null) {
            // Without stretching, the stage is a square of the shorter side, centered by the
            // margins. Example: 1080 x 1920 portrait gives diff 840, topMargin 420 and a 1080 x
            // 1080 stage; 1920 x 1080 landscape gives leftMargin 420 instead.
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            if (!stage.isStretchCoordinates()) {
                int diff = viewHeight - viewWidth;
                if (diff > 0) {
                    leftMargin = 0; topMargin = diff / 2;
                }
                else {
                    leftMargin = - diff / 2; topMargin = 0;
                }
                viewHeight -= topMargin * 2;
                viewWidth -= leftMargin * 2;
            }
            else {
                leftMargin = 0;
                topMargin = 0;
            }
            View margin = ((ViewGroup)getParent()).findViewById(R.id.top_margin);
            FrameLayout.LayoutParams p = (LayoutParams) margin.getLayoutParams();
            p.height = topMargin;
            margin.setLayoutParams(p);
            marginViews.add(margin);

            margin = ((ViewGroup)getParent()).findViewById(R.id.bottom_margin);
            p = (LayoutParams) margin.getLayoutParams();
            p.height = topMargin;
            margin.setLayoutParams(p);
            marginViews.add(margin);

            margin = ((ViewGroup)getParent()).findViewById(R.id.left_margin);
            // The left strip is rotated by -90 degrees about its top-left corner, so its width
            // runs upward. Giving it the full height both as width and as top margin makes it
            // cover the left edge from bottom to top, leftMargin wide.
            margin.setRotation(-90);
            margin.setPivotX(0);
            margin.setPivotY(0);
            p = (LayoutParams) margin.getLayoutParams();
            p.width = getMeasuredHeight();
            p.height = leftMargin;
            p.leftMargin = 0;
            p.topMargin = p.width;
            margin.setLayoutParams(p);
            marginViews.add(margin);

            margin = ((ViewGroup)getParent()).findViewById(R.id.right_margin);
            p = (LayoutParams) margin.getLayoutParams();
            p.width = leftMargin;
            margin.setLayoutParams(p);
            marginViews.add(margin);

            setMarginViewsVisible(false);


            // The margins in stage units set how far items may be placed outside 0..100. Example:
            // 420 px of margin on a 1080 px stage is about 38.9 units, allowing x from -38.9 to
            // 138.9.
            convertViewToStageCoordinates(leftMargin, topMargin, tempCoordinate);

            // the margins expressed in stage coordinates
            leftStageOverSize = tempCoordinate.getX();
            topStageOverSize = tempCoordinate.getY();

            // Base item size at scale 1 is a fifth of the shorter side, e.g. 216 px for 1080 px.
            // getItemSize multiplies it by the stage scale.
            speakerSizeScale1 = Math.min(getMeasuredHeight(), getMeasuredWidth()) / 5;
            playbackSizeScale1 = speakerSizeScale1;

            // Items already on the stage are added once here; later ones arrive through
            // modelElementAdded. deviceAdded and playbackAdded skip parts already shown.
            if (!itemsAddedInitially) {
                itemsAddedInitially = true;
                for (DeviceInArea dia : stage.getDeviceInArea()) {
                    deviceAdded(dia);
                }
                for (Playback playback : stage.getPlayback()) {
                    playbackAdded(playback);
                }
            }

            // The flag is static, so the startup dialog opens at most once per process, even when
            // the view is recreated. Clearing startedDraggingAt makes findPlayback pick the open
            // dialog's playback or the stage's first one.
            if (!openedDialogInitially) {
                openedDialogInitially = true;
                if (stage.isOpenPlaybackViewOnStartup() && !stage.isOpenPlaylistForLatestRunningPlayback()) {
                    long afterMs = 3250;
                    startedDraggingAt = null;
                    scheduleOpenPlaybackDialog(findPlayback(), afterMs, false);
                }
            }
        }
    }

    /** Sets the visibility of all margin views.
     */
    private void setMarginViewsVisible(boolean visible) {
        for (View v: marginViews) {
            if (visible) {
                v.setVisibility(VISIBLE);
            }
            else {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** Disposes the stage view: disposes all item views and stops listening to the model.
     */
    public void dispose() {
        for (View view: modelPartsShown.values()) {
            if (view instanceof AbstractStageItemView) {
                ((AbstractStageItemView) view).dispose();
            }
        }
        // After dispose the map is null. updateHint and resetTappedObject check for that; other
        // paths assume the map exists.
        modelPartsShown = null;
        stage.removeModelListener(this);
        playlists.removeModelListener(this);
        configuration.getDevices().removeModelListener(this);
    }

    /** We have received a deviceInArea that we do not know yet.
     * @param device a deviceInArea that is not in modelPartsShown yet. */
    private void deviceAdded(final DeviceInArea device) {
        // This may run off the UI thread, so the map is guarded by its own monitor and the view
        // work is posted to the UI thread.
        synchronized (modelPartsShown) {
            if (modelPartsShown.containsKey(device)) {
                return;
            }
        }

        ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
            final View view = getSpeakerView((SpeakerModel) device.getDevice());
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(0, 0);
            updatePositionAndSize(p, device);
            synchronized (modelPartsShown) {
                // The map entry is put before the view is added, so updateHint, called from
                // addView, already counts it.
                modelPartsShown.put(device, view);
            }
            addViewBehindPlaybacks(view, p);
        } } );
    }

    /** Adds the given view behind all playbacks.
     */
    private void addViewBehindPlaybacks(View view, FrameLayout.LayoutParams p) {
        int i;
        // Speaker views go before the first playback view, which keeps playbacks drawn above
        // speakers.
        for (i=0; i< getChildCount() && !(getChildAt(i) instanceof StagePlaybackView); i++);
        addView(view, i, p);
    }

    /** Adds the given view behind the given originalView and any volume view.
     * @param view the new view to add.
     * @param p the new view's layout params.
     * @param originalView the view to add the new view behind.
     */
    private void addViewBehindOtherView(View view, FrameLayout.LayoutParams p, View originalView) {
        int i;
        // Inserts before originalView or the first volume view, whichever comes first, so volume
        // views stay on top. With neither present the view is appended.
        for (i=0; i< getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == originalView || child instanceof StageVolumeView) {
                break;
            }
        }
        addView(view, i, p);
    }

    /** Updates the hint when views are added.
     * @see android.view.ViewGroup#addView(android.view.View, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The hint depends on modelPartsShown, not on the children, so callers change the map
        // before adding or removing views.
        updateHint();

        super.addView(child, params);
    }

    /** Updates the hint when views are added.
     * @see android.view.ViewGroup#addView(android.view.View, int, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        updateHint();

        super.addView(child, index, params);
    }

    /** Updates the hint when views are removed.
     * @see android.view.ViewGroup#removeView(android.view.View)
     */
    @Override
    public void removeView(View view) {
        updateHint();
        super.removeView(view);
    }

    /** Updates the "empty hint" visibility.
     */
    private void updateHint() {
        if (stage != null && modelPartsShown != null && emptyStageHint != null) {
            synchronized (modelPartsShown) {
                // Shown only when enabled, nothing is on the stage and at least two menus exist.
                if (stage.isShowEmptyStageHint() && modelPartsShown.size() <= 0 && menuView.getMenuContainer().getNumberOfMenus() >= 2) {
                    emptyStageHint.setVisibility(VISIBLE);
                }
                else {
                    emptyStageHint.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /** Updates the positon and size of the given view for the given device.
     * @param p its layout params whose position and size will be set.
     * @param device the device in the area the given view represents.
     */
    private void updatePositionAndSize(FrameLayout.LayoutParams p, DeviceInArea device) {
        Point position = convertStageToViewCoordinates(device.getPosition());
        int itemSize = getItemSize(device.getDevice());
        p.width = itemSize; p.height = itemSize;
        // The item is centered on its stage position. Example: center (540, 960) and size 216 give
        // margins 432 and 852.
        p.leftMargin = position.x - itemSize/2;
        p.topMargin = position.y - itemSize/2;
    }

    /** Updates the positon and size of the given view for the given playback.
     * @param p its layout params whose position and size will be set.
     * @param additionalHeight an additional amount of pixels is added to the height (for playbacks connected to speakers and thus lowered below the drawing and dropping area).
     * @param playback the playback.
     */
    private void updatePositionAndSize(FrameLayout.LayoutParams p, Playback playback, int additionalHeight) {
        Point position = convertStageToViewCoordinates(playback.getPosition());
        int itemSize = getItemSize(playback);
        // The extra height only extends the view downwards. The top still follows itemSize, so the
        // box stays centered on the position.
        p.width = itemSize; p.height = itemSize + additionalHeight;
        p.leftMargin = position.x - itemSize/2;
        p.topMargin = position.y - itemSize/2;
    }

    /** The scale of the stage changed. */
    private void updateScaling() {
        synchronized (modelPartsShown) {
            for (Map.Entry<ModelPart, View> entry : modelPartsShown.entrySet()) {
                if (entry.getKey() instanceof DeviceInArea) {
                    LayoutParams p = (LayoutParams) entry.getValue().getLayoutParams();
                    updatePositionAndSize(p, (DeviceInArea) entry.getKey());
                    entry.getValue().setLayoutParams(p);
                    ((StageSpeakerView) entry.getValue()).updateUI();
                }
                if (entry.getKey() instanceof Playback) {
                    StagePlaybackView view = (StagePlaybackView) entry.getValue();
                    FrameLayout.LayoutParams p = (LayoutParams) entry.getValue().getLayoutParams();
                    updatePositionAndSize(p, (Playback) entry.getKey(), view.getSpacerHeight());
                    view.updateSpacerPresentation();
                    entry.getValue().setLayoutParams(p);
                    view.updateUI();
                }
            }
        }
    }

    /** Returns a view for the given device model part.
     * @param speaker the speaker.
     * @return a view for the given sreaker.
     */
    private AbstractStageItemView getSpeakerView(SpeakerModel speaker) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so the caller chooses index and layout params.
        StageSpeakerView view = (StageSpeakerView) inflater.inflate(R.layout.stage_speaker, this, false);
        // The menu item width is skipped only when the custom speaker function is both enabled and
        // exclusive.
        if (!stage.isCustomSpeakerFunctionEnabled() || !stage.isCustomSpeakerFunctionOnly()) {
            view.setMenuItemWidth(menuView.getMenuContainer().getMenu(sourcesMenuIndex).getItemIconWidth());
        }
        view.setSpeaker(speaker);
        view.setAudioAnalyzeService(audioAnalyzeService, stage);
        return view;
    }

    /** Returns a view for the given playback model part.
     * @param playback the playback.
     * @return a view for the given playback.
     */
    private StagePlaybackView getPlaybackView(Playback playback, AbstractDataSource datasource) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StagePlaybackView view = (StagePlaybackView) inflater.inflate(R.layout.stage_playback, this, false);
        view.setMenuItemWidth(menuView.getMenuContainer().getMenu(sourcesMenuIndex).getItemIconWidth());
        view.setPlayback(playback);
        view.setAudioAnalyzeService(audioAnalyzeService, stage);
        view.setDataSource(datasource);
        return view;
    }

    /** We have received a playback that we do not know yet.
     * @param playback a playback that is not in modelPartsShown yet. */
    private void playbackAdded(final Playback playback) {
        synchronized (modelPartsShown) {
            if (modelPartsShown.containsKey(playback)) {
                return;
            }
        }

        ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
            StagePlaybackView view = getPlaybackView(playback, null);
            view.updateSpacerPresentation();
            final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(0, 0);
            updatePositionAndSize(p, playback, view.getSpacerHeight());
            synchronized (modelPartsShown) {
                modelPartsShown.put(playback, view);
            }
            addView(view, p);
        } } );
    }

    /** Starts a thread to wait a bit and then open the playback dialog.
     * @param playback the playback to open the dialog for; nothing is done if null.
     * @param afterMs the delay in milliseconds.
     * @param closeIfAlreadyOpen true if to to close the playback view instead if it is already open.
     */
    private void scheduleOpenPlaybackDialog(final Playback playback, final long afterMs, final boolean closeIfAlreadyOpen) {
        // Only one dialog opening is pending at a time; requests made meanwhile are dropped, not
        // queued. When the delay ends the flag is cleared, and a playback without a playlist is
        // skipped.
        if ( playback != null && !openPlaybackDialogScheduled) {
            openPlaybackDialogScheduled  = true;
            Thread thread = new Thread() { public void run() {
                try {
                    Thread.sleep(afterMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                openPlaybackDialogScheduled = false;
                if (playback.getPlaylist() != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                        dialogHandler.openPlaybackDialog(playback, closeIfAlreadyOpen);
                    } } );
                }
            } };
            thread.start();
        }
    }

    /** A deviceInArea was removed from the stage.
     * @param device a deviceInArea that is in modelPartsShown and needs to be removed. */
    private void deviceRemoved(DeviceInArea device) {
        View view;
        synchronized (modelPartsShown) {
            view = modelPartsShown.remove(device);
        }
        if (view != null) {
            if (view instanceof StageSpeakerView) {
                ((StageSpeakerView) view).dispose();
            }
            // A view being dragged lives in windowLayout, so it is removed from both parents;
            // removing it from the one that does not hold it has no effect.
            removeView(view);
            windowLayout.removeView(view);
        }
    }

    /** A playback was removed from the stage.
     * @param playback a playback that is in modelPartsShown and needs to be removed. */
    private void playbackRemoved(Playback playback) {
        View view;
        synchronized (modelPartsShown) {
            view = modelPartsShown.remove(playback);
        }
        if (view != null) {
            if (view instanceof StagePlaybackView) {
                ((StagePlaybackView) view).dispose();
            }
            removeView(view);
            windowLayout.removeView(view);
        }
    }

    /** A model part was added.
     * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementAdded(de.allevel.fxl.modeling.ModelEvent)
     */
    public void modelElementAdded(final ModelEvent event) {
        handleAutomaticOpeningAndClosingOfPlaybackDialog(event);

        if (event.getModelPart () instanceof DeviceInArea) {
            deviceAdded((DeviceInArea) event.getModelPart());
        }

        if (event.getModelPart () instanceof Playback) {
            Playback playback = (Playback) event.getModelPart();
            playbackAdded(playback);

            // On small portrait displays one playlist entry is enough for auto-opening; otherwise
            // two are needed.
            int numberOfItemsNeededToOpenDialog = 2;
            if (!configuration.isXLargeDisplay() && !configuration.isLandscape()) {
                numberOfItemsNeededToOpenDialog = 1;
            }

            if (stage.isOpenPlaylistAutomatically() && !stage.isOpenPlaylistForLatestRunningPlayback() && playback.getPlaylist().getEntry().size() >= numberOfItemsNeededToOpenDialog) {
                scheduleOpenPlaybackDialog(playback, 100, false);
            }
        }

        // An entry added to a playlist that now holds more than one entry opens the dialog of the
        // shown playback owning that playlist.
        if (stage.isOpenPlaylistAutomatically() && event.getParentPart() instanceof Playlist && event.getModelPart() instanceof AbstractPlaylistEntry) {
            final Playlist playlist = (Playlist) event.getParentPart();
            if (playlist.getEntry().size() > 1) {
                synchronized (modelPartsShown) {
                    for (ModelPart part: modelPartsShown.keySet()) {
                        if (part instanceof Playback) {
                            if (((Playback) part).getPlaylist() == playlist) {
                                // we found the playback the entry belongs to
                                scheduleOpenPlaybackDialog((Playback) part, 750, false);
                                break;
                            }
                        }
                    }
                }
            }
        }

        updateSpeakersIfNeeded(event);
    }

    /** Handles opening or closing of the playback dialog when a playback changes its state.
     * @param event the model change event if it is for a playback.
     */
    private void handleAutomaticOpeningAndClosingOfPlaybackDialog(ModelEvent event) {
        // handle setting where the dialog is auto opened for the latest playing playback and possibly closes after the last playback finished
        if (event.getAttribute() == "state") {
            // "state" changes are expected only from playbacks; the parent is cast without a
            // check.
            final Playback playback = (Playback) event.getParentPart();
            LOGGER.info("Playback state changed: " + playback + " -> " + playback.getState());
            // With the latest-running option, a playback that starts playing opens its dialog. A
            // playback pausing or stopping while its dialog is open either hands the dialog to
            // another playing playback, or, if none plays and the close option is set, closes it.
            if (stage.isOpenPlaylistForLatestRunningPlayback() && playback.getState() == PlaybackState.PLAYING_LITERAL) {
                // if we start a playback and wants latest to open is set then open
                scheduleOpenPlaybackDialog(playback, 500, false);
            }
            else if ((playback.getState() == PlaybackState.PAUSED_LITERAL || playback.getState() == PlaybackState.STOPPED_LITERAL) && dialogHandler.isPlaybackDialogOpenFor(playback)) {
                // if the playbak that just stopped has a dialog open and a close is wanted then close
                Playback otherRunningPlayback = null;
                for (Playback cplayback: stage.getPlayback()) {
                    if (cplayback.getState() == PlaybackState.PLAYING_LITERAL) {
                        otherRunningPlayback = cplayback;
                        break;
                    }
                }
                if (stage.isOpenPlaylistForLatestRunningPlayback() && otherRunningPlayback != null) {
                    scheduleOpenPlaybackDialog(otherRunningPlayback, 500, false);
                }
                else if (stage.isClosePlaylistAfterLastPlaybackStopped() && otherRunningPlayback == null) {
                    dialogHandler.closePlaybackDialogIfOpen();
                }
            }
        }
    }

    /** A model part was removed.
     * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementRemoved(de.allevel.fxl.modeling.ModelEvent)
     */
    public void modelElementRemoved(final ModelEvent event) {
        if (event.getModelPart () instanceof DeviceInArea) {
            ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                deviceRemoved((DeviceInArea) event.getModelPart());
            } } );
        }
        if (event.getModelPart () instanceof Playback) {
            ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                playbackRemoved((Playback) event.getModelPart());
            } } );
        }
    }

   /** A model part was changed.
    * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementChanged(de.allevel.fxl.modeling.ModelEvent)
    */
   public void modelElementChanged(final ModelEvent event) {
       if (event.getAttribute() == "customFeatureVolume" ||
           event.getAttribute() == "remoteVolume" ||
           event.getAttribute() == "masterVolume" ||
           event.getAttribute() == "masterVolume" ||
           event.getAttribute() == "volume" ||
           (event.getParentPart() instanceof NativeOutputDevice && event.getAttribute() == "volume")) {
           RemoteMelririx remoteMelririxForMasterVolume = null;
           if (stage != null && stage.getDesiredControlMasterVolumeOf() != null && AbstractPlaybackService.melririxFamilyHandler != null) {
               Map<String, RemoteMelririx> remoteWhaales = AbstractPlaybackService.melririxFamilyHandler.findRemoteWhaalesWithConnectedSpeakers();
               remoteMelririxForMasterVolume = remoteWhaales.get(stage.getDesiredControlMasterVolumeOf());
           }
           // The master volume view is revealed for any volume change except remote and
           // custom-feature volume. If a remote melririx is selected to control master volume, only
           // that melririx's masterVolume change reveals it.
           final boolean showMaster = event.getAttribute() != "remoteVolume" && event.getAttribute() != "customFeatureVolume" &&
                                      (remoteMelririxForMasterVolume == null || (event.getParentPart() == remoteMelririxForMasterVolume && event.getAttribute() == "masterVolume"));
           post(new Runnable() { public void run() { revealVolumeViewsIfNeeded(event.getParentPart(), showMaster); }});
       }

       if (event.getParentPart() instanceof Stage && event.getAttribute() == "scale") {
           ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
               updateScaling();
           } });
       }
       else
           if (event.getParentPart() instanceof Stage && event.getAttribute() == "stretchCoordinates") {
                   // the margins depend on stretching, so recalculate the bounds and the layout of all items
                   ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                       // Stretching changes the margins, so the bounds are recomputed before every
                       // item is laid out again.
                       boundsKnown();
                       updateScaling();
                   } });
               }
           else
               if (event.getParentPart() instanceof Stage && event.getAttribute() == "showEmptyStageHint") {
                       ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                           updateHint();
                       } });
                   }
               else {
                   updateSpeakersIfNeeded(event);

                   if (event.getParentPart() instanceof XyzCoordinate) {
                       synchronized (modelPartsShown) {
                           // A position change has the coordinate as parent part. Its own parent
                           // is the DeviceInArea or Playback the map is keyed on.
                           final View fViewOfDevice = modelPartsShown.get(event.getParentPart().get_ParentPart());
                           if (fViewOfDevice instanceof StageSpeakerView) {
                               final DeviceInArea device = (DeviceInArea) event.getParentPart().get_ParentPart();
                               ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                                   LayoutParams p = (LayoutParams) fViewOfDevice.getLayoutParams();
                                   updatePositionAndSize(p, device);
                                   fViewOfDevice.setLayoutParams(p);
                               } });
                           }
                           else
                               if (fViewOfDevice instanceof StagePlaybackView) {
                                   final StagePlaybackView playbackView = (StagePlaybackView) fViewOfDevice;
                                   final Playback playback = (Playback) event.getParentPart().get_ParentPart();
                                   ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                                       LayoutParams p = (LayoutParams) playbackView.getLayoutParams();
                                       updatePositionAndSize(p, playback, playbackView.getSpacerHeight());
                                       playbackView.setLayoutParams(p);
                                   } });
                               }
                       }
                   }
               }
   }

   /** Reveals all volume views for which volume was changed and schedules hiding.
    * @param part the part that changed volume, might be the stage for master.
    * @param showMaster true if to reveal the master volume.
    */
    private void revealVolumeViewsIfNeeded(ModelPart part, boolean showMaster) {
        // The master volume view only appears while the speakers list is hidden.
        if (!stage.isSpeakersListVisible() && showMaster && volumeView == null) {
            showStageVolumeView(null, StageVolumeView.UNDEFINED_ANGLE);
        }

        synchronized (modelPartsShown) {
            for (View view: modelPartsShown.values()) {
                if (view instanceof StageSpeakerView) {
                    StageSpeakerView speakerView = (StageSpeakerView) view;
                    // A speaker gets a volume view in three cases: it is the changed part (or the
                    // stage changed) and it is connected; its Airport changed and a remote melririx
                    // uses it; or, for non-master changes, a custom feature runs on its Airport.
                    // Each speaker view appears at most once in visibleVolumeViews.
                    if (((speakerView.getSpeaker() == part || part == stage) && speakerView.isConnected()) ||
                        (speakerView.getSpeaker().getDrivenBy() == part && getRemoteMelririx(speakerView.getSpeaker()) != null) ||
                        (!showMaster && speakerView.getSpeaker().getDrivenBy() instanceof Airport && ((Airport) speakerView.getSpeaker().getDrivenBy()).getCustomFeatureRunning() != null)) {
                        if (!visibleVolumeViews.containsKey(speakerView)) {
                            StageVolumeView cVolumeView = speakerView.createVolumeView(null, StageVolumeView.UNDEFINED_ANGLE);
                            revealVolumeView(cVolumeView);
                            visibleVolumeViews.put(speakerView, cVolumeView);
                        }
                    }
                }
            }
        }

        if (visibleVolumeViews.size() > 0 || volumeView != null) {
            scheduleHidingOfVisibleVolumeViews();
        }
    }

    /** Starts a thread to wait a bit and hide any visible volume views. */
    private void scheduleHidingOfVisibleVolumeViews() {
        // Each call pushes the deadline out. One polling thread wakes every 100 ms and hides
        // everything once no change has arrived for 1 s. Example: changes at 0 and 0.8 s hide the
        // views at about 1.8 s.
        hideVolumeViewsAfter = System.currentTimeMillis() + 1000; // 1s timeout for hiding volume views
        if (!scheduledHidingVolumeViews) {
            scheduledHidingVolumeViews = true;
            Thread thread = new Thread() { public void run() {
                while (System.currentTimeMillis() < hideVolumeViewsAfter) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                scheduledHidingVolumeViews = false;
                post(new Runnable() { public void run() {
                    synchronized (modelPartsShown) {
                        for (StageVolumeView theVolumeView: visibleVolumeViews.values()) {
                            hideVolumeViewIfNeeded(theVolumeView);
                        }
                        visibleVolumeViews.clear();
                    }
                    if (volumeView != null) {
                        hideVolumeViewIfNeeded(volumeView);
                        volumeView = null;
                    }
                } });
            } };
            thread.start();
        }
    }

    /** Make sure that the speaker view of a changed speaker or airport is updated.
     * @param event the model event.
     */
    private void updateSpeakersIfNeeded(final ModelEvent event) {
        if (event.getParentPart() instanceof SpeakerModel || event.getParentPart() instanceof Airport) {
            synchronized (modelPartsShown) {
                ModelPart part = event.getParentPart();
                // An Airport change is mapped to the first shown speaker it drives, and only that
                // speaker's view is updated.
                if (part instanceof Airport) {
                    for (ModelPart shown: modelPartsShown.keySet()) {
                        if (shown instanceof DeviceInArea) {
                            DeviceInArea shownDevice = (DeviceInArea) shown;
                            if (shownDevice.getDevice() instanceof SpeakerModel) {
                                SpeakerModel shownSpeaker = (SpeakerModel) shownDevice.getDevice();
                                if (shownSpeaker.getDrivenBy() == part) {
                                    part = shownSpeaker;
                                    break;
                                }
                            }
                        }
                    }
                }
                // find the view showing the speaker
                View viewOfPart = null;
                for (Map.Entry<ModelPart, View> shown : modelPartsShown.entrySet()) {
                    if (!(shown.getKey() instanceof DeviceInArea)) {
                        continue;
                    }
                    DeviceInArea shownDevice = (DeviceInArea) shown.getKey();
                    if (shownDevice.getDevice() == part) {
                        viewOfPart = shown.getValue();
                        break;
                    }
                }

                if (viewOfPart instanceof StageSpeakerView) {
                    final View fViewOfPart = viewOfPart;
                    ((Activity) getContext()).runOnUiThread(new Runnable() { public void run() {
                        ((StageSpeakerView) fViewOfPart).updateUI();
                    } });
                }
            }
        }
    }

    /** There are currently more than one finger on the screen. */
    @Override
    public void setMoreThanOneFingerDown(boolean moreThanOneFinger) {
        this.moreThanOneFingerDown = moreThanOneFinger;
    }

    /* Handles taps and drags on this view.
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Subtracting the margins and adding them back leaves the raw screen position, truncated
        // to whole pixels. Every stage conversion in one gesture uses this same frame, and
        // draggingOffset is taken from it too, so a constant shift between frames cancels out
        // while an object is dragged.
        Point viewCoordinate = convertScreenToViewCoordinates(event.getRawX(), event.getRawY());
        viewCoordinate.x += leftMargin;
        viewCoordinate.y += topMargin;

        // Once a rotation is recognized, any drag or tap in progress is finished at the current
        // point and the tapped object is released.
        if (rotationGestureDetector.onTouchEvent(event)) {
            wasRotation = true;
            setViewVisibilityOfTappedObject(false);
            if (tappedObject != null) {
                finishMove(viewCoordinate);
                resetTappedObject();
                tappedObject = null;
            }
        }
        else {
            // With several fingers the rotation and scale detectors take over, and a pending drag
            // is finished the same way.
            if (moreThanOneFingerDown || event.getPointerCount() > 1) { // for multi-gesture the rotation/scale detector is used instead of checking all fingers for a long tap or a non-moving tap
                setViewVisibilityOfTappedObject(false);
                if (tappedObject != null) {
                    finishMove(viewCoordinate);
                    resetTappedObject();
                    tappedObject = null;
                }
            }
            else {
                // single tap or move on speaker/playback

                // a new touch starts
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startedDraggingAt = viewCoordinate;
                    fingerDown = true;
                    didZoom = false;
                    dragged = false;
                    longTapped = false;
                    tapCounter++;
                }

                // handle the swipe gesture if nothing else is going on
                if (!wasRotation && !didZoom && !dragged && !longTapped && tappedObject == null) {
                    if (swipeGestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                }

                // start the long tap detection and find the tapped object
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handleLongTap();

                    // see if a speaker is tapped
                    findSpeakerAndAssignToTappedObject(viewCoordinate, false);
                    XyzCoordinate position = getPositionOfTappedObject();
                    if (position != null) {
                        convertViewToStageCoordinates(viewCoordinate.x, viewCoordinate.y, tempCoordinate);
                        // The offset keeps the grab point: it is the object's stage position minus
                        // the finger's. Example: an object at x=40 and a finger at x=43 give -3,
                        // so when the finger reaches 50 the object is placed at 47 instead of
                        // jumping under the finger.
                        draggingOffset.setX(position.getX() - tempCoordinate.getX());
                        draggingOffset.setY(position.getY() - tempCoordinate.getY());
                    }

                    // locked speakers are not brought to the front since they cannot be dragged
                    if (!(tappedObject instanceof DeviceInArea) || allowDraggingAndZoomingOfSpeakers()) {
                        bringTappedObjectToFrontButBehindSpeakerList();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE && !wasRotation) {
                    // No drag starts within the 10 px slop or after a long tap.
                    if (tappedObject!= null && movedSinceStart(viewCoordinate) && !longTapped) {
                        boolean firstMove = !dragged;
                        dragged = true;
                        if (tappedObject != null) {
                            convertViewToStageCoordinates(viewCoordinate.x, viewCoordinate.y, tempCoordinate);
                            final boolean outsideStageView = isOutsideStageView(viewCoordinate);
                            if (tappedObject instanceof DeviceInArea) {
                                if (allowDraggingAndZoomingOfSpeakers()) {
                                    if (firstMove) {
                                        MelririxUtilities.indicateOk(getContext());
                                    }
                                    DeviceInArea dia = (DeviceInArea) tappedObject;
                                    XyzCoordinate position = dia.getPosition();
                                    setMarginViewsVisible(true);
                                    // The speaker's model position is written directly. The view
                                    // is not moved here; its layout follows when
                                    // modelElementChanged sees the change of this XyzCoordinate.
                                    snapCoordinateWithOtherObjects(tempCoordinate.getX() + draggingOffset.getX(), tempCoordinate.getY() + draggingOffset.getY(), position, dia, false);

                                    synchronized (modelPartsShown) {
                                        final AbstractStageItemView view = (AbstractStageItemView) modelPartsShown.get(tappedObject);
                                        view.setTrash(outsideStageView);

                                        // An unavailable speaker shows the trash symbol while
                                        // dragged.
                                        if (!dia.getDevice().isAvailable()) {
                                            menuView.revealTrash();
                                            view.setForceTrashSymbol(true);
                                        }
                                        else {
                                            menuView.hideTrash(true);
                                            view.setForceTrashSymbol(false);
                                        }
                                    }

                                    if (outsideStageView) {
                                        menuView.getMenuContainer().revealMenu(speakersMenuIndex, true);
                                    }
                                }
                            }
                            else if (tappedObject instanceof Playback) {
                                if (firstMove) {
                                    MelririxUtilities.indicateOk(getContext());
                                }

                                menuView.revealTrash();

                                Playback playback = (Playback) tappedObject;
                                XyzCoordinate position = playback.getPosition();
                                snapCoordinateWithOtherObjects(tempCoordinate.getX() + draggingOffset.getX(), tempCoordinate.getY() + draggingOffset.getY(), position, playback, false);
                                playbackDragged((Playback) tappedObject, outsideStageView);
                            }

                            // Leaving the view closes any open dialog and brings the speakers list
                            // back.
                            if (outsideStageView) {
                                dialogHandler.closeOpenDialog();
                                revealSpeakersListIfNeeded(0);
                                return true;
                            }
                            else {
                                if (!(tappedObject instanceof DeviceInArea) || allowDraggingAndZoomingOfSpeakers()) {
                                    hideSpeakersListForDragging();
                                }
                                else {
                                    return true;
                                }
                            }
                        }
                        return true;
                    }
                    else if (volumeView != null && !isRotating) {
                        volumeView.movedTo(viewCoordinate .x,  viewCoordinate.y);
                        return true;
                    }
                }
            }

            if (!moreThanOneFingerDown && !wasRotation && tappedObject == null && !didZoom && !dragged && !longTapped) {
                // A plain tap on the empty stage toggles the menus if that option is on.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1 && configuration.isChangeMenusOnTapStage() && !movedSinceStart(viewCoordinate)) {
                    menuView.getMenuContainer().toggleMenu();
                    MelririxUtilities.indicateOk(getContext());
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                didZoom = false;
                boolean wasR = wasRotation;
                wasRotation = false;
                // Per-gesture flags are reset on release or cancel.
                fingerDown = false;
                moreThanOneFingerDown = false;

                // drag was completed
                if (tappedObject != null) {
                    // Finishing a move also clears the snap lines.
                    isRotating = false;
                    finishMove(viewCoordinate);
                    resetTappedObject();

                    snapX = -1;
                    snapY = -1;
                    invalidate();
                }
                else {
                    // no object was tapped, hide any volume view
                    handleTouchUp(wasR);
                }
            }
            else {
                // Pinch zoom needs dragging allowed, no rotation in progress, and at least one
                // item on the stage.
                if (!isRotating) {
                    if (allowDraggingAndZoomingOfSpeakers()) {
                        synchronized (modelPartsShown) {
                            if (modelPartsShown.size() > 0) {
                                zoomDetector.onTouchEvent(event);
                            }
                        }
                    }
                }
            }
        }

        // All touches are consumed.
        return true;
    }

    /** Returns true if the stage was zoomed during the current gesture. */
    @Override
    public boolean isZooming() {
        return didZoom;
    }


    /** Initializes a long tap timer. */
    private void handleLongTap() {
        // Every ACTION_DOWN increments tapCounter. A timer started for an earlier touch therefore
        // sees a different value after its sleep and does nothing.
        final long fTapCounter = tapCounter;

        Thread thread = new Thread() { public void run() {
            try {
                Thread.sleep(LONG_TAP_DURATION);
            } catch (InterruptedException e) {}
            // A long tap needs 500 ms without drag or zoom on the same touch. The tap itself only
            // fires while the finger is still down and alone, but the tapped object is reset
            // either way.
            if (!dragged && !didZoom && tapCounter == fTapCounter) {
                ((MainActivity) getContext()).runOnUiThread(new Runnable() { public void run() {
                    // even long tap only opens if finger still down
                    if (fingerDown && !moreThanOneFingerDown) {
                        // Storing the result in longTapped stops this touch from starting a drag
                        // and from firing a second, ordinary tap in finishMove.
                        longTapped = onTap(startedDraggingAt, true);
                    }
                    resetTappedObject();
                } } );
            }
        } };
        thread.start();
    }

    /* Finds the speaker below the coordinates.
     * @param viewCoordinate the coordinates.
     * @param findOnly just returns the speaker instead of assigning the tapped object.
     * @return the found stage speaker view if parameter <code>findOnly</code> is set.
     */
    @Override
    public StageSpeakerView findSpeakerAndAssignToTappedObject(Point viewCoordinate, boolean findOnly) {
        synchronized (modelPartsShown) {
            for (Map.Entry<ModelPart, View> entry : modelPartsShown.entrySet()) {
                // Bounds come from the child's laid-out position (getLeft/getTop), whereas onTap
                // tests against the layout params.
                if (viewCoordinate.x < entry.getValue().getLeft() || viewCoordinate.x > entry.getValue().getWidth() + entry.getValue().getLeft() ||
                    viewCoordinate.y < entry.getValue().getTop()  || viewCoordinate.y > entry.getValue().getHeight() + entry.getValue().getTop()) {
                    continue;
                }
                if (!findOnly) {
                    // Entries are visited in HashMap order, which is arbitrary, and the last
                    // covering item wins. Once a playback was taken, no later speaker replaces it.
                    // In assign mode the method always returns null.
                    if (!(tappedObject instanceof Playback)) { // do not tap speakers through playbacks
                        tappedObject = entry.getKey();
                    }
                }
                else {
                    if (entry.getValue() instanceof StageSpeakerView) {
                        return(StageSpeakerView) entry.getValue();
                    }
                }
            }
            return null;
        }
    }

    /** Returns the position of the tapped object. */
    private XyzCoordinate getPositionOfTappedObject() {
        XyzCoordinate position = null;
        if (tappedObject instanceof DeviceInArea) {
            DeviceInArea dia = (DeviceInArea) tappedObject;
            position = dia.getPosition();
        }
        else
            if (tappedObject instanceof Playback) {
                Playback playback = (Playback) tappedObject;
                position = playback.getPosition();
            }
        return position;
    }

    /** Brings any tapped object into foreground but behind the speaker list.
     */
    private void bringTappedObjectToFrontButBehindSpeakerList() {
        if (tappedObject != null) {
            synchronized (modelPartsShown) {
                View view = modelPartsShown.get(tappedObject);
                if (view != null && view.getParent() != windowLayout) {
                    ((ViewGroup)view.getParent()).removeView(view);
                    // The dragged view moves into the window layout just below the speakers list,
                    // so it can pass over margins and menu and above the other items while the
                    // list stays on top. If the list is at index 0 or not found, the view is
                    // appended and the list is moved to the end.
                    int index = windowLayout.indexOfChild(((MainActivity) getContext()).getSpeakersListView());
                    if (index > 0) {
                        windowLayout.addView(view, index);
                    }
                    else {
                        windowLayout.addView(view);
                        View speakerListView = ((MainActivity) getContext()).getSpeakersListView();
                        ViewGroup originalSpeakerListViewParent = (ViewGroup) speakerListView.getParent();
                        originalSpeakerListViewParent.removeView(speakerListView);
                        windowLayout.addView(speakerListView);
                    }
                }
            }
        }
    }

    /** Finish a move of an object around the view area.
     * @param viewCoordinate the coordinates where the tap was released.
     */
    private void finishMove(Point viewCoordinate) {
        if (tappedObject instanceof Playback) {
            Playback playback = (Playback) tappedObject;
            // A dragged playback released outside the view is removed together with its playlist;
            // released inside, it may attach to a speaker. Without a drag the release counts as a
            // tap, unless a long tap already handled the touch.
            if (dragged) {
                if (isOutsideStageView(viewCoordinate)) {
                    removePlaybackFromStage(playback);
                    MelririxUtilities.indicateOk(getContext());
                }
                else {
                    playbackDropped(playback);
                }
            }
            else {
                // a long tap was already handled
                if (!longTapped) {
                    if (!onTap(viewCoordinate, false)) {
                        MelririxUtilities.indicateNotOk(getContext());
                    }
                }
            }
        }

        if (tappedObject instanceof DeviceInArea) {
            DeviceInArea device = (DeviceInArea) tappedObject;
            if (dragged) {
                // Locked speakers ignore the drag. A speaker dragged outside is removed from the
                // stage.
                if (allowDraggingAndZoomingOfSpeakers()) {
                    if (isOutsideStageView(viewCoordinate)) {
                        stage.removeDeviceInArea(device);
                        MelririxUtilities.indicateOk(getContext());
                    }
                    else {
                        MelririxUtilities.indicateOk(getContext());
                    }
                }
            }
            else {
                // this is called for both long tap and simple tap
                SpeakerModel speaker = (SpeakerModel) device.getDevice();
                Airport airport = (Airport) speaker.getDrivenBy();
                // A tap toggles the speaker only if its Airport is available, already on, or runs
                // a custom feature.
                if (airport.isAvailable() || airport.isSwitchedOn() || airport.getCustomFeatureRunning() != null) {
                    SpeakerListViewAdapter.handleTapOnSpeaker(speaker, getContext());
                }
                else {
                    MelririxUtilities.indicateNotOk(getContext());
                }
            }
        }
    }

    /** Returns the stage item that is in the center of the stage.
     * @param toFind the type of item to find.
     * @return the item of the supplied class type that is in the center or null.
     */
    public <T extends ModelPart> T findStageItemInTheCenter(Class<T> toFind) {
        T key = null;
        Rect rect = null;
        for (Map.Entry<ModelPart, View> entry : modelPartsShown.entrySet()) {
            if (!toFind.isAssignableFrom(entry.getKey().getClass())) {
                continue;
            }

            Rect itemRect = new Rect();
            entry.getValue().getHitRect(itemRect);
            // Label heights are trimmed from both sides and from the bottom, so labels do not
            // count as overlap. The center rectangle is sized from the first matching item, and
            // the first intersecting item in map order is returned.
            int itemLabelHeight = ((AbstractStageItemView)entry.getValue()).getBoxView().getMeasuredHeight(); // ignore labels themselves
            if (rect == null) {
                rect = new Rect();
                rect.left = getMeasuredWidth() / 2 - entry.getValue().getMeasuredWidth() / 2 + itemLabelHeight;
                rect.right = getMeasuredWidth() / 2 + entry.getValue().getMeasuredWidth() / 2 - itemLabelHeight;
                rect.top = getMeasuredHeight() / 2 - (entry.getValue().getMeasuredHeight() - itemLabelHeight) / 2;
                rect.bottom = getMeasuredHeight() / 2 + (entry.getValue().getMeasuredHeight() - itemLabelHeight) / 2;
            }
            itemRect.left += itemLabelHeight;
            itemRect.right -= itemLabelHeight;
            itemRect.bottom -= itemLabelHeight;

            if (Rect.intersects(rect, itemRect)) {
                key = (T) entry.getKey();
                break;
            }
        }
        return key;
    }

    /** Returns the item that intersects with the given view.
     * @param view the view to intersect with.
     * @return the found item of the searched type or null if none is found.
     */
    private <T extends ModelPart> T findStageItemThatIntersectsWithView(StagePlaybackView view, Class<T> toFind) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        // The dragged view's bottom is shortened by the label but extended by its spacer height.
        // Candidates are trimmed with the dragged view's label height, not their own, and the
        // dragged view itself is skipped.
        int itemLabelHeight = view.getBoxView().getMeasuredHeight(); // ignore labels themselves
        rect.left += itemLabelHeight;
        rect.right -= itemLabelHeight;
        rect.bottom -= itemLabelHeight - view.getSpacerHeight();

        T key = null;
        for (Map.Entry<ModelPart, View> entry : modelPartsShown.entrySet()) {
            if (entry.getValue() == view) {
                continue;
            }

            if (!toFind.isAssignableFrom(entry.getKey().getClass())) {
                continue;
            }

            Rect itemRect = new Rect();
            entry.getValue().getHitRect(itemRect);
            itemRect.left += itemLabelHeight;
            itemRect.right -= itemLabelHeight;
            itemRect.bottom -= itemLabelHeight;

            if (Rect.intersects(rect, itemRect)) {
                key = (T) entry.getKey();
                break;
            }
        }
        return key;
    }

    /** A playback is dragged, possibly over a speaker.
     * @param outsideStageView
     */
    private void playbackDragged(Playback playback, boolean outsideStageView) {
        StagePlaybackView view = (StagePlaybackView) modelPartsShown.get(playback);
        view.setTrash(outsideStageView);
        if (!outsideStageView) {
            DeviceInArea device = findStageItemThatIntersectsWithView(view, DeviceInArea.class);
            device = checkIfDeviceAllowsDrop(device);
            animateDropAllowedFor(device, view);
            if (device == null) {
                // no speaker below, show the label without space
                view.setLabelWithSpace(false);
            }
            // Moving off every speaker drops the playback's exclusive device.
            if (device == null && playback.getExclusiveDevice() != null) {
                // moved away from the speaker, so the playback is no longer exclusive for it
                playback.setExclusiveDevice(null);
            }
        }
    }


    /** Checks if the specified device allows to be used as exclusive speaker for a playback.
     * @param device the device to check.
     * @return the specified device if it allows drop.
     */
    private DeviceInArea checkIfDeviceAllowsDrop(DeviceInArea device) {
        if (device != null) {
            SpeakerModel speaker = (SpeakerModel) device.getDevice();
            Airport airplayDevice = (Airport) speaker.getDrivenBy();
            // A speaker accepts a playback only if its Airport is available and runs no custom
            // feature.
            if (airplayDevice.getCustomFeatureRunning() != null) {
                device = null;
            }
            else
                if (!airplayDevice.isAvailable()) {
                    device = null;
                }
        }
        return device;
    }

    /** A playback is dragged outside the canvas and is now removed from stage. */
    private void removePlaybackFromStage(Playback playback) {
        stage.removePlayback(playback);
        ((AirSuite)stage.get_RootPart()).getPlaylists().removePlaylist(playback.getPlaylist());
    }

    /** Handle a playback dropped over a speaker.
     */
    private void playbackDropped(Playback playback) {
        synchronized (modelPartsShown) {
            StagePlaybackView view = (StagePlaybackView) modelPartsShown.get(playback);
            final DeviceInArea device = findStageItemThatIntersectsWithView(view, DeviceInArea.class);
            if (device != null) {
                Rect rect = new Rect();
                view.getHitRect(rect);
                view.requestFocus();
                // The playback becomes exclusive for the speaker and takes its x and y; z is left
                // as it was.
                playback.setExclusiveDevice(device.getDevice());
                StageSpeakerView speakerView = (StageSpeakerView) modelPartsShown.get(device);
                Rect speakerRect = new Rect();
                speakerView.getHitRect(speakerRect);
                XyzCoordinate position = playback.getPosition();
                position.setX(device.getPosition().getX());
                position.setY(device.getPosition().getY());

                view.setSpacerHeight(1.1f);
            }
        }
        MelririxUtilities.indicateOk(getContext());
    }

    /** Puts the tapped object back into the stage and reset anything involved in dragging.
     */
    private void resetTappedObject() {
        menuView.hideTrash(true);

        if (tappedObject != null) {
            if (modelPartsShown != null) {
                synchronized (modelPartsShown) {
                    View view = modelPartsShown.get(tappedObject);
                    // Puts a view that was moved into the window layout back into the stage, with
                    // speakers behind playbacks again.
                    if (view != null && view.getParent() != this) {
                        windowLayout.removeView(view);
                        if (tappedObject instanceof DeviceInArea) {
                            addViewBehindPlaybacks(view, (FrameLayout.LayoutParams) view.getLayoutParams());
                        }
                        else {
                            addView(view, (LayoutParams) view.getLayoutParams());
                        }

                        ((AbstractStageItemView) view).updateUI();
                        ((AbstractStageItemView) view).finishedDraggingAround();
                    }
                }
            }
        }

        // These steps run whether or not an object was tapped.
        setMarginViewsVisible(false);
        animateDropAllowedFor(null, null);
        revealSpeakersListIfNeeded(0);
        tappedObject = null;
    }

    /** Opens the speakers list when all dragging finished. */
    private void revealSpeakersListIfNeeded(final long afterDuration) {
        // Restores the list only if a drag hid it, using the visibility from before the drag,
        // either at once or after the delay on a background thread.
        if (draggingSth) {
            // restore speaker list visibility
            draggingSth = false;
            if (afterDuration == 0) {
                stage.setSpeakersListVisible(speakerViewVisibleBeforeStartDragging);
            }
            else {
                Thread thread = new Thread() { public void run() {
                    try {
                        Thread.sleep(afterDuration);
                    } catch (InterruptedException e) {}
                    stage.setSpeakersListVisible(speakerViewVisibleBeforeStartDragging);
                } };
                thread.start();
            }
        }
    }

    /** Hide the speakers list when a drag was started.
     */
    private void hideSpeakersListForDragging() {
        // The visibility from before the drag is captured only once per drag.
        if (!draggingSth) {
            draggingSth = true;
            speakerViewVisibleBeforeStartDragging = stage.isSpeakersListVisible();
            if (speakerViewVisibleBeforeStartDragging) {
                stage.setSpeakersListVisible(false);
            }
        }
    }

    /** Check if the object moved at least a bit since the start of dragging.
     * @param viewCoordinate the current coordinates.
     * @return true if it moved more than 10 pixels.
     */
    private boolean movedSinceStart(Point viewCoordinate) {
        // More than 10 px on either axis counts as a move: dx 8 with dy 11 is a move, dx 8 with dy
        // 8 is not. startedDraggingAt must have been set by ACTION_DOWN.
        return Math.abs(viewCoordinate.x - startedDraggingAt.x) > 10 || Math.abs(viewCoordinate.y - startedDraggingAt.y) > 10;
    }

    /** Returns true if moving and zooming of speakers by user is allowed.
     * The lockSpeakers flag needs to be off or the speakers mneu needs to be active.
     * @return true if moving and zooming of speakers by user is allowed.
     */
    private boolean allowDraggingAndZoomingOfSpeakers() {
        // The lock flag is ignored while the speakers menu is visible.
        return !stage.isLockSpeakers() || (menuView.getMenuContainer().getVisibleMenu() == speakersMenuIndex);
    }

    /** Fades the view of the tapped object (or the dragging highlight) out or in.
     * @param hidden whether to show or hide the view.
     */
    private void setViewVisibilityOfTappedObject(final boolean hidden) {
        // Only one fade runs at a time, and a view already in the target state is left alone.
        // fillAfter keeps the end alpha until the listener sets the final visibility.
        if (!animatingVisibility) {
            synchronized (modelPartsShown) {
                View view = modelPartsShown.get(tappedObject);
                if (view == null && myDraggingHighlight != null) {
                    view = myDraggingHighlight;
                }
                if (view != null && ((view.getVisibility() != INVISIBLE || !hidden) && (view.getVisibility() != VISIBLE || hidden))) {
                    final AlphaAnimation anim;
                    if (hidden) {
                        anim = new AlphaAnimation(1, 0);
                    }
                    else {
                        anim = new AlphaAnimation(0, 1);
                    }
                    anim.setDuration(500);
                    anim.setStartOffset(10);
                    anim.setFillAfter(true);
                    animatingVisibility = true;
                    anim.setAnimationListener(new ViewVisisbilityAnimationListener(hidden, view));
                    animatingVisibility = true;
                    view.startAnimation(anim);
                }
            }
        }
    }

    /** A listener that sets the final visibility of a view after fading it. */
    private final class ViewVisisbilityAnimationListener implements Animation.AnimationListener {

        private final boolean hidden;
        private final View fView;

        private ViewVisisbilityAnimationListener(boolean hidden, View fView) {
            this.hidden = hidden;
            this.fView = fView;
        }

        public void onAnimationStart(Animation animation) { }
        public void onAnimationRepeat(Animation animation) { }
        public void onAnimationEnd(Animation animation) {
            if (hidden) {
                fView.setVisibility(View.INVISIBLE);
            }
            else {
                fView.setVisibility(View.VISIBLE);
            }
            animatingVisibility = false;
        }
    }

    /** Snaps a dragged stage view with the stage coordinates of other stage views.
     * @param x the new absolute top-left-based x coordinate in 0-100 range.
     * @param y the new absolute top-left-based y coordinate in 0-100 range.
     * @param snapTo the coordinates are stored in the fields of this instance.
     * @param object the object currently dragged.
     * @param force currently not used for snapping.
     */
    private void snapCoordinateWithOtherObjects(double x, double y, XyzCoordinate snapTo, ModelPart object, boolean force) {
        if ((object instanceof DeviceInArea || object instanceof SpeakerModel) && stage.isSnapSpeakers()) {
            boolean doSnapX = false;
            boolean doSnapY = false;

            double originalX = x, originalY = y; // points without the forced snap
            // Center snapping: within SNAP_RADIUS of 50 the value is pulled to 50, e.g. x=48
            // becomes 50 while x=46.5 stays.
            if (Math.abs(x - MAX_X/2) < SNAP_RADIUS) {
                x = 50;
                doSnapX = true;
            }
            if (Math.abs(y - MAX_Y/2) < SNAP_RADIUS) {
                y = 50;
                doSnapY = true;
            }

            // is close to other objects ?
            if (object instanceof DeviceInArea || object instanceof SpeakerModel) {
                synchronized (modelPartsShown) {
                    // Each other speaker closer than SNAP_RADIUS on an axis pulls that axis onto
                    // its value. A later speaker in map order overrides an earlier one, and each
                    // comparison uses the value already snapped.
                    for (ModelPart part : modelPartsShown.keySet()) {
                        if (part != object) { // ignore itself
                            if (part instanceof DeviceInArea) {
                                DeviceInArea cDia = (DeviceInArea) part;
                                if (Math.abs(cDia.getPosition().getX() - x) < SNAP_RADIUS) {
                                    x = cDia.getPosition().getX();
                                    doSnapX = true;
                                }
                                if (Math.abs(cDia.getPosition().getY() - y) < SNAP_RADIUS) {
                                    y = cDia.getPosition().getY();
                                    doSnapY = true;
                                }
                            }
                        }
                    }
                }
            }

            // Left and top are always clamped to the margin area. Right is clamped only in
            // portrait and bottom only in landscape. Any clamp suppresses updating the snap lines.
            // Example: with leftStageOverSize 38.9, x=-45 becomes -38.9.
            boolean noLines = false;

            // enforce inside view bounds
            if (x < - leftStageOverSize) { // left
                noLines = true;
                doSnapX = true;
                x = - leftStageOverSize;
            }
            if (x > MAX_X + leftStageOverSize && !landscape) { // right
                noLines = true;
                doSnapX = true;
                x = MAX_X + leftStageOverSize;
            }
            if (y < - topStageOverSize) { // top
                noLines = true;
                doSnapY = true;
                y = - topStageOverSize;
            }
            if (y > MAX_Y + topStageOverSize && landscape) { // bottom
                noLines = true;
                doSnapY = true;
                y = MAX_Y + topStageOverSize;
            }

            // A value still outside the range, such as x past the right edge in landscape, turns
            // off both snaps, so the raw x and y are stored unchanged.
            if (x < - leftStageOverSize ||
                x > MAX_X + leftStageOverSize ||
                y < - topStageOverSize ||
                y > MAX_Y + topStageOverSize) {
                doSnapX = doSnapY = false;
            }
            // Without a snap the original value is stored, not a clamped one.
            if (doSnapX) {
                snapTo.setX(x);
            }
            else {
                snapTo.setX(originalX);
            }
            if (doSnapY) {
                snapTo.setY(y);
            }
            else {
                snapTo.setY(originalY);
            }
            if (!noLines) {
                calculateSnapLines(snapTo, object, doSnapX, doSnapY);
            }
        }
        else {
            snapTo.setX(x);
            snapTo.setY(y);
        }
    }

    /** Calculate the snapping lines coordinates.
     * @param snapTo the coordinates are stored in the fields of this instance.
     * @param object the object that is dragged now.
     * @param doSnapX whether we show a snapping line for the x component.
     * @param doSnapY whether we show a snapping line for the y component.
     */
    private void calculateSnapLines(XyzCoordinate snapTo, ModelPart object, boolean doSnapX, boolean doSnapY) {
        if (doSnapX || doSnapY) {
            Point viewCoords = convertStageToViewCoordinates(snapTo);
            if (doSnapX) {
                snapX = viewCoords.x;
            }
            else {
                snapX = -1;
            }
            if (doSnapY) {
                int offSet = 0;
                if (object instanceof DeviceInArea || object instanceof SpeakerModel) {
                    StageSpeakerView view = null;
                    if (myDraggingHighlight instanceof StageSpeakerView) {
                        view = (StageSpeakerView) myDraggingHighlight;
                    }
                    else {
                        synchronized (modelPartsShown) {
                            view = (StageSpeakerView) modelPartsShown.get(object);
                        }
                    }
                    if (view != null) {
                        // The horizontal line is shifted up by half the view height minus half the
                        // icon height, so it runs through the speaker icon rather than the middle
                        // of the whole item view.
                        offSet = view.getMeasuredHeight()/2 - view.getMeasuredHeightOfSpeakerIcon()/2;
                    }
                }

                snapY = viewCoords.y - offSet;
            }
            else {
                snapY = -1;
            }
            invalidate();
        }
        else
            if ((snapX > 0 || snapY > 0) && !doSnapX && !doSnapY) {
                snapX = -1;
                snapY = -1;
                invalidate();
            }
    }

    /** Check if a point is outside the view. */
    private boolean isOutsideStageView(Point viewCoordinate) {
        return viewCoordinate.x < 0 || viewCoordinate.y < 0 || viewCoordinate.x > getMeasuredWidth() || viewCoordinate.y > getMeasuredHeight();
    }

    /* Handles a tap on the given view point. Displays the volume view too.
     * @param viewCoordinate the coordinates in pixel.
     * @param longTap is set if this is called because of a long tap.
     * @return true if it was handled in any case.
     */
    protected boolean onTap(Point viewCoordinate, boolean longTap) {
        boolean handled = true;
        synchronized (modelPartsShown) {
            for (View view : modelPartsShown.values()) {
                FrameLayout.LayoutParams p = (LayoutParams) view.getLayoutParams();
                if (viewCoordinate.x >= p.leftMargin && viewCoordinate.x <= p.leftMargin + p.width && viewCoordinate.y >= p.topMargin && viewCoordinate.y <= p.topMargin + p.height) {
                    if (view instanceof IStageTapHandler) {
                        IStageTapHandler handler = (IStageTapHandler) view;
                        if (longTap && handler.longTapped(viewCoordinate, dialogHandler)) {
                            MelririxUtilities.indicateOk(getContext());
                            return handled;
                        }
                        else {
                            if (!longTap && handler.tapped(viewCoordinate, dialogHandler)) {
                                MelririxUtilities.indicateOk(getContext());
                                return handled;
                            }
                            else {
                                // A handler that neither consumes the tap nor offers a volume view
                                // lets the search go on to the next covering item.
                                volumeView = handler.createVolumeView(viewCoordinate, StageVolumeView.UNDEFINED_ANGLE);
                                if (volumeView != null) {
                                    revealVolumeView(volumeView);
                                    MelririxUtilities.indicateOk(getContext());
                                    return handled;
                                }
                            }
                        }
                    }
                }
            }
        }

        // A long tap with no tapped object shows the stage volume view at the finger's angle and
        // counts as handled.
        if (longTap && tappedObject == null) {
            showStageVolumeView(viewCoordinate, -1);
        }
        else
            if (longTap && tappedObject instanceof SpeakerModel) {
                Log.d("com.melririx.player.ui", "LONG TAP "+tappedObject);
            }
            else {
                MelririxUtilities.indicateNotOk(getContext());
                handled = false;
            }
        return handled;
    }

    /** Reveals the given volume view.
     * @param theVolumeView the volume view.
     */
    private void revealVolumeView(StageVolumeView theVolumeView) {
        final FrameLayout.LayoutParams volumeParams = new FrameLayout.LayoutParams(theVolumeView.getViewSize(), theVolumeView.getViewSize());
        volumeParams.leftMargin = theVolumeView.getCenter().x - theVolumeView.getViewSize()/2;
        volumeParams.topMargin = theVolumeView.getCenter().y - theVolumeView.getViewSize()/2;
        addViewBehindOtherView(theVolumeView, volumeParams, dialogHandler.getSpeakerListView());
    }

    /** Reveals the main stage volume view.
     * @param viewCoordinate optional coordinate to calc the angle from or null.
     * @param angle the angle to use if viewCoordinate is null.
     */
    private void showStageVolumeView(Point viewCoordinate, float angle) {
        if (volumeView == null) {
            // The speakers list is hidden while the volume view shows, and
            // HideVolumeAnimationListener restores it after the fade.
            speakersListWasVisible = stage.isSpeakersListVisible();
            if (speakersListWasVisible) {
                stage.setSpeakersListVisible(false);
            }
            MelririxUtilities.indicateOk(getContext());
            int portionOfStage = 2;
            if (MelririxUtilities.isXLargeDisplay(getContext())) {
                portionOfStage = 3;
            }
            // The stage volume view takes half the shorter side, or a third on extra large
            // displays. Example: 1080 x 1920 gives a 540 px view, centered.
            int size = Math.min(getMeasuredWidth() / portionOfStage, getMeasuredHeight() / portionOfStage);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(size, size);
            p.leftMargin = (getMeasuredWidth() - size ) / 2;
            p.topMargin = (getMeasuredHeight() - size) / 2;
            Point center = new Point(p.leftMargin + size / 2, p.topMargin + size / 2);
            // With a finger position, the start angle is taken from the finger relative to the
            // center; otherwise the given angle is used.
            float angleValue = viewCoordinate != null ? StageVolumeView.calculateAngle(center, viewCoordinate.x, viewCoordinate.y) : angle;
            volumeView = new StageVolumeView(getContext(), stage, size, center, angleValue, configuration.getDevices().getNativeOutputDevice(), null);
            addViewBehindOtherView(volumeView, p, dialogHandler.getSpeakerListView());
        }
    }

    /** Hides the volume view after the finger was lifted.
     * @param immediately true if the touch ended a rotation.
     */
    private void handleTouchUp(final boolean immediately) {
        if (volumeView != null) {
            long after = 0;
            // Hiding is posted rather than done at once. If a rotation started in the meantime,
            // the view stays.
            postDelayed(new Runnable() { public void run() {
                if (!wasRotation) {
                    hideVolumeViewIfNeeded(volumeView);
                    MelririxUtilities.indicateOk(getContext());
                    volumeView = null;
                }
            } }, after);
        }
    }

    /* A swipe to the right was detected.
     * @see com.melririx.ui.util.SwipeDetector.SwipeDetectorDelegate#onSwipeRight()
     */
    public boolean onSwipeRight() {
        // On extra large landscape displays, horizontal swipes toggle the speakers list or the
        // dialog and vertical swipes skip tracks; elsewhere it is the other way round. All swipe
        // handlers return false.
        if (MelririxUtilities.isXLargeDisplay(getContext()) && landscape) {
            showSpeakersListOrOpenPlaybackDialog();
        }
        else {
            Playback playback = findPlayback();
            if (playback != null) {
                playback.skipPrevious();
                MelririxUtilities.indicateOk(getContext());
            }
            else {
                MelririxUtilities.indicateNotOk(getContext());
            }
        }
        return false;
    }

    /** Hides the given volume view.
     * @param theVolumeView the volume view to hide.
     */
    private void hideVolumeViewIfNeeded(StageVolumeView theVolumeView) {
        if (theVolumeView != null) {
            final View viewToHide = theVolumeView;
            // The volume view is disposed at once; it is only faded and removed afterwards.
            theVolumeView.dispose();
            final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new HideVolumeAnimationListener(viewToHide));
            viewToHide.startAnimation(fadeOut);
        }
    }

    /** HIdes a volume view and does some UI cleanup.
     */
    private final class HideVolumeAnimationListener implements Animation.AnimationListener {
        private final View viewToHide;

        private HideVolumeAnimationListener(View viewToHide) {
            this.viewToHide = viewToHide;
        }

        @Override
        public void onAnimationStart(Animation animation) {}
        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation)  {
            removeView(viewToHide);
            isRotating = false;
            if (speakersListWasVisible) {
                speakersListWasVisible = false;
                // The list comes back 250 ms after the fade ended.
                postDelayed(new Runnable() { public void run() { stage.setSpeakersListVisible(true);} }, 250);
            }
        }
    }

    /** Returns the playback that we want to display now.
     * This is the playback of the open playback dialog, else the one closest to the last
     * dragging start location, else the first playback of the stage.
     * @return null if no playback is found.
     */
    private Playback findPlayback() {
        // Order: the playback of the open playback dialog, then the one nearest the last
        // touch-down, then the stage's first playback.
        View openDialog = ((MainActivity)getContext()).getDialogHandler().getOpenDialog();
        if (openDialog != null && openDialog instanceof PlaybackView) {
            Playback playback = ((PlaybackView) openDialog).getPlayback();
            if (playback != null) {
                return playback;
            }
        }

        if (startedDraggingAt != null) {
            Playback playback = findClosestPlayback(startedDraggingAt);
            if (playback != null) {
                return playback;
            }
        }

        return stage.getPlayback().size() > 0 ? stage.getPlayback().iterator().next() : null;
    }

    /** Finds the playback that is closest to the given location.
     * @return the closest playback or null if none is shown.
     */
    private Playback findClosestPlayback(Point location) {
        Playback closest = null;
        double minDistance = -1;
        synchronized (modelPartsShown) {
            for (Map.Entry<ModelPart, View> entry: modelPartsShown.entrySet()) {
                if (entry.getKey() instanceof Playback) {
                    FrameLayout.LayoutParams p = (LayoutParams) entry.getValue().getLayoutParams();
                    int centerOfViewX = p.leftMargin + p.width / 2;
                    int centerOfViewY = p.topMargin + p.height / 2;
                    int dX = Math.abs(location.x - centerOfViewX);
                    int dY = Math.abs(location.y - centerOfViewY);
                    // Straight-line distance between centers; e.g. dX 30 and dY 40 give 50.
                    double distance = Math.sqrt(dX * dX + dY * dY);
                    if (minDistance < 0 || minDistance > distance) {
                        minDistance = distance;
                        closest = (Playback) entry.getKey();
                    }
                }
            }
        }
        return closest;
    }


    /* A swipe to the left was detected.
     * @see com.melririx.ui.util.SwipeDetector.SwipeDetectorDelegate#onSwipeLeft()
     */
    public boolean onSwipeLeft() {
        if (MelririxUtilities.isXLargeDisplay(getContext()) && landscape) {
            hideSpeakersListOrOpenPlaybackDialog();
        }
        else {
            Playback playback = findPlayback();
            if (playback != null) {
                playback.skipNext();
                MelririxUtilities.indicateOk(getContext());
            }
            else {
                MelririxUtilities.indicateNotOk(getContext());
            }
        }
        return false;
    }

    /* A swipe to the top was detected.
     * @see com.melririx.ui.util.SwipeDetector.SwipeDetectorDelegate#onSwipeTop()
     */
    public boolean onSwipeTop() {
        if (MelririxUtilities.isXLargeDisplay(getContext()) && landscape) {
            Playback playback = findPlayback();
            if (playback != null) {
                playback.skipNext();
                MelririxUtilities.indicateOk(getContext());
            }
            else {
                MelririxUtilities.indicateNotOk(getContext());
            }
        }
        else {
            hideSpeakersListOrOpenPlaybackDialog();
        }
        return false;
    }

    /** See onSwipeTop and onSwipeLeft. */
    private void hideSpeakersListOrOpenPlaybackDialog() {
        if (stage.isSpeakersListVisible()) {
            stage.setSpeakersListVisible(false);
            MelririxUtilities.indicateOk(getContext());
        }
        else {
            Playback playback = findPlayback();
            if (playback != null) {
                scheduleOpenPlaybackDialog(playback, 100, true);
                MelririxUtilities.indicateOk(getContext());
            }
            else {
                MelririxUtilities.indicateNotOk(getContext());
            }
        }
    }

    /* A swipe to the bottom was detected.
     * @see com.melririx.ui.util.SwipeDetector.SwipeDetectorDelegate#onSwipeBottom()
     */
    public boolean onSwipeBottom() {
        if (MelririxUtilities.isXLargeDisplay(getContext()) && landscape) {
            Playback playback = findPlayback();
            if (playback != null) {
                playback.skipPrevious();
                MelririxUtilities.indicateOk(getContext());
            }
            else {
                MelririxUtilities.indicateNotOk(getContext());
            }
        }
        else {
            showSpeakersListOrOpenPlaybackDialog();
        }
        return false;
    }

    /** See onSwipeRight and onSwipeBottom. */
    private void showSpeakersListOrOpenPlaybackDialog() {
        if (stage.isSpeakersListVisible()) {
            Playback playback = findPlayback();
            if (playback != null) {
                scheduleOpenPlaybackDialog(playback, 100, true);
                MelririxUtilities.indicateOk(getContext());
            }
            else {
                MelririxUtilities.indicateNotOk(getContext());
            }
        }
        else {
            stage.setSpeakersListVisible(true);
            MelririxUtilities.indicateOk(getContext());
        }
    }

    /* Returns true if this view even wants to know about swipes.
     * @see com.melririx.ui.util.SwipeDetector.SwipeDetectorDelegate#allowSwipe()
     */
    public boolean allowSwipe() {
        return true;
    }

    /* A rotation gesture was detected; shows a volume view or updates the angle of the visible one.
     * @param forSpeakerView the speaker view the rotation is on or null for the stage volume.
     */
    public void OnRotation(RotationGestureDetector rotationDetector, StageSpeakerView forSpeakerView) {
        boolean showStageVolume = true;
        // The first rotation event decides which volume view is shown, and later events only turn
        // it. A speaker view without connection, remote melririx or custom feature gets no view, and
        // gets a not-ok signal once per gesture.
        if (volumeView == null) {
            if (forSpeakerView != null) {
                showStageVolume = false;
                final Airport airplayDevice = forSpeakerView.getSpeaker().getDrivenBy() instanceof Airport ? (Airport) forSpeakerView.getSpeaker().getDrivenBy() : null;
                if (forSpeakerView.isConnected() || getRemoteMelririx(forSpeakerView.getSpeaker()) != null || (airplayDevice != null && airplayDevice.getCustomFeatureRunning() != null)) {
                    volumeView = forSpeakerView.createVolumeView(null, - rotationDetector.getAngle());
                    if (volumeView != null) {
                        MelririxUtilities.indicateOk(getContext());
                        revealVolumeView(volumeView);
                    }
                }
                else {
                    if (!wasRotation) {
                        MelririxUtilities.indicateNotOk(getContext());
                    }
                }
                wasRotation = true;
            }

            if (showStageVolume) {
                showStageVolumeView(null, - rotationDetector.getAngle());
            }
        }
        else {
            volumeView.angleUpdated(- rotationDetector.getAngle(), 2.0);
        }

        isRotating = true;
    }

    /** Returns the RemoteMelririx that is using the given speaker model.
     * @param forSpeaker the speaker play device.
     * @return the remote melririx or null.
     */
    private RemoteMelririx getRemoteMelririx(SpeakerModel forSpeaker) {
        RemoteMelririx melririx = null;
        if (forSpeaker != null && forSpeaker.getDrivenBy() instanceof Airport) {
            Airport airport = (Airport) forSpeaker.getDrivenBy();
            if (airport.getUsedBy() != null && AbstractPlaybackService.melririxFamilyHandler != null) {
                melririx = AbstractPlaybackService.melririxFamilyHandler.getRemoteMelririx(airport.getUsedBy());
            }
        }
        return melririx;
    }

}
