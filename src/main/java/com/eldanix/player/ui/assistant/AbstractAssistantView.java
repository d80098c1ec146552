/*
 * Base for the pages of a setup assistant shown in a dialog. Each subclass builds its page in
 * init(), which runs on the first draw. It moves forward with pushView and back with popView or
 * the back key. One static stack, shared by every instance, tracks the pages; its bottom entry is
 * the start view set by initViewStack. Pushed pages are added to this view's parent FrameLayout,
 * so they lie over it. IAssistantLifeCycle pages are paused when covered or popped and resumed
 * when uncovered, and IDisposable pages are disposed when they leave.
 */
package com.eldanix.player.ui.assistant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.IBackHandler;
import com.melririx.ui.view.IDisposable;
import com.melririx.upnp.UpnpDeviceListener;
import com.melririx.upnp.UpnpManager;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.eldanix.player.ui.WhdFeatureController;
import com.eldanix.player.ui.family.RadioCustomization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.jupnp.model.meta.Device;

public abstract class AbstractAssistantView extends LinearLayout implements IBackHandler, UpnpDeviceListener {
    @SuppressWarnings("unused")
    private final static Logger LOGGER = Logger.getLogger(AbstractAssistantView.class);
    private static final int DURATION_REVEAL_HIDE_SUBPAGE = 250;
    /**
     * Static, so all assistant pages share one stack. A size of 1 means only the start view is
     * present, and the size > 1 checks below keep that bottom entry from being paused, popped or
     * resumed.
     */
    private static List<View>  viewStack                  = new ArrayList<View>();
    private boolean initialized = false;

    private Collection<Device> stopped = new HashSet<Device>();

    /**
     * Holds the open progress dialog from setProgressMessage; it is written only inside UI-thread
     * runnables.
     */
    private ProgressDialog progress;

    public AbstractAssistantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // init() waits for the first draw, when the layout is inflated and the view has a parent.
        // The flag makes it run once per instance, although onDraw runs again on every redraw.
        if (!initialized) {
            initialized = true;
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Prevent clicks on the views behind this view
                    return true;
                }
            });
            init();
        }

        super.onDraw(canvas);
    }

    protected abstract void init();

    protected View loadView(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent gives the inflated root its layout params. attachToRoot false leaves
        // adding the view to the caller, normally pushView.
        return inflater.inflate(layoutId, (ViewGroup) this.getParent(), false);
    }

    protected static void clearStack() {
        viewStack.clear();
    }

    /**
     * Closes the assistant's dialog. The pushed pages are in the dialog's parent, not in the
     * dialog, so they leave the window here, and the stack is cleared.
     */
    protected void closeAssistant() {
        FrameLayout parent = (FrameLayout) this.getParent();
        // Removes every page above the bottom entry from the stack and the parent, disposing each
        // one. The bottom start view stays in the window and leaves the list only through
        // clearStack.
        while (viewStack.size() > 1) {
            View removed = viewStack.remove(viewStack.size() - 1);
            if (removed instanceof IDisposable) {
                ((IDisposable) removed).dispose();
            }
            parent.removeView(removed);
        }
        clearStack();
        ((MainActivity) getContext()).getDialogHandler().closeOpenDialog();
    }

    public void pushView(final View view) {
        MelririxUtilities.indicateOk(getContext());
        // The start view at the bottom is never paused; only a pushed page that is being covered
        // is.
        if (viewStack.size() > 1) {
            View currentView = getCurrentView();
            if (currentView instanceof IAssistantLifeCycle) {
                ((IAssistantLifeCycle) currentView).pause();
            }
        }
        this.viewStack.add(view);
        FrameLayout parent = (FrameLayout) this.getParent();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parent.addView(view, params);

        // Slides the new page in from the right edge (x goes from this view's measured width to 0)
        // over 250 ms. setFillAfter keeps the page at its end position.
        TranslateAnimation revealAnimation = new TranslateAnimation(this.getMeasuredWidth(), 0, 0, 0);
        revealAnimation.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
        revealAnimation.setFillAfter(true);
        view.startAnimation(revealAnimation);
    }

    public View popView(boolean animation) {
        // When only the start view is left, nothing is popped and the method returns null.
        // Otherwise the top page leaves the stack at once, and its removal from the parent waits
        // for the animation.
        if (viewStack.size() > 1) {
            MelririxUtilities.indicateOk(getContext());
            final View popped = viewStack.remove(viewStack.size() - 1);
            if (popped instanceof IAssistantLifeCycle) {
                ((IAssistantLifeCycle) popped).pause();
            }
            FrameLayout parent = (FrameLayout) this.getParent();
            // Animate if necessary
            if (animation) {
                final FrameLayout layout = parent;
                TranslateAnimation revealAnimation = new TranslateAnimation(0, this.getMeasuredWidth(), 0, 0);
                revealAnimation.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
                revealAnimation.setFillAfter(true);
                revealAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewRemoved(popped, layout);
                    }
                });
                popped.startAnimation(revealAnimation);

                // Simply as failsafe.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        viewRemoved(popped, layout);
                    }
                }, (long) DURATION_REVEAL_HIDE_SUBPAGE * 2);
            } else {
                // No animation? We can dispose the view immediately...
                if (popped instanceof IDisposable) {
                    ((IDisposable) popped).dispose();
                }
            }

            // Returns the parent FrameLayout, not the popped page.
            return parent;
        }
        return null;
    }

    /**
     * Disposes the page, detaches it from the parent and resumes the page now on top, unless that
     * page is the start view. It can run twice for one page (see popView), and then dispose and
     * resume repeat.
     */
    protected void viewRemoved(View popped, FrameLayout parent) {
        // Should never happen, but for the case that a view is removed
        // twice...
        if (popped != null && popped instanceof IDisposable) {
            ((IDisposable) popped).dispose();
        }
        parent.removeView(popped);
        if (viewStack.size() > 1) {
            View currentView = getCurrentView();
            if (currentView instanceof IAssistantLifeCycle) {
                ((IAssistantLifeCycle) currentView).resume();
            }
        }
    }

    @Override
    public boolean backPressed() {
        // Handled only while a pushed page is open. On the finished page the back key quits the
        // app; on any other page it pops with animation. With only the start view left it returns
        // false.
        if (this.canGoBack()) {
            View currentView = getCurrentView();
            if (currentView.getId() == R.id.assistant_finished) {
                ((MainActivity) getContext()).quitApp();
            } else {
                popView(true);
            }
            return true;
        }

        return false;

    }

    protected View getCurrentView() {
        return this.viewStack.size() == 0 ? null : this.viewStack.get(viewStack.size() - 1);
    }

    @Override
    public boolean canGoBack() {
        return viewStack.size() > 1;
    }

    @Override
    public void onDeviceAdded(Device deviceAdded) {
    }

    @Override
    public void onDeviceRemoved(Device deviceRemoved) {
    }

    public void hideProgressDialog(final Context context) {
        this.hideProgressDialog(context, true);
    }

    public void hideProgressDialog(final Context context, boolean sleep) {
        // Checked again inside the runnable, because an earlier queued dismissal may already have
        // cleared the field.
        if (progress != null) {
        	((WhdActivity)context).runOnUiThreadIfNotDestroyed(new Runnable() {
                @Override
                public void run() {
                    if (progress != null) {
                        progress.dismiss();
                        progress = null;
                    }
                }
            });
        }
    }

    public void setProgressMessage(int resId, Context context) {
        this.setProgressMessage(resId, context, null);
    }

    public void setProgressMessage(final int resid, final Context context, final String appendix) {
    	((WhdActivity)context).runOnUiThreadIfNotDestroyed(new Runnable() {
            @Override
            public void run() {
                // The appendix replaces the literal "%1$s" text by plain string replacement; for
                // example, "Found %1$s" with "Kitchen" becomes "Found Kitchen".
                String msg = context.getResources().getString(resid);
                if (appendix != null) {
                    msg = msg.replace("%1$s", appendix);
                }
                // The first call opens the dialog; later calls only change its text until
                // hideProgressDialog clears the field.
                if (progress == null) {
                    progress = ProgressDialog.show(context, null, msg);
                } else {
                    progress.setMessage(msg);
                }
            }
        });
    }

    private void warnAboutStoppedRadio() {
        ((WhdActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getString(R.string.assistant_radio_stopped))
                        .setPositiveButton(getContext().getString(R.string.ok), null).show();

            }
        });
    }

    protected WhdFeatureController getFeatureController() {
        // The context must be both a MainActivity and a WhdActivity, or the casts throw
        // ClassCastException.
        MainActivity activity = ((MainActivity) getContext());
        return ((WhdActivity)activity).getFeatureController();
    }

    private UpnpManager getRadioUpnpManager() {
        return ((WhdActivity) this.getContext()).getRadioUpnpManager();
    }

    private RadioCustomization getRadioCustomization() {
        return ((WhdActivity) this.getContext()).getWhdRadioCustomization();
    }

    public void dispose() {
        // Stops this view listening for UPnP devices; when the activity has no radio UPnP manager
        // there is nothing to remove.
        if (getRadioUpnpManager() != null) {
            getRadioUpnpManager().removeDeviceListener(this);
        }
    }

    @Override
    public void onListOfDevicesUpdated(List<Device> devices) {
    }

    /**
     * Resets the shared stack so the given view is its single bottom entry; AssistantView calls
     * this with itself.
     */
    protected void initViewStack(View startView) {
        viewStack.clear();
        viewStack.add(startView);
    }
}
