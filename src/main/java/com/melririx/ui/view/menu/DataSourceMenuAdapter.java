/*
 * Shows the data sources as menu entries, starting at a configurable position, and opens the data
 * source dialog when an entry is tapped. The adapter listens on the DataSources model, and
 * additions, removals and changes of data sources rebuild the menu through getItemsToShow and
 * createOrUpdateView. A tap also passes the playback at the center of the stage to every
 * location-aware view inside the opened dialog, then signals success or failure through
 * MelririxUtilities. setMenu must come before any model event, and dispose removes the listener.
 */
package com.melririx.ui.view.menu;

import android.app.Activity;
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
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.datasources.MoreDataSource;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHandler;
import com.melririx.ui.view.stage.ILocationAware;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A MenuAdapter which displays the datasources-menu.
 */
public class DataSourceMenuAdapter extends MenuAdapter implements ModelListenerIf {

  private DataSources sources;
  private DialogHandler dialogHandler; 
  /**
   * Links each entry view to the source it currently shows; getModelForView, canDragItem and
   * tapped all read it.
   */
  private Map<View,AbstractDataSource> viewSources = new HashMap<View, AbstractDataSource>();
  /**
   * Cast to MainActivity in tapped, so it must be a MainActivity instance.
   */
  private Activity context;
  private Stage stage;

  /**
   * Raw position in the data source list from which entries are shown. Hidden sources still count
   * toward this position.
   */
  private int offset = 0;

  public DataSourceMenuAdapter(Activity context, DataSources sources, DialogHandler dialogHandler, Stage stage) {
    this.context = context;
    this.sources = sources;
    sources.addModelListener(this);
    this.dialogHandler = dialogHandler;
    this.stage = stage;
  }
  
  @Override
  public View createOrUpdateView(Context context, View view, final MelririxModelPart partToShow, ViewGroup parent) {
    AbstractDataSource source = (AbstractDataSource)partToShow;
    
    if (view == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.menu_entry, parent, false);
    }
    
    viewSources.put(view, source);
    
    ImageView image = (ImageView) view.findViewById(R.id.item_icon);
    // Unlike the action menu, the icon id is looked up again on every refresh without caching.
    Resources res = getMenu().getActivityContext().getResources();
    String icon = source.getIcon();
    int resId = res.getIdentifier(icon,
        "drawable", getMenu().getActivityContext().getPackageName());
    Drawable drawable = res.getDrawable(resId);
    image.setImageDrawable(drawable);

    TextView label = (TextView) view.findViewById(R.id.item_label);
    label.setText (source.getIdentifier());
    
    return view;
  }

  @Override
  public void modelElementAdded(ModelEvent ev) {
    // Only additions of data sources trigger a refresh, not other model parts.
    if (ev.getModelPart() instanceof AbstractDataSource) {
      updateSourcesList();
    }
  }

  @Override
  public void setMenu(GridMenu menu) {
    // Refreshes as soon as the menu is known; updateSourcesList calls getMenu() without a null
    // check, so it needs setMenu to have run first.
    super.setMenu(menu);
    updateSourcesList();
  }

  private void updateSourcesList() {
    getMenu().contentChanged();
  }

  @Override
  public void modelElementRemoved(ModelEvent ev) {
    if (ev.getModelPart() instanceof AbstractDataSource) {
      updateSourcesList();
    }
  }

  @Override
  public void modelElementChanged(ModelEvent ev) {
    // Change events are checked by their parent part, so a property change inside a data source
    // triggers the refresh.
    if (ev.getParentPart() instanceof AbstractDataSource) {
      updateSourcesList();
    }
  }

  @Override
  public Collection<MelririxModelPart> getItemsToShow() {
    Collection<MelririxModelPart> cSources = new ArrayList<>();
    // Locks the sources object while iterating, guarding against other code that changes it under
    // the same lock.
    synchronized (sources) {
    // Starts at -1 so that the first source gets index 0. Example: with offset 2 and five sources
    // where the third is hidden, indexes 0 and 1 are skipped by offset, 2 is skipped as hidden,
    // and 3 and 4 are shown.
    int counter = -1;
      for (AbstractDataSource source : sources.getDataSource()) {
          counter++;
          
          if (counter < offset)
            continue;
          
          if (!source.isShowSource())
            continue;
          
          cSources.add(source);
      }
    }
    
    return cSources;
  }

  @Override
  public boolean tapped(View tappedView) {
    AbstractDataSource source = viewSources.get(tappedView);
    
    if (source != null) {
      Log.d("com.melririx.player.ui", "Tapped datasource...");
      
      MainActivity acc = (MainActivity)context;
      // The playback is found before the dialog opens.
      Playback existingPlayback = acc.getStageView().findStageItemInTheCenter(Playback.class);
      
      // The tap counts as handled whether or not the dialog opened; only the feedback differs.
      if (dialogHandler.openDatasourceDialog(source, stage)) {
        if (existingPlayback != null) {
          // The playback is handed on only when the open dialog is a ViewGroup that can be
          // searched.
          if (dialogHandler.getOpenDialog() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)dialogHandler.getOpenDialog();
            setInformationToLocationAware(existingPlayback, vg);
          }
        }
        
        MelririxUtilities.indicateOk(context);
      } else {
        MelririxUtilities.indicateNotOk(context);
      }
      
      return true;
    }
    
    return false;
  }

  /**
   * Walks the view tree depth first. A child that is both ILocationAware and a ViewGroup gets the
   * playback, and its own children are searched as well.
   */
  private void setInformationToLocationAware(Playback existingPlayback, ViewGroup vg) {
    for (int i=0; i < vg.getChildCount(); i++) {
      View child = vg.getChildAt(i);
      
      if (child instanceof ILocationAware) {
        ILocationAware locationAware = (ILocationAware)child;
        locationAware.setExistingPlayback(existingPlayback);
      }
      
      if (child instanceof ViewGroup) {
        setInformationToLocationAware(existingPlayback, (ViewGroup)child);
      }
    }
  }

  @Override
  public MelririxModelPart getModelForView(View view) {
    return viewSources.get(view);
  }

  @Override
  public boolean canDragItem(View view) {
    AbstractDataSource source = viewSources.get(view);
    
    // An unknown view is draggable; only the MoreDataSource entry is not.
    return source == null || (!(source instanceof MoreDataSource));
  }

  @Override
  public void dispose() {
    sources.removeModelListener(this);
  }

  /**
   * Doesn't refresh the menu by itself; the new offset takes effect at the next contentChanged.
   */
  public void setOffset(int offset) {
    this.offset = offset;
  }
}
