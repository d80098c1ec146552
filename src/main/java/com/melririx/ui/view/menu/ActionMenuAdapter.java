/*
 * Supplies a GridMenu with the visible actions as icon-and-label entries and runs an action
 * through the ActionProcessor when its entry is tapped. The constructor registers the adapter as a
 * model listener on the configuration and on each action. Any change event then asks the menu to
 * rebuild, which calls back into getItemsToShow and createOrUpdateView. dispose removes those same
 * listeners, and setMenu must have been called before entries are built, because icon resources
 * come from the menu's activity.
 */
package com.melririx.ui.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.ui.core.R;
import com.melririx.ui.actions.ActionProcessor;
import com.melririx.ui.view.DialogHandler;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * MenuAdapter which displays the actions-menu.
 */
public class ActionMenuAdapter extends MenuAdapter implements ModelListenerIf {

  /**
   * Filtered again on every getItemsToShow call, so a visibility change shows after the next menu
   * refresh.
   */
  private Collection<AbstractAction> actions;
  private DialogHandler dialogHandler; 
  /**
   * Links each entry view to the action it currently shows; a reused view's entry is overwritten
   * in createOrUpdateView.
   */
  private Map<View,AbstractAction> viewToAction = new HashMap<View, AbstractAction>();
  private ActionProcessor processor;

  private Configuration configuration;
  /**
   * Caches drawable name to resource id. A name with no matching drawable resolves to 0, and that
   * 0 is cached as well.
   */
  private Map<String, Integer> mapResourceNameToId = new HashMap<String, Integer>();

  public ActionMenuAdapter(Collection<AbstractAction> actions, ActionProcessor processor, Configuration configuration, DialogHandler dialogHandler) {
    this.actions = actions;
    this.dialogHandler = dialogHandler;
    this.processor = processor;
    this.configuration = configuration;
    // Listening on the configuration as well as the actions means configuration changes also
    // refresh the menu; dispose must remove this listener too.
    configuration.addModelListener(this);
    
    for (AbstractAction action : actions) {
      action.addModelListener(this);
    }
  }
  
  @Override
  public View createOrUpdateView(Context context, View view, final MelririxModelPart partToShow, ViewGroup parent) {
    final AbstractAction action = (AbstractAction)partToShow;
    
    // GridMenu passes the view already at this grid position, so a new entry is inflated only when
    // none exists yet.
    if (view == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.menu_entry, parent, false);
    }
    
    // Recorded before the view is filled, so tapped can find the action for this view.
    viewToAction.put(view, action);
    
    ImageView image = (ImageView) view.findViewById(R.id.item_icon);
    image.setSoundEffectsEnabled(false);
    // Resources come from the menu's activity rather than the context argument, so this fails if
    // setMenu has not been called.
    Resources res = getMenu().getActivityContext().getResources();
    
    String drawableName = action.getIcon();
    int resourceId = getResourceId(drawableName, res);
    Drawable drawable = res.getDrawable(resourceId);
    image.setImageDrawable(drawable);

    TextView label = (TextView) view.findViewById(R.id.item_label);
    label.setText (action.getIdentifier());
    
    return view;
  }

  /**
   * Looks the name up in the cache first and calls Resources.getIdentifier only on a miss, so each
   * icon name is resolved once for the adapter's lifetime.
   */
  private int getResourceId(String drawableName, Resources res) {
    Integer resId = mapResourceNameToId.get(drawableName);
    if (resId == null) {
      resId = res.getIdentifier(drawableName,
        "drawable", getMenu().getActivityContext().getPackageName());
      
      mapResourceNameToId.put(drawableName, resId);
    }
    return resId;
  }

  /**
   * Action entries can never be dragged, whatever the view.
   */
  public boolean canDragItem(View draggingView) {
    return false;
  }

  /**
   * A view with no recorded action returns false, so the caller treats the tap as unhandled.
   */
  public boolean tapped(View tappedView) {
    AbstractAction action = viewToAction.get(tappedView);
    
    if (action != null) {
      Log.d("com.melririx.player.ui", "Tapped action...");
      processor.executeAction(action);
      return true;
    }
    
    return false;
  }

  @Override
  public void modelElementAdded(ModelEvent ev) {
  }

  @Override
  public void modelElementRemoved(ModelEvent ev) {
  }

  @Override
  public void modelElementChanged(ModelEvent ev) {
    // Only change events refresh the menu; added and removed events are ignored.
    updateActionsList();
  }

  public void setMenu(GridMenu menu) {
    super.setMenu(menu);
  }

  @Override
  public Collection<MelririxModelPart> getItemsToShow() {
    // A new list is built on each call, in the order of the actions collection, with hidden
    // actions left out.
    Collection<MelririxModelPart> actionsToShow = new ArrayList<>();
    for (AbstractAction action : actions) {
      if (action.isVisible())
        actionsToShow.add(action);
    }
    
    return actionsToShow;
  }

  @Override
  public void dispose() {
    for (AbstractAction action : actions) {
      action.removeModelListener(this);
    }
    configuration.removeModelListener(this);
  }

  private void updateActionsList() {
    GridMenu menu = getMenu();
    // Events that arrive before setMenu are dropped, because there is no menu to refresh yet.
    if (menu != null) {
      menu.contentChanged();
    }
  }
}
