package com.melririx.ui.view.stage;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation which opens (expand) or closes the space between the box and the label of a
 * stage playback view, see StagePlaybackView.setSpacerHeight.
 */
public class SpacerResizeAnimation extends Animation {

    private final StagePlaybackView view;

    private final boolean expand;

    private final ResizeListener listener;

    private boolean ended;

    public SpacerResizeAnimation(StagePlaybackView view, boolean expand, ResizeListener listener) {
        this.view = view;
        this.expand = expand;
        this.listener = listener;

        setDuration(250);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // the spacer height is a factor from 0 (closed) to 1 (open)
        view.setSpacerHeight(expand ? interpolatedTime : 1 - interpolatedTime);

        if (interpolatedTime >= 1 && !ended) {
            ended = true;
            listener.ended();
        }
    }

    public interface ResizeListener {
        void ended();
    }
}
