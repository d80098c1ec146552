package com.melririx.ui.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.ui.core.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * A menu which is shown in a MenuContainer
 */
public class GridMenu extends GridLayout {

  private List<View> views = new ArrayList<View>();
  private MenuContainer container;
  private Activity context;
  private MenuAdapter menuAdapter;
  
  /**
   * The view which is shown if there are no items
   */
  private View emptyMenuHint;

  /**
   * Columns times rows is the capacity; contentChanged never shows more items than that. The
   * background is fully transparent.
   */
  public GridMenu(Activity context, MenuAdapter menuAdapter, int cols, int rows) {
    super(context);
    this.context = context;
    this.menuAdapter = menuAdapter;
    setColumnCount(cols);
    setRowCount(rows);

    setPadding(0,0,0,0);
    setBackgroundColor(Color.parseColor("#00000000"));
  }

  /**
   * dispose this menu
   */
  public void dispose() {
    menuAdapter.dispose();
  }

  public ImageView createDraggingHighlightFor(View view) {
    return menuAdapter.createDraggingHighlightFor(view, context);
  }

  /**
   * Method is called on tap action.
   * Find a view which was tapped.
   */
  public View findView(float x, float y) {
    // Walks the views in insertion order, row by row, matching how they were added. The
    // comparisons are strict, so a point exactly on a cell border matches nothing. Example: with 3
    // columns and 100x80 cells, x=150, y=90 hits row 1, column 1, the fifth view.
    int row = 0;
    int col = 0;
    int itemWidth = getItemWidth();
    int itemHeight = getItemHeight();

    for (View view : views) {
      if (col >= getColumnCount()) {
        col = 0;
        row ++;
      }

      if (col * itemWidth < x &&
          (col+1) * itemWidth > x &&
          row * itemHeight < y &&
          (row+1) * itemHeight > y) {
        return view;
      }

      col ++;
    }

    return null;
  }

  public boolean onTapped(View tappedView) {
    return menuAdapter.tapped(tappedView);
  }

  public boolean canDragItem(View draggingView) {
    return menuAdapter.canDragItem(draggingView);
  }

  public Activity getActivityContext() {
    return context;
  }

  /**
   * Must run before items are laid out, because item sizes read the container. It attaches the
   * menu to the adapter first, then fills it.
   */
  public void init(MenuContainer container) {
    this.container = container;
    this.menuAdapter.setMenu(this);

    contentChanged();
  }

  private void addItem(View view, MelririxModelPart modelPart) {
    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
    layoutParams.width = getItemWidth();
    layoutParams.height = getItemHeight();
    addView(view, layoutParams);

    views.add(view);
  }

  public int getItemHeight() {
    // Integer division: a height of 500 with 3 rows gives 166, and the remainder is left unused.
    return container.getMenuParams().height / getRowCount();
  }

  public int getItemWidth() {
    return container.getMenuParams().width / getColumnCount();
  }

  /**
   * Refresh the content to show.
   * This method is fired after each data model change.
   */
  public void contentChanged() {
    // Rebuilds on the UI thread because model events may come from other threads; the views list
    // is locked while it changes.
    context.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        synchronized(views) {
        int maxItems = getRowCount() * getColumnCount();
          int counter = 0;

          Collection<MelririxModelPart> itemsToShow = menuAdapter.getItemsToShow();

          if (emptyMenuHint != null) {
            if (itemsToShow.size() > 0) {
              emptyMenuHint.setVisibility(View.INVISIBLE);
            } else {
              emptyMenuHint.setVisibility(View.VISIBLE);
            }
          }

          // Existing views are reused by position, and only missing ones are added. The loop stops
          // once maxItems views are filled.
          for (final MelririxModelPart item : itemsToShow) {
            View existingView = null;
            if (views.size() > counter) {
              existingView = views.get(counter);
            }

            View view = menuAdapter.createOrUpdateView(context, existingView, item, GridMenu.this);

            if (existingView == null) {
              // add the new view
              addItem(view, item);
            }

            if (++counter >= maxItems)
              break;
          }

          // remove all remaining item views
          Collection<View> removedViews = new HashSet<View>();
          // Views are never added beyond maxItems, so clearing indices counter to maxItems-1
          // removes every leftover view.
          for (int i=counter; i < maxItems; i ++) {
            if (views.size() > i) {
              View view = views.get(i);
              removeView(view);
              removedViews.add(view);
            }
          }
          views.removeAll(removedViews);
        }
      }
    });
  }

  public boolean hideItemDuringDrag() {
    return menuAdapter.hideItemDuringDrag();
  }

  public MelririxModelPart getModelForView(View view) {
    return menuAdapter.getModelForView(view);
  }

  public void setEmptyMenuHint(View emptyHint) {
    this.emptyMenuHint = emptyHint;
  }

  /**
   * @return The size of the icon of an item view
   */
  public int getItemIconWidth() {
    int labelHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_item_text_size);
    // Each cell dimension is reduced by the label text size and the smaller result is taken. For
    // example, a 166x120 cell with a 20 px label gives 100.
    return Math.min(getItemHeight() - labelHeight, getItemWidth() - labelHeight); 
  }
}
