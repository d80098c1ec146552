/*
 * Builds the bottom or side menu panel: init sizes the view to its background artwork, wires the
 * overlay controls and the tap-to-switch gesture, and then asks the delegate to fill the menu
 * grid. The MenuContainer created in init owns the menus. This view forwards tap toggles and
 * deferred reveals to it, and the indicators read from it. A separate delete indicator in the
 * grandparent layout is slid in and out with two flags, the requested state and the reached state,
 * so that calls made during a running animation are replayed when it ends. init must run before
 * any other method, because the model, stage and container are set only there.
 */
package com.melririx.ui.view.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.menu.indicator.MenuDotIndicator;
import com.melririx.ui.view.menu.indicator.MenuTypeIndicator;

/**
 * Acts as its own click listener for the volume button that init creates on extra-large landscape
 * displays.
 */
public class MenuView extends FrameLayout implements View.OnClickListener {
    private Stage currentStage;
    private AirSuite model;

    /**
     * deleteViewRequested is the state asked for and deleteViewVisible is the state reached. Both
     * start true, so revealTrash does nothing until hideTrash has run once.
     */
    private boolean deleteViewRequested = true;
    private boolean deleteViewVisible = true;
    /**
     * While true, a new request only flips deleteViewRequested, and the running animation's end
     * handler replays it.
     */
    private boolean animatingDeleteView = false;
    private boolean landscape;
    private ImageView volumeToggleHint;
    private View disableView;
    /**
     * Index of a menu waiting to be revealed on the next draw, where -1 means none is pending.
     */
    private int revealMenu = -1;
    private MenuContainer menuContainer;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects the context to be a MainActivity and the layout params to be
     * LinearLayout.LayoutParams, since both are cast without checks. The params object is resized
     * in place, and later code in init reads the new size from it.
     */
    public void init(boolean landscape, AirSuite model, Stage currentStage, final IMenuViewDelegate delegate) {
        this.landscape = landscape;
        this.model = model;
        this.currentStage = currentStage;

        setBackgroundColor(getContext().getResources().getColor(android.R.color.darker_gray));
        LinearLayout.LayoutParams menuParams = (LinearLayout.LayoutParams) getLayoutParams();

        Display display = ((MainActivity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        boolean xLargeDisplay = MelririxUtilities.isXLargeDisplay(getContext());

        int menuBackGroundId;

        // The portrait default is a 3 by 2 grid, and only the landscape branches override it.
        int horizontalMenuItems = 3;
        int verticalMenuItems = 2;
        boolean createVolumeButton = false;

        // Orientation is read from the model configuration, not from the landscape argument. Only
        // extra-large landscape gets the extra volume button.
        if (model.getConfiguration().isLandscape()) {

            if (xLargeDisplay) {
                menuBackGroundId = R.drawable.menu_landscape_high;
                horizontalMenuItems = 3;
                verticalMenuItems = 3;
                createVolumeButton = true;
            } else {
                menuBackGroundId = R.drawable.menu_landscape_low;
                horizontalMenuItems = 2;
                verticalMenuItems = 3;
            }

        } else {
            if (xLargeDisplay) {
                menuBackGroundId = R.drawable.menu_portrait_wide;
            } else {
                menuBackGroundId = R.drawable.menu_portrait_narrow;
            }
        }

        Drawable menuDrawable = getResources().getDrawable(menuBackGroundId);
        // The ratio is height over width, so the panel keeps the artwork's proportions. Example: a
        // 600 by 400 drawable gives 1.5. In landscape with size.y 1200, the panel is 1200 high and
        // 800 wide. In portrait with size.x 720, it is 720 wide and 1080 high.
        float ratio = (float) menuDrawable.getIntrinsicHeight() / (float) menuDrawable.getIntrinsicWidth();
        setBackgroundDrawable(menuDrawable);

        if (model.getConfiguration().isLandscape()) {
            menuParams.height = size.y;
            menuParams.width = (int) (size.y / ratio);
        } else {
            menuParams.height = (int) (((float) size.x) * ratio);
            menuParams.width = size.x;
        }


        if (createVolumeButton) {
            ImageView volumeButton = new ImageView(getContext());
            volumeButton.setScaleType(ImageView.ScaleType.FIT_XY);

            volumeButton.setImageResource(R.drawable.playback_volume);

            // The 100 by 100 size is a placeholder that the fractions below overwrite.
            FrameLayout.LayoutParams volumeButtonParams = new FrameLayout.LayoutParams(100, 100);

            volumeButton.setOnClickListener(this);
            volumeButton.setSoundEffectsEnabled(false);

            // Placed as a fraction of the panel. For an 800 by 1200 panel, this gives left 552,
            // top 1032, width 118 and height 72.
            volumeButtonParams.leftMargin = (int) (menuParams.width * 0.69);
            volumeButtonParams.topMargin = (int) (menuParams.height * 0.86);
            volumeButtonParams.width = (int) (menuParams.width * 0.148);
            volumeButtonParams.height = (int) (menuParams.height * 0.06);

            addView(volumeButton, volumeButtonParams);
        }


        // Created before the touch listener and the delegate call, because both reach it through
        // getMenuContainer.
        menuContainer = new MenuContainer((Activity) getContext(), this, xLargeDisplay, model.getConfiguration().isLandscape(), this);
        menuContainer.init();

        // initialX lives in the listener, so each up event is compared with the latest down event.
        OnTouchListener onTouchListener = new OnTouchListener() {
            float initialX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // down and up events are always consumed, a short tap switches the menu
                boolean consumed = true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    initialX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {


                    // Movement under 10 px counts as a tap. Example: down at x=100 and up at 106
                    // is a difference of 6, so the menu toggles if the configuration allows it. Up
                    // at 130 is a swipe, which toggles nothing but is still consumed.
                    if (Math.abs(initialX - event.getX()) < 10) {
                        if (model.getConfiguration().isChangeMenusOnTapStage()) {
                            getMenuContainer().toggleMenu();
                        }
                    }

                } else {
                    // Moves and other actions return false, so they are not consumed here.
                    consumed = false;
                }

                return consumed;
            }
        };
        setOnTouchListener(onTouchListener);

        // The views looked up below with findViewById must exist in this view's hierarchy by the
        // time the delegate returns.
        delegate.createMenuContent(this, xLargeDisplay, horizontalMenuItems, verticalMenuItems);

        createVolumeToggle(model, currentStage);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        MenuDotIndicator menuIndicator = (MenuDotIndicator) findViewById(R.id.menu_indicator);
        menuIndicator.init(getMenuContainer(), params, model.getConfiguration().isLandscape(), model.getConfiguration().isXLargeDisplay());

        MenuTypeIndicator menuTypeIndicator = (MenuTypeIndicator) findViewById(R.id.menu_type_indicator);
        menuTypeIndicator.init(getMenuContainer(), params, model.getConfiguration().isLandscape(), model.getConfiguration().isXLargeDisplay());

        // When the feature is unsupported, the type indicator is hidden and handleVisibility is
        // skipped, so the dot indicator keeps its layout visibility.
        if (!((MainActivity) getContext()).supportsFeature(MenuTypeIndicator.class)) {
            menuTypeIndicator.setVisibility(GONE);
        } else {
            handleVisibility();
        }
    }

    public void handleVisibility() {
        MenuDotIndicator menuDotIndicator = (MenuDotIndicator) findViewById(R.id.menu_indicator);

        // With zero or one menu there is nothing to page between, so the dots are hidden.
        if (menuContainer.getNumberOfMenus() < 2) {
            menuDotIndicator.setVisibility(GONE);
        } else {
            menuDotIndicator.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Performs the reveal recorded by revealContainer, then resets the index so each request
        // runs once.
        if (revealMenu > -1) {
            getMenuContainer().revealMenu(revealMenu, false);
            revealMenu = -1;
        }
    }

    /**
     * Only records the index and does not invalidate, so the reveal happens on the next draw. If
     * this is called twice before a draw, only the later index is used.
     */
    public void revealContainer(int menu) {
        revealMenu = menu;
    }


    public MenuContainer getMenuContainer() {
        return menuContainer;
    }

    /**
     * Runs only when the configuration shows the trash and it is not already requested. If the
     * hide animation is still running, only the flag changes, and that animation's end handler
     * calls back here.
     */
    public void revealTrash() {
        if (model.getConfiguration().isShowTrash()) {

            if (!deleteViewRequested) {
                deleteViewRequested = true;

                if (!animatingDeleteView) {
                    animatingDeleteView = true;
                    // The delete indicator lives in the grandparent, and its params are cast to
                    // FrameLayout.LayoutParams.
                    final ViewGroup parent = (ViewGroup) getParent().getParent();
                    final View deleteView = parent.findViewById(R.id.delete_indicator);

                    LayoutParams params = (LayoutParams) deleteView.getLayoutParams();

                    final TranslateAnimation anim;
                    // The indicator starts just past the parent's edge and slides back by its own
                    // size. Example: parent width 1000 and indicator width 120 gives leftMargin
                    // 1000 and a translation of -120.
                    if (landscape) {
                        params.leftMargin = parent.getMeasuredWidth();
                        anim = new TranslateAnimation(0, -params.width, 0, 0);
                    } else {
                        params.topMargin = parent.getMeasuredHeight();
                        anim = new TranslateAnimation(0, 0, 0, -params.height);
                    }

                    deleteView.setLayoutParams(params);
                    deleteView.setVisibility(View.VISIBLE);

                    anim.setDuration(500);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // correct shift
                            final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                            // The animation has no fill-after, so the view would jump back. The
                            // margin is therefore moved to the end position, 1000 - 120 = 880 in
                            // the example, to keep it in place.
                            anim.setDuration(25);
                            deleteView.startAnimation(anim);

                            LayoutParams params = (LayoutParams) deleteView.getLayoutParams();

                            if (landscape) {
                                params.leftMargin = parent.getMeasuredWidth() - params.width;
                            } else {
                                params.topMargin = parent.getMeasuredHeight() - params.height;
                            }

                            deleteView.setLayoutParams(params);

                            animatingDeleteView = false;
                            deleteViewVisible = true;

                            // A hideTrash call made during the slide left requested false. It is
                            // set back to true so hideTrash's guard passes and the hide then runs.
                            if (deleteViewRequested != deleteViewVisible) {
                                deleteViewRequested = true;
                                hideTrash(true);
                            }
                        }
                    });


                    deleteView.startAnimation(anim);
                }
            }
        }
    }

    /**
     * Reports the reached state, not the requested one, so it stays true until a hide animation
     * has finished.
     */
    public boolean isTrashVisible() {
        return deleteViewVisible;
    }

    /**
     * The non-animated path moves the indicator off the edge at once. The animated path slides it
     * out by its size and leaves the margins at the on-screen position, which revealTrash resets
     * before its next slide-in.
     */
    public void hideTrash(boolean animated) {
        if (deleteViewRequested) {
            deleteViewRequested = false;

            if (!animatingDeleteView) {
                animatingDeleteView = true;
                final ViewGroup parent = (ViewGroup) getParent().getParent();
                final View deleteView = parent.findViewById(R.id.delete_indicator);

                LayoutParams params = (LayoutParams) deleteView.getLayoutParams();

                if (!animated) {
                    if (landscape) {
                        params.leftMargin = parent.getMeasuredWidth();
                    } else {
                        params.topMargin = parent.getMeasuredHeight();
                    }

                    deleteView.setLayoutParams(params);

                    deleteView.setVisibility(View.INVISIBLE);
                    animatingDeleteView = false;
                    deleteViewVisible = false;
                } else {
                    final TranslateAnimation anim;
                    if (landscape) {
                        anim = new TranslateAnimation(0, params.width, 0, 0);
                    } else {
                        anim = new TranslateAnimation(0, 0, 0, params.height);
                    }

                    anim.setDuration(500);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            animatingDeleteView = false;
                            deleteViewVisible = false;

                            deleteView.setVisibility(View.INVISIBLE);

                            // A revealTrash call made mid-hide left requested true. It is cleared
                            // so revealTrash's guard lets the reveal run.
                            if (deleteViewRequested != deleteViewVisible) {
                                deleteViewRequested = false;
                                revealTrash();
                            }

                        }
                    });

                    deleteView.startAnimation(anim);
                }


            }
        }
    }

    /**
     * The toggle button is an invisible hit area over the artwork. A tap shows or hides the
     * speakers list, and a long press opens the playback dialog.
     */
    private void createVolumeToggle(final AirSuite model, final Stage currentStage) {
        Button volumeToggle = (Button) findViewById(R.id.button1);

        OnClickListener buttonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is blocked only when the custom speaker function is both enabled and
                // exclusive.
                if (!currentStage.isCustomSpeakerFunctionEnabled() || !currentStage.isCustomSpeakerFunctionOnly()) {
                    hideVolumeToggleHintIfNeeded(model);

                    MelririxUtilities.indicateOk(getContext());
                    currentStage.setSpeakersListVisible(!currentStage.isSpeakersListVisible());
                }
            }
        };
        volumeToggle.setOnClickListener(buttonListener);

        volumeToggle.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                boolean didOpen = false;

                // With no playback, this returns false, leaving the long press unhandled, so the
                // tap listener also fires on release.
                if (currentStage.getPlayback().size() > 0) {
                    Playback first = currentStage.getPlayback().iterator().next();

                    ((MainActivity) getContext()).getDialogHandler().openPlaybackDialog(first, false);
                    MelririxUtilities.indicateOk(getContext());

                    didOpen = true;
                }

                return didOpen;
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        FrameLayout.LayoutParams volumeToggleParams = (FrameLayout.LayoutParams) volumeToggle.getLayoutParams();

        // The hit area is sized as fractions of the panel. For a portrait, non-extra-large 720 by
        // 1080 panel, this gives left 14, width 180, top 86 and height 561.
        if (model.getConfiguration().isLandscape()) {
            if (model.getConfiguration().isXLargeDisplay()) {
                volumeToggleParams.leftMargin = (int) (0.24 * params.width);
                volumeToggleParams.width = (int) (0.53 * params.width);
                volumeToggleParams.topMargin = (int) (0.03 * params.height);
                volumeToggleParams.height = (int) (0.21 * params.height);
            } else {
                volumeToggleParams.leftMargin = (int) (params.width * 0.25);
                volumeToggleParams.width = (int) (params.width * 0.52);
                volumeToggleParams.topMargin = (int) (0.01 * params.height);
                volumeToggleParams.height = (int) (params.height * 0.25);
            }
        } else {
            if (model.getConfiguration().isXLargeDisplay()) {
                volumeToggleParams.leftMargin = (int) (params.width * 0.02);
                volumeToggleParams.width = (int) (0.22 * params.width);
                volumeToggleParams.topMargin = (int) (0.11 * params.height);
                volumeToggleParams.height = (int) (params.height * 0.52);
            } else {
                volumeToggleParams.leftMargin = (int) (params.width * 0.02);
                volumeToggleParams.width = (int) (params.width * 0.25);
                volumeToggleParams.topMargin = (int) (0.08 * params.height);
                volumeToggleParams.height = (int) (params.height * 0.52);
            }
        }

        volumeToggle.setLayoutParams(volumeToggleParams);
        // At alpha 0 the button is invisible, but it still receives touches over the artwork.
        volumeToggle.setAlpha(0);
        volumeToggle.setSoundEffectsEnabled(false);

        showVolumeToggleHintIfNeeded(model, params);
    }

    private void showVolumeToggleHintIfNeeded(AirSuite model, LinearLayout.LayoutParams params) {
        // The hint appears only on non-extra-large displays and only until the migration flag is
        // set, which the first toggle tap does.
        if (!model.getConfiguration().isXLargeDisplay() && !model.getConfiguration().getMigration().isShowedVolumeInfoOnIpod()) {
            FrameLayout.LayoutParams hintParams;

            if (!model.getConfiguration().isLandscape()) {
                // portrait
                hintParams = new FrameLayout.LayoutParams((int) (0.28 * params.width), (int) (0.44 * params.height));
                hintParams.leftMargin = (int) (0.003 * params.width);
                hintParams.topMargin = (int) (0.17 * params.height);
            } else {
                hintParams = new FrameLayout.LayoutParams((int) (0.425 * params.width), (int) (0.252 * params.height));
                hintParams.leftMargin = (int) (0.322 * params.width);
                hintParams.topMargin = (int) (0.025 * params.height);
            }

            volumeToggleHint = new ImageView(getContext());
            int image = R.drawable.volume_toggle_hint;

            // When the languageCode string resource is "de", a different drawable is used.
            if ("de".equals(getResources().getString(R.string.languageCode))) {
                image = R.drawable.playback_volume;
            }

            volumeToggleHint.setImageResource(image);

            addView(volumeToggleHint, hintParams);
        }
    }

    private void hideVolumeToggleHintIfNeeded(AirSuite model) {

        // The flag is set on every tap, so later init calls do not create the hint again.
        model.getConfiguration().getMigration().setShowedVolumeInfoOnIpod(true);

        if (volumeToggleHint != null) {
            AlphaAnimation hintFadeAnimation = new AlphaAnimation(1, 0);
            hintFadeAnimation.setDuration(1000);
            // fillAfter keeps the hint transparent after the fade. The reference is cleared but
            // the view stays attached, so later taps skip the fade.
            hintFadeAnimation.setFillAfter(true);

            volumeToggleHint.startAnimation(hintFadeAnimation);

            volumeToggleHint = null;
        }

    }


    /**
     * Forwards to the container, so init must have run first.
     */
    public void dispose() {
        menuContainer.dispose();
    }


    public AirSuite getModel() {
        return model;
    }

    @Override
    public void onClick(View v) {
        // This handles the extra-large landscape volume button. The rule is the same as the
        // toggle's, but without hint handling.
        if (!currentStage.isCustomSpeakerFunctionEnabled() || !currentStage.isCustomSpeakerFunctionOnly()) {
            currentStage.setSpeakersListVisible(!currentStage.isSpeakersListVisible());
            MelririxUtilities.indicateOk(getContext());
        }
    }

    /**
     * Only manages a dimming overlay. super.setEnabled is not called, so the view's own enabled
     * state does not change.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (disableView != null && enabled) {
            // The end handler removes the captured overlay. It clears disableView only if no newer
            // overlay has replaced it during the fade.
            final View fadingView = disableView;
            AlphaAnimation disableFade = new AlphaAnimation(0.7f, 0);
            disableFade.setDuration(750);
            disableView.startAnimation(disableFade);

            disableFade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeView(fadingView);
                    if (disableView == fadingView) {
                        disableView = null;
                    }
                }
            });
        } else if (!enabled) {

            disableView = new View(getContext());
            disableView.setAlpha(0.7f);
            // Consuming every touch keeps touches from reaching the views beneath while the panel
            // is disabled.
            disableView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            disableView.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));

            // Sized from the current measured size, which is zero before the first measure pass.
            FrameLayout.LayoutParams disableViewParams = new FrameLayout.LayoutParams(getMeasuredWidth(), getMeasuredHeight());
            addView(disableView, disableViewParams);

        }
    }

    /**
     * Implemented by the caller of init to add the menu content, using the grid size chosen there,
     * for example 3 by 3 in extra-large landscape.
     */
    public interface IMenuViewDelegate {
        void createMenuContent(MenuView view, boolean xLargeDisplay, int horizontalMenuItems, int verticalMenuItems);
    }
}
