package com.melririx.ui.view.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.ui.core.R;

import java.util.Collection;

/**
 * Adapter for a menu/overview item entity.
 */
public abstract class MenuAdapter {

  public MenuAdapter() {
  }

  /**
   * Create a new view for showing the part or update if a view is given.
   */
  public abstract View createOrUpdateView(Context context, View view, MelririxModelPart partToShow, ViewGroup parent);

  /**
   * Dispose the adapter
   */
  public abstract void dispose();

  /**
   * @return The items which should be shown
   */
  public abstract Collection<MelririxModelPart> getItemsToShow();
  
  /**
   * By default the dragged item stays visible.
   */
  public boolean hideItemDuringDrag() {
    return false;
  }
  
  /**
   * Check if the the passed item can be dragged.
   */
  public boolean canDragItem(View draggingView) {
    // By default every item can be dragged.
    return true;
  }

  private GridMenu menu;
  
  /**
   * Set by GridMenu.init; null before that.
   */
  public GridMenu getMenu() {
    return menu;
  }

  public void setMenu(GridMenu menu) {
    this.menu = menu;
  }

  /**
   * The view must contain an item_icon with a drawable. The highlight shows that drawable at its
   * intrinsic size.
   */
  public ImageView createDraggingHighlightFor(View view, Activity context) {
    ImageView image = new ImageView(context);
    ImageView existingImage = (ImageView)view.findViewById(R.id.item_icon);
    image.setImageDrawable(existingImage.getDrawable());
    FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(
      existingImage.getDrawable().getIntrinsicWidth(), 
      existingImage.getDrawable().getIntrinsicHeight());
    image.setLayoutParams(newParams);
    return image;
  }
  
  /**
   * @return The model/entity which belongs to the view.
   */
  public MelririxModelPart getModelForView(View tappedView) {
    // Default: no view maps to a model; adapters that bind views override this.
    return null;
  }

  /**
   * Method which is fired if a view is tapped.
   */
  public abstract boolean tapped(View tappedView);

}
