package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.settings.SettingsView;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * Adapter for the forced encryption settings of the speakers
 * 
 */
public class ForcedEncryptionListAdapter extends BaseAdapter implements
		ModelListenerIf
{
	/**
	 * True from the moment a refresh is posted until it has run; updateUI checks it to merge
	 * requests.
	 */
	private boolean scheduled;
	private List<SpeakerModel> speakers = new ArrayList<SpeakerModel>();
	private AirSuite model;
	private Context context;
	private SettingsView settingsView;

	public ForcedEncryptionListAdapter(AirSuite model, Context context, SettingsView settingsView)
	{
		this.model = model;
		this.context = context;
		this.settingsView = settingsView;
		// The list is filled before the adapter registers as a listener; dispose removes the
		// registration.
		updateSpeakersToShow();
		model.getConfiguration().addModelListener(this);
	}

	
	/**
	 * Sets the list of speakers which are shown in the list
	 */
	private void updateSpeakersToShow()
	{
		// Holds the configuration's monitor while the speaker list is read and rebuilt.
		synchronized(model.getConfiguration())
		{
			// get the speaker list (includes the speakers which are assigned to area
			// and speakers which don't belong to an area)
			Collection<SpeakerModel> theSpeakers = model.getConfiguration().get_AllPartsOfType(SpeakerModel.class);
	
			// create a list sorted by label
			Map<String, SpeakerModel> sorted = new TreeMap<String, SpeakerModel>();
			for ( SpeakerModel speaker : theSpeakers) 
			{				
				// Keys are lower-cased labels, so sorting ignores case; the speaker's id after a NUL
				// keeps speakers whose labels differ only in case apart.
				sorted.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(), speaker);
			}
			// TreeMap values come out in key order, so the rows follow the labels.
			final List<SpeakerModel> shown = new ArrayList<SpeakerModel>(sorted.values());
			Runnable apply = new Runnable()
			{
				public void run()
				{
					speakers = shown;
					notifyDataSetChanged();
				}
			};
			// The shown list is replaced only on the UI thread, directly followed by the notify.
			((MainActivity) context).runOnUiThread(apply);
			
		}
	}

	public void dispose()
	{
		model.getConfiguration().removeModelListener(this);
	}

	/** @see android.widget.ListAdapter#getCount() */
	public int getCount()
	{
		return speakers.size();
	}

	/** @see android.widget.ListAdapter#getItem(int) */
	public Object getItem(int position)
	{
		return speakers.get(position);
	}

	/** @see android.widget.ListAdapter#getItemId(int) */
	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		SpeakerModel itemToShow = (SpeakerModel) getItem(position);
		ForcedEncryptionListEntry rowView;

		// A recycled row was already initialised when it was inflated; only a fresh row gets init.
		// Both are rebound by update.
		if(convertView != null)
		{
			rowView = (ForcedEncryptionListEntry) convertView;

		} else
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = (ForcedEncryptionListEntry) inflater.inflate(getLayoutToUse(), parent, false);
			rowView.init(model.getConfiguration(), this);
		}

		rowView.setSoundEffectsEnabled(false);
		rowView.update(itemToShow);

		return rowView;
	}	

	protected int getLayoutToUse()
	{
		return R.layout.setting_choice;
	}
	
	
	/**
	 * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementAdded(de.allevel.fxl.modeling.ModelEvent)
	 */
	public void modelElementAdded(ModelEvent event)
	{
		if(event.getModelPart() instanceof SpeakerModel)
			updateSpeakersToShow();				
	}

	/**
	 * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementRemoved(de.allevel.fxl.modeling.ModelEvent)
	 */
	public void modelElementRemoved(ModelEvent event)
	{
		if(event.getModelPart() instanceof SpeakerModel)
			updateSpeakersToShow();				
	}

	/**
	 * @see de.allevel.fxl.modeling.ModelListenerIf#modelElementChanged(de.allevel.fxl.modeling.ModelEvent)
	 */
	public void modelElementChanged(ModelEvent event)
	{
		// A change under an Airport, such as its encryption type, only needs the rows redrawn, not
		// the speaker list rebuilt.
		if(event.getParentPart() instanceof Airport)		
			updateUI();
	}
	
	/**
	 * Schedules a refresh of the list on the main thread; multiple requests
	 * within the delay are merged into one
	 */
	private void updateUI()
	{
		// Requests made while a refresh is pending are dropped, so a burst of model events within
		// 250 ms causes one notifyDataSetChanged. It is posted to the main looper so the list is
		// refreshed on the UI thread, whatever thread the model event came from.
		if ( !scheduled )
		{
			scheduled = true;
			Handler handler = new Handler( Looper.getMainLooper() );
			handler.postDelayed( new Runnable() {
				
				public void run()
				{
					scheduled = false;					
					notifyDataSetChanged();
				}
			}, 250);
		}
	}	
	
	public SettingsView getSettingsView()
	{
		return settingsView;
	}
}
