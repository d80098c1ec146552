package com.melririx.ui.view.stage;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the views of speakers and playbacks on the stage. While an item is dragged over the
 * menu (or off the stage) it is "trash": it shrinks to the size of a menu item and shows the menu
 * icon; back on the stage it expands again and shows box and label.
 */
public abstract class AbstractStageItemView extends FrameLayout {

    private static final int ANIMATION_DURATION = 250;

    private boolean trash;

    private boolean forceTrashSymbol;

    private boolean isNew;

    /** px width of an icon in the menu, the size the icon shrinks to */
    private int menuItemWidth;

    public AbstractStageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Brings the view in line with its model and its trash state. */
    public abstract void updateUI();

    protected abstract TextView getLabelView();

    protected abstract ImageView getBoxView();

    /** Stops listening to the model. */
    public abstract void dispose();

    /** Returns the px size of the item's icon. */
    public abstract int getIconSize();

    public abstract StageVolumeView createVolumeView(Point currentPosition, float angle);

    /** Called when the item was put back onto the stage after dragging it around. */
    public void finishedDraggingAround() {
    }

    public boolean isTrash() {
        return trash;
    }

    /** Shows the item shrunk to the menu icon (true) or at stage size (false). */
    public void setTrash(boolean trash) {
        if (this.trash != trash) {
            this.trash = trash;
            updateUI();
        }
    }

    public boolean isForceTrashSymbol() {
        return forceTrashSymbol;
    }

    /** The trash symbol is shown instead of the menu icon while the item is trash. */
    public void setForceTrashSymbol(boolean forceTrashSymbol) {
        this.forceTrashSymbol = forceTrashSymbol;
    }

    public boolean isNew() {
        return isNew;
    }

    /** The item is being dragged from the menu and is not on the stage yet. */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setMenuItemWidth(int menuItemWidth) {
        this.menuItemWidth = menuItemWidth;
    }

    /** The scale that makes the icon as wide as a menu icon; 1 while sizes are unknown. */
    private float getMenuScale() {
        int iconSize = getIconSize();
        return menuItemWidth > 0 && iconSize > 0 ? (float) menuItemWidth / iconSize : 1;
    }

    /**
     * Shrinks the icon to menu size showing the menu image, and fades box and label out.
     * @param alphas the alphas of box and label.
     */
    protected void shrinkToMenuSize(ImageView icon, AnimationDrawable stageDrawable, int menuResourceId, float[] alphas) {
        if (stageDrawable != null) {
            stageDrawable.stop();
        }
        shrinkToMenuSize(icon, 0, menuResourceId, alphas);
    }

    protected void shrinkToMenuSize(ImageView icon, int stageResourceId, int menuResourceId, float[] alphas) {
        if (menuResourceId != 0) {
            icon.setImageResource(menuResourceId);
        }
        icon.setAlpha(1.0f);
        float scale = getMenuScale();
        icon.animate().setDuration(ANIMATION_DURATION).scaleX(scale).scaleY(scale);
        hideView(getBoxView(), alphas[0]);
        hideView(getLabelView(), alphas[1]);
    }

    /**
     * Expands the icon from menu size to stage size showing the stage image, and fades box and
     * label in to the given alphas.
     */
    protected void expandToStageSize(ImageView icon, AnimationDrawable stageDrawable, int menuResourceId, float[] alphas) {
        icon.setImageDrawable(stageDrawable);
        if (stageDrawable != null) {
            stageDrawable.start();
        }
        expand(icon, alphas);
    }

    protected void expandToStageSize(ImageView icon, int stageResourceId, int menuResourceId, float[] alphas) {
        icon.setImageResource(stageResourceId);
        expand(icon, alphas);
    }

    private void expand(ImageView icon, float[] alphas) {
        float scale = getMenuScale();
        icon.setScaleX(scale);
        icon.setScaleY(scale);
        icon.animate().setDuration(ANIMATION_DURATION).scaleX(1).scaleY(1);
        View box = getBoxView();
        View label = getLabelView();
        box.setVisibility(VISIBLE);
        label.setVisibility(VISIBLE);
        box.animate().setDuration(ANIMATION_DURATION).alpha(alphas[0]);
        label.animate().setDuration(ANIMATION_DURATION).alpha(alphas[1]);
    }

    /** Shows the given view at once with the given alpha. */
    protected void showView(View view, float alpha) {
        view.animate().cancel();
        view.setAlpha(alpha);
        view.setVisibility(VISIBLE);
    }

    private void hideView(View view, float fromAlpha) {
        view.setAlpha(fromAlpha);
        view.animate().setDuration(ANIMATION_DURATION).alpha(0);
    }
}
