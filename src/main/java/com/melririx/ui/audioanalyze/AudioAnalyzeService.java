/*
 * Provides VU-meter levels for speakers and bass levels for playbacks, computed from mixer channel
 * audio. It listens to the mixer. For each new channel tied to a speaker it declares a peak
 * interest at 8 updates per second. For each channel tied to a playback it declares a bass-peak
 * interest at 10 updates per second. Each processor is stored under its model part in a map. The
 * meter getters read that map under the same lock the declarations use for writing.
 */
package com.melririx.ui.audioanalyze;

import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.mixer.IStageMixer;
import com.melririx.player.playback.mixer.IStageMixerListener;
import com.melririx.ui.audioanalyze.impl.BassPeakMetricProcessor;
import com.melririx.ui.audioanalyze.impl.PeakMetricProcessor;

import de.allevel.fxl.modeling.ModelPart;

import java.util.HashMap;
import java.util.Map;

public class AudioAnalyzeService implements IStageMixerListener {

    private IStageMixer mixer;
    private IAnalyzeController analyzeController;
    private Map<ModelPart, IMetricProcessor> modelPartToMetricProcessorMap;
    /**
     * When true, speaker meters read the peak processor that most recently analysed a window,
     * whichever channel it belongs to, instead of the speaker's own.
     */
    private boolean onlyOneNoneExclusivePlayback;

    public AudioAnalyzeService(IStageMixer aMixer) {
        // Check for errors
        Verify.argumentNotNull(aMixer);

        this.mixer = aMixer;
        analyzeController = new AudioAnalyzeController(this.mixer);
        modelPartToMetricProcessorMap = new HashMap<>();
        mixer.addMixerListener(this);
    }

    /**
     * Returns 0 when no processor is known. Otherwise the amplitude is boosted by 1.5, scaled by
     * the speaker volume as a percentage and capped at 1. For example, amplitude 0.4 at volume 50
     * gives 0.4 * 1.5 * 0.5 = 0.3.
     */
    public double vuMeterForSpeaker(AbstractSpeaker speaker) {
        synchronized (this) {
            PeakMetricProcessor peakMetricProcessor;
            if (onlyOneNoneExclusivePlayback) {
                peakMetricProcessor = PeakMetricProcessor.lastInstance;
            } else {
                peakMetricProcessor = lookupMetricProcessor(speaker);
            }

            if (peakMetricProcessor == null) return 0;
            double value = peakMetricProcessor.getAmplitude() * 1.5;
            value = value * (speaker.getVolume() / 100.0);
            return Math.min(1, value);
        }
    }

    /**
     * Returns the bass processor's delayed amplitude as is, or 0 if the playback has no processor
     * yet.
     */
    public double bassVuMeterForPlayback(Playback playback) {
        synchronized (this) {
            BassPeakMetricProcessor bassPeakMetricProcessor = lookupMetricProcessor(playback);
            if (bassPeakMetricProcessor == null) return 0;
            return bassPeakMetricProcessor.getAmplitude();
        }
    }

    private void declareVUMeterInterestForChannel(IChannel channel, AbstractSpeaker speaker) {
        PeakMetricProcessor peakMetricProcessor = new PeakMetricProcessor();
        // The interest is active before the map entry is added, so a meter read in between returns
        // 0.
        analyzeController.declareInterestForChannel(channel, peakMetricProcessor, 8.0);

        synchronized (this) {
            modelPartToMetricProcessorMap.put(speaker, peakMetricProcessor);
        }
    }

    private void declareBassVUMeterInterestForChannel(IChannel channel, Playback playback) {
        BassPeakMetricProcessor bassPeakMetricProcessor = new BassPeakMetricProcessor();
        analyzeController.declareInterestForChannel(channel, bassPeakMetricProcessor, 10.0);

        synchronized (this) {
            modelPartToMetricProcessorMap.put(playback, bassPeakMetricProcessor);
        }
    }

    /**
     * The cast is unchecked. It holds because speakers are always stored with a
     * PeakMetricProcessor and playbacks with a BassPeakMetricProcessor. Callers hold the lock on
     * this object.
     */
    private <T extends IMetricProcessor> T lookupMetricProcessor(ModelPart part) {
        return (T) modelPartToMetricProcessorMap.get(part);
    }

    @Override
    public void onMixerChannelCreated(IStageMixer mixer, IChannel channel, ModelPart part) {
        Verify.argumentNotNull(mixer);
        Verify.argumentNotNull(channel);

        // Channels without a model part, or with a part that is neither a speaker nor a playback,
        // get no analysis.
        if (part == null) return;

        if (part instanceof AbstractSpeaker) {
            declareVUMeterInterestForChannel(channel, (AbstractSpeaker) part);
        } else if (part instanceof Playback) {
            declareBassVUMeterInterestForChannel(channel, (Playback) part);
        }
    }

    public void setOnlyOneNoneExclusivePlayback(boolean onlyOneNoneExclusivePlayback) {
        this.onlyOneNoneExclusivePlayback = onlyOneNoneExclusivePlayback;
    }
}
