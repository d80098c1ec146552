/*
 * Contract for reporting whether an evaluation period is active or expired and how long it lasts
 * in seconds, and for receiving the input source whose period expired.
 */
package com.melririx.audio.core.inputsource.evaluation;

import com.melririx.audio.core.inputsource.BaseAudioInputSource;

public interface IInputSourceEvaluationHandler
{
    boolean isInEvaluationPeriod();

    int getEvaluationPeriodInSeconds();

    boolean isEvaluationPeriodExpired();

    void inputSourceEvaluationPeriodExpired(BaseAudioInputSource audioInputSource);
}
