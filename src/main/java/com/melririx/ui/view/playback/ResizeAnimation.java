/*
 * Shrinks or grows a list row's height over 150 ms, writing each frame's height into the row and
 * telling the adapter to relayout, then calls the listener when the target height is reached.
 */
package com.melririx.ui.view.playback;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;

/**
 * An animation which changes the height of the underlying view
 */
public class ResizeAnimation extends Animation {

    private PlaybackEntryView mView;
    private float mToHeight;
    private float mFromHeight;

    private PlaylistViewAdapter mListAdapter;

    private ResizeListener listener;

    public ResizeAnimation(PlaylistViewAdapter listAdapter, PlaybackEntryView listItem, float fromHeight, float toHeight, ResizeListener listener) {
        mToHeight = toHeight;
        mFromHeight = fromHeight;
        mView = listItem;
        mListAdapter = listAdapter;
        this.listener = listener;

        setDuration(150);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: going from 120 to 0, time 0.25 gives 90.
        float height = (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) mView.getLayoutParams();

        p.height = (int) height;
        mView.setCurrentHeight(p.height);
        mView.setLayoutParams(p);

        // Compared after truncation to int, so the listener fires on a frame whose height equals
        // the target.
        if (p.height == mToHeight) {
            listener.ended();
        }

        mListAdapter.notifyDataSetChanged();
    }

    public interface ResizeListener {
        void ended();
    }
}
