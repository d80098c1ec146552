/*
 * Draws one speaker on the stage: an icon whose frame shows a VU-meter level, a box image, a label
 * and a dollar marker, all styled from the state of the device driving the speaker. setSpeaker
 * must run before updateUI, setAudioAnalyzeService or dispose, since each reads the speaker.
 * setAudioAnalyzeService builds and starts a looping animation whose frame choice is overridden to
 * pick one of sixteen level images on every frame change. The view listens to model events of the
 * driving device and, for four attribute names, reruns updateUI on the UI thread. createVolumeView
 * returns a round volume control centred on the icon when the speaker can be adjusted.
 */
package com.melririx.ui.view.stage;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.playback.stagecontroller.command.AdjustSpeakersVolumeHandler;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.audioanalyze.AudioAnalyzeService;
import com.melririx.ui.view.DialogHandler;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tap and long-tap are not handled here; both return false so the caller goes on with its own
 * handling.
 */
public class StageSpeakerView extends AbstractStageItemView implements IStageTapHandler, ModelListenerIf {
    private static final Logger LOGGER = LoggerFactory.getLogger(StageSpeakerView.class);
    /**
     * Frame duration in milliseconds used when an audio analyzer is present, so the meter is
     * refreshed eight times a second.
     */
    private final static int DURATION_PER_FRAME = 125;
    /**
     * Slower frame duration used when no analyzer is present and the level comes from the
     * speaker's own volume setting.
     */
    private final static int DURATION_PER_FRAME_NON_ANIMATED = 500;
    /**
     * Shared by every instance and filled once; the position of each image in the list is the
     * meter level it stands for.
     */
    private static Collection<Drawable> drawables;
    /**
     * True while the view is shrunk to its menu form, so the shrink and expand animations run only
     * on a change of state.
     */
    private boolean showsTrash = false;
    private ImageView icon, box;
    private TextView label;
    private SpeakerModel speaker;
    private AudioAnalyzeService audioAnalyzer;
    private AnimationDrawable animatedVuMeterDrawable;
    private Stage stage;

    public StageSpeakerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Loads the images only on the first construction; later views reuse the same list.
        if (drawables == null) {
            synchronized (context) {
                drawables = new ArrayList<Drawable>();

                // The adding order fixes the frame indices, from level 0 up to level 15, that
                // selectDrawable picks.
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_00));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_01));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_02));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_03));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_04));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_05));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_06));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_07));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_08));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_09));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_10));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_11));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_12));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_13));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_14));
                drawables.add(getContext().getResources().getDrawable(R.drawable.speaker_15));
            }
        }
    }

    /**
     * The speaker must not be null. This view is registered as listener on the driving device so
     * its changes reach updateUiIfNeeded; dispose removes it.
     */
    public void setSpeaker(final SpeakerModel speaker) {
        this.speaker = speaker;
        if (speaker.getDrivenBy() != null) {
            speaker.getDrivenBy().addModelListener(this);
        }
        updateUI();
    }

    /**
     * Call after setSpeaker, because the animation started here reads the speaker on every frame;
     * stage is read for its master volume while an Airport is connected and switched on.
     */
    public void setAudioAnalyzeService(final AudioAnalyzeService audioAnalyzer, final Stage stage) {
        this.audioAnalyzer = audioAnalyzer;
        this.stage = stage;
        initVuMeterAnimation();
    }

    private void initVuMeterAnimation() {
        animatedVuMeterDrawable = new AnimationDrawable() {

            @Override
            public boolean selectDrawable(int idx) {
                // The index passed in by the animation is ignored; the level is computed afresh
                // from the device state, so the loop only sets how often the meter is redrawn.
                int vol = 0;

                // use a factor of 2 when the volume correction factor is disabled
                int factor = AdjustSpeakersVolumeHandler.correctFactor ? 1 : 2;

                // check if we have an airport as driver to read vu meter data from
                if (speaker.getDrivenBy() instanceof Airport) {
                    final Airport airport = (Airport) speaker.getDrivenBy();
                    // check if the airport is connected and switched on
                    if (airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL && airport.isSwitchedOn()) {
                        // if volume analyzing is activated
                        if (audioAnalyzer != null) {
                            // Example: meter value 40, master volume 1.0, factor 1 gives 40 × 1.0
                            // × 15 × 1 / 100 = 6.0, so frame 6; with the factor 2 it would be 12.
                            final double val = audioAnalyzer.vuMeterForSpeaker(speaker) * stage.getMasterVolume() * 15.0
                                    * factor / 100.0;
                            // Rounded, then held to the 0 to 15 range of available frames.
                            vol = Math.min(Math.max(0, (int) Math.round(val)), 15);
                        } else {
                            // animate according to the volume of the speaker
                            vol = (int) (speaker.getVolume() * 15.0 * stage.getMasterVolume() / 100.0 / 100.0);
                        }
                    } else {
                        vol = 0; // airport is not connected or switched off
                    }
                } else {
                    vol = 0; // driven by is not an airport
                }

                // Passing the computed level, not idx, makes the shown image follow the volume
                // rather than the frame sequence.
                return super.selectDrawable(vol);
            }

        };

        // check (timing) if volume analyzing is active
        int durationPerFrame = audioAnalyzer != null ? DURATION_PER_FRAME : DURATION_PER_FRAME_NON_ANIMATED;
        for (final Drawable d : drawables) {
            animatedVuMeterDrawable.addFrame(d, durationPerFrame);
        }

        // set the drawable to the icon view
        getIconView().setImageDrawable(animatedVuMeterDrawable);
        // Looping keeps selectDrawable being called, so the meter keeps updating until dispose
        // stops it.
        animatedVuMeterDrawable.setOneShot(false);
        animatedVuMeterDrawable.start();

    }

    /**
     * Needs the speaker set. Reads measured sizes, so before the first layout they are zero and
     * the label gets zero size and text size.
     */
    @Override
    public void updateUI() {
        final TextView labelView = getLabelView();
        final ImageView icon = getIconView();
        final ImageView box = getBoxView();
        final ImageView dollar = (ImageView) findViewById(R.id.dollar);

        String speakerLabel = speaker.getLabel();
        final FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) labelView.getLayoutParams();

        // Label placement is a fraction of the box; example: a 200 × 100 box gives margins 44 and
        // 13, size 130 × 40 and text of about 30.8 px.
        labelParams.leftMargin = (int) (0.22 * box.getMeasuredWidth());
        labelParams.topMargin = (int) (0.13 * box.getMeasuredHeight());
        labelParams.width = (int) (0.65 * box.getMeasuredWidth());
        labelParams.height = (int) (0.40 * box.getMeasuredHeight());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, box.getMeasuredHeight() / 3.25f);

        float speakerAlpha = 1;
        float labelAlpha = 1;
        float boxAlpha = 1;

        final AbstractDevice drivenBy = speaker.getDrivenBy();
        // Only Airport drivers change the styling; any other driver, or none, leaves all alphas at
        // 1, keeps the current box image and dollar state, and logs a warning.
        if (drivenBy instanceof Airport) {
            final Airport airport = (Airport) drivenBy;
            if (airport != null) {
                final String customContent = airport.getCustomFeatureRunning();
                if (customContent != null) {
                    // Example: label "A" with custom feature "B" and a remote user named "C" ends
                    // up as "A -> B (C)".
                    speakerLabel += " -> " + customContent;
                }

                RemoteMelririx remoteMelririx = null;
                if (airport.getUsedBy() != null) {
                    remoteMelririx = AbstractPlaybackService.melririxFamilyHandler.getRemoteMelririx(airport.getUsedBy());
                    if (remoteMelririx != null) {
                        speakerLabel += " (" + remoteMelririx.getFriendlyName() + ")";
                    }
                }

                // hide the dollar sign for featured or new speakers
                if (airport.isFeatured() || isNew()) {
                    dollar.setAlpha(0f);
                } else {
                    dollar.setAlpha(1f);
                }

                // Checked in priority order: unavailable with no custom feature is dimmed most;
                // then an Airport free of remote use and custom features shows off, connected or
                // disconnected; anything else is shown as in use.
                if (!airport.isAvailable() && customContent == null) {
                    speakerAlpha = 0.25f;
                    labelAlpha = 0.5f;
                    boxAlpha = 0.5f;
                    box.setImageResource(R.drawable.speaker_box_up_unavailable);
                } else if (remoteMelririx == null && customContent == null) {
                    if (!airport.isSwitchedOn()) {
                        speakerAlpha = 0.5f;
                        labelAlpha = 1;
                        boxAlpha = 1;
                        box.setImageResource(R.drawable.speaker_box_up_off);
                    } else {
                        speakerAlpha = 1;
                        labelAlpha = 1;
                        boxAlpha = 1;
                        if (airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL) {
                            box.setImageResource(R.drawable.speaker_box_up);
                        } else {
                            box.setImageResource(R.drawable.speaker_box_up_disconnect);
                        }
                    }
                } else {
                    speakerAlpha = 0.75f;
                    labelAlpha = 1;
                    boxAlpha = 1;
                    box.setImageResource(R.drawable.speaker_box_up_used);
                }
            }
        } else {
            Log.w("com.melririx.player.ui", "Invalid drivenBy value -> " + (drivenBy == null ? null : drivenBy.getClass()));
        }

        // Setting the text only on a change avoids redundant text updates on every model event.
        if (!labelView.getText().toString().equals(speakerLabel)) {
            labelView.setText(speakerLabel);
        }

        // isForceTrashSymbol chooses the trash image over the speaker image for the shrunk menu
        // form.
        if (isTrash()) {
            if (!showsTrash) {
                int menuResourceId = R.drawable.item_speaker;
                if (isForceTrashSymbol()) {
                    menuResourceId = R.drawable.item_trash;
                }
                showsTrash = true;
                shrinkToMenuSize(icon, animatedVuMeterDrawable, menuResourceId, new float[]{boxAlpha, labelAlpha});
            }
        } else {
            // Coming back from the menu form runs the expand animation; otherwise the icon scale
            // is reset and box and label get their computed alphas directly.
            if (showsTrash) {
                expandToStageSize(icon, animatedVuMeterDrawable, R.drawable.item_speaker,
                        new float[]{boxAlpha, labelAlpha});
            } else {
                icon.setScaleX(1);
                icon.setScaleY(1);
                showView(box, boxAlpha);
                showView(labelView, labelAlpha);
            }
            showsTrash = false;
            // The icon alpha is applied on the stage form only; in the menu form it is left to the
            // shrink animation.
            icon.setAlpha(speakerAlpha);
        }
    }

    /**
     * Returns 0 until the icon has been looked up once through getIconView.
     */
    public int getMeasuredHeightOfSpeakerIcon() {
        return icon != null ? icon.getMeasuredHeight() : 0;
    }

    @Override
    protected TextView getLabelView() {
        // The child view is looked up on first use and cached for later calls.
        if (label == null) {
            label = (TextView) findViewById(R.id.speaker_label);
        }
        return label;
    }

    private ImageView getIconView() {
        if (icon == null) {
            icon = (ImageView) findViewById(R.id.speaker_icon);
        }
        return icon;
    }

    @Override
    protected ImageView getBoxView() {
        if (box == null) {
            box = (ImageView) findViewById(R.id.speaker_box);
        }
        return box;
    }

    /**
     * Stopping the animation ends the per-frame level reads; removing the listener stops
     * event-driven updates. Requires the speaker to be set.
     */
    @Override
    public void dispose() {
        if (animatedVuMeterDrawable != null) {
            animatedVuMeterDrawable.stop();
        }
        if (speaker.getDrivenBy() != null) {
            speaker.getDrivenBy().removeModelListener(this);
        }
    }

    @Override
    public int getIconSize() {
        final ImageView icon = getIconView();
        return Math.min(icon.getMeasuredHeight(), icon.getMeasuredWidth());
    }

    @Override
    public boolean tapped(final Point viewCoordinate, DialogHandler dialogHandler) {
        return false;
    }

    @Override
    public boolean longTapped(final Point viewCoordinate, DialogHandler dialogHandler) {
        return false;
    }

    /**
     * Returns null when no speaker is set or it is not driven by an Airport.
     */
    private Airport getAirport() {
        return speaker != null && speaker.getDrivenBy() instanceof Airport ? (Airport) speaker.getDrivenBy() : null;
    }

    /**
     * Returns null unless the Airport is connected, used by a remote instance or running a custom
     * feature. Example: icon height 100 and view height 120 give size 80, diff 20 and a centre at
     * leftMargin + 60, topMargin + 50.
     */
    @Override
    public StageVolumeView createVolumeView(final Point currentPosition, final float angle) {
        final RemoteMelririx remoteMelririx = getRemoteMelririx();
        if (isConnected() || remoteMelririx != null || (getAirport() != null && getAirport().getCustomFeatureRunning() != null)) {
            final FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getLayoutParams();
            final int size = (int) (icon.getMeasuredHeight() * 0.8);
            final int overallSize = getMeasuredHeight();
            final int diff = (overallSize - size) / 2;
            final Point center = new Point(p.leftMargin + diff + size / 2,
                    p.topMargin + size / 2 + (int) (0.1 * icon.getMeasuredHeight()));
            // With a touch position the start angle is taken from it relative to the centre;
            // otherwise the given angle is used.
            final float startAngle = currentPosition != null ? StageVolumeView.calculateAngle(center, currentPosition.x, currentPosition.y)
                    : angle;
            return new StageVolumeView(getContext(), stage, size, center, startAngle, null, speaker);
        }
        return null;
    }

    /**
     * Returns null when there is no Airport, no user set, or no family handler.
     */
    private RemoteMelririx getRemoteMelririx() {
        final Airport airport = getAirport();
        RemoteMelririx remoteMelririx = null;
        if (airport != null && airport.getUsedBy() != null && AbstractPlaybackService.melririxFamilyHandler != null) {
            remoteMelririx = AbstractPlaybackService.melririxFamilyHandler.getRemoteMelririx(airport.getUsedBy());
        }
        return remoteMelririx;
    }

    /**
     * False when the speaker has no Airport as driver.
     */
    public boolean isConnected() {
        final Airport drivenBy = getAirport();
        return drivenBy != null && drivenBy.getConnectionState() == ConnectionState.CONNECTED_LITERAL;
    }

    @Override
    public void modelElementAdded(final ModelEvent event) {
        updateUiIfNeeded(event);
    }

    private void updateUiIfNeeded(final ModelEvent event) {
        // Only these four attribute names cause a refresh; other changes of the device leave the
        // view as it is.
        if (event.getAttribute() == "featured"
                || event.getAttribute() == "connectionState"
                || event.getAttribute() == "usedBy"
                || event.getAttribute() == "customFeatureRunning") {
            // The context is cast to MainActivity, so this view must sit in that activity; the
            // refresh is posted to the UI thread because updateUI changes views.
            final MainActivity mainActivity = (MainActivity) getContext();
            mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    updateUI();
                }
            });
        }
    }

    @Override
    public void modelElementRemoved(final ModelEvent event) {
    }

    @Override
    public void modelElementChanged(final ModelEvent event) {
        updateUiIfNeeded(event);
    }

    public SpeakerModel getSpeaker() {
        return speaker;
    }
}
