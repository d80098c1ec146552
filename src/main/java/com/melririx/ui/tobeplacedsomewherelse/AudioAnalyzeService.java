package com.melririx.ui.tobeplacedsomewherelse;

/**
 * Not the com.melririx.ui.audioanalyze type that LabelRenderer takes.
 */
public class AudioAnalyzeService {
}
