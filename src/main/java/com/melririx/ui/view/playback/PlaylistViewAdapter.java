/*
 * Feeds the playback's playlist entries into a list as PlaybackEntryView rows and turns a left
 * swipe on a row into removing its entry. Reads of the entry list lock on the playlist object. A
 * touch records the row and entry in shared fields; onSwipeLeft then fades that row, waits on a
 * background thread, collapses it with a ResizeAnimation on the UI thread, and removes the entry
 * once the collapse ends.
 */
package com.melririx.ui.view.playback;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.ui.util.SwipeDetector;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHandler;

/**
 * Adapter for the playback entries
 */
public class PlaylistViewAdapter extends BaseAdapter implements SwipeDetector.SwipeDetectorDelegate {
    /**
     * Returned by getItemId for positions outside the list.
     */
    final int INVALID_ID = -1;

    private Playback playback;
    private Context context;
    private DialogHandler dialogHandler;
    private int seekBarWidth;
    private PlaybackView playbackView;

    private PlaybackEntryView currentSwipeView;
    private AbstractPlaylistEntry currentSwipeEntry;

    public PlaylistViewAdapter(Playback playback, Context context, DialogHandler dialogHandler, int seekBarWidth, PlaybackView playbackView) {
        this.playback = playback;
        this.context = context;
        this.dialogHandler = dialogHandler;
        this.seekBarWidth = seekBarWidth;
        this.playbackView = playbackView;
    }

    @Override
    public int getCount() {
        // Locks the same playlist object as the removal made when a collapse ends.
        synchronized (playback.getPlaylist()) {
            return playback.getPlaylist().getEntry().size();
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (playback.getPlaylist()) {
            // Out-of-range positions give null instead of an exception.
            if (position >= 0 && position < playback.getPlaylist().getEntry().size()) {
                return playback.getPlaylist().getEntry().get(position);
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        // Ids come from the entry's hashCode.
        return item == null ? INVALID_ID : item.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AbstractPlaylistEntry entry = (AbstractPlaylistEntry) getItem(position);

        // Reuse the given view unless it was collapsed to zero height
        PlaybackEntryView playbackEntry = (PlaybackEntryView) convertView;
        // A new row starts at height -1, so only rows shrunk to zero by a ResizeAnimation are
        // discarded.
        if (playbackEntry == null || playbackEntry.getCurrentHeight() == 0) {
            playbackEntry = new PlaybackEntryView(context);
            playbackEntry.init(seekBarWidth, playbackView);
            playbackEntry.setSoundEffectsEnabled(false);
        }
        playbackEntry.updateCurrentItem(playback, entry, dialogHandler, context);

        // This is the last entry
        playbackEntry.setLast(position == getCount() - 1);

        // A swipe to the left on the row removes its entry (onSwipeLeft)
        final PlaybackEntryView swipeView = playbackEntry;
        // A new detector and listener are attached on every call, replacing those from the row's
        // previous position.
        final GestureDetector gestureDetector = new GestureDetector(context, new SwipeDetector(this));
        playbackEntry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN stores which row and entry the gesture belongs to, since the swipe
                // callbacks receive no view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    currentSwipeView = swipeView;
                    currentSwipeEntry = entry;
                }
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the row.
                return true;
            }
        });

        return playbackEntry;
    }

    @Override
    public boolean onSwipeRight() {
        return false;
    }

    @Override
    public boolean onSwipeLeft() {
        // Removing the entry being played first skips to the next one; if it is the only entry,
        // the swipe is refused and nothing is animated.
        if (playback.getCurrentItem() == currentSwipeEntry) {
            if (playback.getPlaylist().getEntry().size() == 1) {
                // Last item
                MelririxUtilities.indicateNotOk(context);
                return false;
            }

            playback.skipNext();
        }

        MelririxUtilities.indicateOk(context);

        // Height, row and entry are captured now so that a later touch on another row cannot
        // change what this swipe removes.
        int measuredHeight = currentSwipeView.getMeasuredHeight();
        final PlaybackEntryView swipeView = currentSwipeView;
        final AbstractPlaylistEntry swipeEntry = currentSwipeEntry;
        // Fades the row and slides it 200 px left over 400 ms; the thread below waits 500 ms so
        // the collapse starts after the fade.
        currentSwipeView.animate().setDuration(400).alpha(0).translationX(-200);

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Create an animation for the swipe out of the view
                        ResizeAnimation anim = new ResizeAnimation(PlaylistViewAdapter.this, swipeView,
                                measuredHeight, 0, new ResizeAnimation.ResizeListener() {
                                    @Override
                                    public void ended() {
                                        synchronized (playback.getPlaylist()) {
                                            // The entry leaves the playlist only after the row
                                            // reaches zero height, under the same lock the getters
                                            // use.
                                            playback.getPlaylist().removeEntry(swipeEntry);
                                        }
                                    }
                                });

                        swipeView.startAnimation(anim);
                    }
                });
            }
        };
        t.start();

        return true;
    }

    @Override
    public boolean onSwipeTop() {
        return false;
    }

    @Override
    public boolean onSwipeBottom() {
        return false;
    }

    @Override
    public boolean allowSwipe() {
        return true;
    }
}
