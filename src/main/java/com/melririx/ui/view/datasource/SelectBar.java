/*
 * Implements a bar of three image buttons (select all, deselect all, play) that forwards every
 * press to an ISelectBarDelegate and gives ok or not-ok feedback through MelririxUtilities. On its
 * first draw it looks for the delegate among its parent's descendants, attaches the click
 * listeners and reports itself to the delegate through selectBarInitialized. In the default mode
 * the two side buttons ask the delegate to select or deselect all. After setCustomButtons they
 * only report customButtonPressed with a side flag, until resetCustomButtons. A successful select
 * all bounces the play button, and a successful play closes the open dialog of the hosting
 * MainActivity.
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;

/**
 * The select bar with the select all, deselect all and play buttons.
 */
public class SelectBar extends FrameLayout {

    /**
     * Setup waits for the first draw because the parent and the inflated child buttons are not
     * reachable from the constructor.
     */
    private boolean first = true;
    private ISelectBarDelegate delegate;
    /**
     * Stops a second bounce from starting while one is running; it is cleared only when the
     * downward half of the bounce ends.
     */
    private boolean animating = false;
    /**
     * Stays true only while delegate.play() and the success steps run, because both branches of
     * play() reset it before returning; it rejects a play request made during that time.
     */
    private boolean pressedPlay = false;
    /**
     * When true, the two side buttons report customButtonPressed instead of selecting or
     * deselecting.
     */
    private boolean custom = false;

    public SelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {

        // draw runs on every frame, so the flag makes init run once, and before the first frame is
        // painted.
        if (first) {
            first = false;
            init();
        }
        super.draw(canvas);
    }

    public void animatePlayButton() {

        if (!animating) {
            animating = true;

            Log.d("com.melririx.player.ui", "ANIMATE");

            final ImageView playButton = (ImageView)findViewById(R.id.play_button);
            // The bounce height is the free space above the button, for example a bar 120 px high
            // and a button 80 px high give 40 px; the measured sizes are only valid after layout.
            final int tomove = this.getMeasuredHeight()-playButton.getMeasuredHeight();

            bounce(playButton, tomove);
        }
    }

    private void bounce(final ImageView iv, final int bounceBy) {
        // Moves the button up by bounceBy over 250 ms, and its end listener starts a 1000 ms drop
        // back to rest with a BounceInterpolator, so the two halves always run in that order.
        final TranslateAnimation toUp = new TranslateAnimation(0,0,0,-bounceBy);
        toUp.setDuration(250);
        toUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                final TranslateAnimation toDown = new TranslateAnimation(0,0,-bounceBy,0);
                toDown.setDuration(1000);
                toDown.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }
                });
                toDown.setInterpolator(new BounceInterpolator());
                iv.startAnimation(toDown);
            }
        });
        iv.startAnimation(toUp);
    }

    private void init() {
        // The delegate must be found before the listeners run; a delegate found here replaces one
        // given earlier through setDelegate, but if none is found an earlier one is kept.
        findDelegate();

        final ImageView selectAll = (ImageView)findViewById(R.id.select_all);
        final ImageView deselectAll = (ImageView)findViewById(R.id.deselect_all);
        final ImageView play = (ImageView)findViewById(R.id.play_button);

        selectAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In custom mode this right-hand button reports false and always signals ok,
                // whatever the delegate does.
                if (custom) {
                    delegate.customButtonPressed(false);
                    MelririxUtilities.indicateOk(getContext());
                } else if (selectAll()) {
                    MelririxUtilities.indicateOk(getContext());
                } else {
                    MelririxUtilities.indicateNotOk(getContext());
                }
            }
        });
        selectAll.setSoundEffectsEnabled(false);

        deselectAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (custom) {
                    // The left-hand button reports true in custom mode.
                    delegate.customButtonPressed(true);
                    MelririxUtilities.indicateOk(getContext());
                } else if (deselectAll()) {
                    MelririxUtilities.indicateOk(getContext());
                } else {
                    MelririxUtilities.indicateNotOk(getContext());
                }
            }
        });
        deselectAll.setSoundEffectsEnabled(false);

        play.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                play();
            }
        });
        play.setSoundEffectsEnabled(false);

        // The delegate is told only after all three listeners are in place, so it may call
        // setCustomButtons or play straight away.
        if (delegate != null) {
            delegate.selectBarInitialized(this);
        }
    }

    /**
     * Asks the delegate to select all the items it is currently displaying.
     * @return <b>true</b> if ok -> user can see the changes and hear the sound, 
     * <b>false</b> if not and we just should not do anything
     */
    private boolean selectAll() {
        final boolean result;
        if (delegate != null) {
            result = delegate.selectAll();
            if (result) {
                // The play button bounces only when the delegate reports that the selection
                // changed.
                animatePlayButton();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Asks the delegate to deselect all the items it is currently displaying.
     * @return <b>true</b> if ok -> user can see the changes and hear the sound, 
     * <b>false</b> if not and we just should not do anything
     */
    private boolean deselectAll() {
        return delegate != null ? delegate.deselectAll() : false;
    }

    /**
     * Asks the delegate to start playing and closes the open dialog on success.
     * @return <b>true</b> if ok -> user can see the changes and hear the sound, 
     * <b>false</b> if not and we just should not do anything
     */
    public boolean play() {
        final boolean result;

        // A request made while an earlier one is still inside delegate.play() is rejected with
        // not-ok feedback.
        if (pressedPlay) {
            result = false;
            MelririxUtilities.indicateNotOk(getContext());
        } else {

            pressedPlay = true;
            if (delegate != null && delegate.play()) {
                result = true;
                // The context must be a MainActivity, or this cast throws; the dialog is closed
                // only after the delegate accepted the play request.
                MainActivity activity = (MainActivity)getContext();
                activity.getDialogHandler().closeOpenDialog(false);
                MelririxUtilities.indicateOk(getContext());
                pressedPlay = false;
            } else {
                pressedPlay = false;
                result = false;
                MelririxUtilities.indicateNotOk(getContext());
            }
        }

        return result;
    }

    public void setDelegate(ISelectBarDelegate delegate) {
        this.delegate = delegate;
    }

    private void findDelegate() {
        // The search starts at the parent, so it covers this bar's siblings and all their
        // descendants, including this bar's own children.
        final ViewGroup top = (ViewGroup)this.getParent();
        findDelegate(top);
    }

    private void findDelegate(final ViewGroup top) {

        // The scan is depth first: a direct child that is a delegate ends the loop at that level,
        // but a match found inside a subgroup does not stop the loop, so a later sibling that
        // matches replaces it.
        for (int i = 0; i<top.getChildCount(); i++) {
            final View view = top.getChildAt(i);
            if (view instanceof ISelectBarDelegate) {
                delegate = (ISelectBarDelegate)view;
                break;
            } else {
                if (view instanceof ViewGroup) {
                    findDelegate((ViewGroup)view);
                }
            }
        }
    }

    public int getSelectedColor() {
        return ((MainActivity)getContext()).getThemeColor();
    }

    /**
     * The left settings drive the deselect_all slot and the right settings drive the select_all
     * slot; an id above zero shows that label over a selected or deselected button, and zero or
     * less restores the default icon and hides the label.
     */
    public void setCustomButtons(int leftResource, boolean leftSelected, int rightResource, boolean rightSelected) {

        final ImageView deselectAll = (ImageView)findViewById(R.id.deselect_all);
        final ImageView selectAll = (ImageView)findViewById(R.id.select_all);

        final TextView deselectAllText = (TextView)findViewById(R.id.deselect_all_text);
        final TextView selectAllText = (TextView)findViewById(R.id.select_all_text);

        if (leftResource > 0) {
            if (leftSelected) {
                deselectAll.setImageResource(R.drawable.selected_button);
                deselectAllText.setTextColor(getSelectedColor());
            } else {
                deselectAll.setImageResource(R.drawable.deselected_button);
                deselectAllText.setTextColor(TabBarItem.getDeselectedColor());
            }

            deselectAllText.setText(this.getContext().getResources().getString(leftResource));
            deselectAllText.setVisibility(VISIBLE);

            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)deselectAllText.getLayoutParams();
            // The label takes the measured width of its image so that it lines up with the button;
            // this needs a finished layout, and the label's parent must be a LinearLayout for the
            // cast to work.
            params.width = deselectAll.getMeasuredWidth();
            deselectAllText.setLayoutParams(params);

        } else {
            deselectAll.setImageResource(R.drawable.deselect_all);
            deselectAllText.setVisibility(GONE);
        }

        if (rightResource > 0) {

            if (rightSelected) {
                selectAll.setImageResource(R.drawable.selected_button);
                selectAllText.setTextColor(getSelectedColor());
            } else {
                selectAll.setImageResource(R.drawable.deselected_button);
                selectAllText.setTextColor(TabBarItem.getDeselectedColor());
            }

            selectAllText.setText(this.getContext().getResources().getString(rightResource));
            selectAllText.setVisibility(VISIBLE);

            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)selectAllText.getLayoutParams();
            params.width = selectAll.getMeasuredWidth();
            selectAllText.setLayoutParams(params);
        } else {
            selectAllText.setVisibility(GONE);
            selectAll.setImageResource(R.drawable.select_all);
        }

        // Custom mode is switched on even when both ids restore the default icons, which is why
        // resetCustomButtons clears it afterwards.
        custom = true;
    }

    public void resetCustomButtons() {
        // Passing -1 for both ids takes the restore path for both buttons, so the two selected
        // flags have no effect.
        setCustomButtons(-1, false, -1, true);
        custom = false;
    }

}
