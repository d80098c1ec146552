package com.melririx.ui.audioanalyze;

import com.melririx.audio.core.mixer.channel.IChannel;

/**
 * Analyze controller
 */
public interface IAnalyzeController {
    /**
     * Declare audio interest for channel and metric processor
     */
    AnalyzeInterest declareInterestForChannel(IChannel channel, IMetricProcessor metric, double preferredAnalyzeUpdateFrequency);
}
