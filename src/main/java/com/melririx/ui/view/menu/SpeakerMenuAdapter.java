package com.melririx.ui.view.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.action.PackageFactory;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists the configuration's speakers that are not yet placed on the stage, sorted by label without
 * case and skipping the first offset entries. It listens to both the configuration and the stage
 * to keep that list current.
 */
public class SpeakerMenuAdapter extends MenuAdapter implements ModelListenerIf
{
	private Configuration configuration;

	private Stage stage;

	private int offset;

	/**
	 * speakers, which should be shown by this menu
	 */
	private List<AbstractDevice> speakersToShow = new ArrayList<AbstractDevice>();

	private Collection<SpeakerModel> speakersOnStage = new HashSet<SpeakerModel>();

	private Context context;

	private Map<View, SpeakerModel> viewSpeakers = new HashMap<View, SpeakerModel>();

	public SpeakerMenuAdapter(Context context, Configuration configuration, Stage stage, int offset)
	{
		this.context = context;
		this.configuration = configuration;
		this.stage = stage;
		this.offset = offset;

		configuration.addModelListener(this);

		stage.addModelListener(this);
		// Seeds the on-stage set with speakers already placed. Later placements and removals
		// arrive through modelElementAdded and modelElementRemoved.
		for (DeviceInArea dia : stage.getDeviceInArea())
		{
			if (dia.getDevice() instanceof SpeakerModel)
			{
				speakersOnStage.add((SpeakerModel) dia.getDevice());
			}
		}
	}

	@Override
	public View createOrUpdateView(Context context, View view, MelririxModelPart partToShow, ViewGroup parent)
	{
		SpeakerModel speaker = (SpeakerModel) partToShow;

		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.menu_entry, parent, false);
		}
		// A recycled view is re-mapped to the speaker it now shows, so tapped and getModelForView
		// always resolve to the current entry.
		viewSpeakers.put(view, speaker);
		ImageView image = (ImageView) view.findViewById(R.id.item_icon);
		image.setImageResource(R.drawable.item_speaker);

		TextView label = (TextView) view.findViewById(R.id.item_label);
		label.setText(speaker.getLabel());

		return view;
	}

	@Override
	public void modelElementAdded(ModelEvent event)
	{
		if (event.getModelPart() instanceof DeviceInArea)
		{
			DeviceInArea dia = (DeviceInArea) event.getModelPart();
			if (dia.getDevice() instanceof SpeakerModel)
			{
				synchronized (speakersOnStage)
				{
					speakersOnStage.add((SpeakerModel) dia.getDevice());
				}
			}
			updateSpeakerList();
		}
		else if (event.getModelPart() instanceof SpeakerModel || event.getParentPart() instanceof Airport || event.getParentPart() instanceof SpeakerModel)
		{
			updateSpeakerList();
		}
	}

	public void dispose()
	{
		configuration.removeModelListener(this);
		stage.removeModelListener(this);

		// After this, getItemsToShow returns an empty list because of its null check.
		speakersOnStage = null;
		speakersToShow = null;
	}

	public void setMenu(GridMenu menu)
	{
		super.setMenu(menu);
		updateSpeakerList();
	}

	private void updateSpeakerList()
	{
		updateSpeakersToShow();

		GridMenu menu = getMenu();
		if (menu != null)
		{
			menu.contentChanged();
		}
	}

	@Override
	public void modelElementRemoved(ModelEvent event)
	{
		if (event.getModelPart() instanceof DeviceInArea)
		{
			DeviceInArea dia = (DeviceInArea) event.getModelPart();
			if (dia.getDevice() instanceof SpeakerModel)
			{
				synchronized (speakersOnStage)
				{
					speakersOnStage.remove((SpeakerModel) dia.getDevice());
				}
			}
			updateSpeakerList();
		}
		else if (event.getModelPart() instanceof SpeakerModel)
		{
			updateSpeakerList();
		}
	}

	@Override
	public void modelElementChanged(ModelEvent event)
	{
		if (event.getParentPart() instanceof SpeakerModel || event.getParentPart() instanceof Airport)
		{
			updateSpeakerList();
		}
	}

	@Override
	public Collection<MelririxModelPart> getItemsToShow()
	{
		Collection<MelririxModelPart> speakers = new ArrayList<MelririxModelPart>();
		if (speakersToShow != null)
		{
			synchronized (speakersToShow)
			{
				speakers.addAll(speakersToShow);
			}
		}

		return speakers;
	}

	private List<AbstractDevice> updateSpeakersToShow()
	{
		// The context must be a MainActivity, or this cast throws ClassCastException.
		final boolean onlyCustomSpeakers = ((MainActivity) context).onlyShowCustomSpeakers();
		// Locks are taken in the order speakersToShow, configuration, speakersOnStage. The remove
		// and add handlers take only speakersOnStage.
		synchronized (speakersToShow)
		{
			synchronized (configuration)
			{
				speakersToShow.clear();
				Map<String, SpeakerModel> speakers = new TreeMap<String, SpeakerModel>();
				synchronized (speakersOnStage)
				{
					// The HashSet union lists a device once even if it is in both the used and
					// unused device lists.
					Collection<AbstractDevice> allDevices = new HashSet<AbstractDevice>(configuration.getDevices().getDevice());
					allDevices.addAll(configuration.getUnusedDevices().getDevice());

					for (AbstractDevice device : allDevices)
					{
						if (device instanceof SpeakerModel)
						{
							SpeakerModel speaker = (SpeakerModel) device;
							AbstractDevice drivenBy = speaker.getDrivenBy();
							boolean customFeatureRunning = false;
							if (drivenBy instanceof Airport && ((Airport) drivenBy).getCustomFeatureRunning() != null)
							{
								customFeatureRunning = true;
							}
							// Because && binds tighter than ||, a speaker is skipped when any of
							// these holds: it is unavailable and its Airport runs no custom
							// feature; it is already on the stage; or only custom speakers are
							// wanted and its Airport is not a custom device.
							if (!speaker.isAvailable() && !customFeatureRunning
									|| speakersOnStage.contains(speaker)
									|| onlyCustomSpeakers && drivenBy instanceof Airport && !((Airport) drivenBy).isCustomDevice())
							{
								continue;
							}

							// The lower-cased key sorts entries without regard to case. The
							// speaker's id after a NUL keeps speakers whose labels differ only in
							// case apart.
							speakers.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(), speaker);
						}
					}
				}

				// For example, offset 2 with sorted speakers a, b, c, d, e shows c, d, e. An
				// offset of zero or less shows all of them.
				if (offset > 0)
				{
					int count = 0;
					for (SpeakerModel cSpeaker : speakers.values())
					{
						if (count < offset)
						{
							count++;
							continue;
						}
						speakersToShow.add(cSpeaker);
					}
				}
				else
				{
					
					speakersToShow.addAll(speakers.values());
					
				}
			}

			return speakersToShow;
		}
	}

	@Override
	public boolean tapped(View view)
	{
		// Returns true only for views that show a speaker. Tapping one shows a hint to drag it to
		// the stage instead.
		boolean usesTapgesture = true;
		SpeakerModel speaker = viewSpeakers.get(view);
		if (speaker != null)
		{
			new AlertDialog.Builder(context).setMessage(context.getString(R.string.DragToStageText)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			}).setNeutralButton(R.string.DragToStageShowHelp, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					showQuickStartVideo();
				}
			}).show();
			MelririxUtilities.indicateNotOk(context);
		}
		else
		{
			usesTapgesture = false;
		}
		return usesTapgesture;
	}
	
	private void showQuickStartVideo()
	{
		OpenDialogAction helpAction = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
		helpAction.setIcon("item_help");
		helpAction.setIdentifier("help");
		// The dialog controller id is the help layout's resource id as a string.
		helpAction.setViewConrollerId(R.layout.dialog_help + "");
		((MainActivity) context).getActionProcessor().executeAction(helpAction);
	}
	
	public boolean hideItemDuringDrag()
	{
		return true;
	}

	@Override
	public MelririxModelPart getModelForView(View view)
	{
		return viewSpeakers.get(view);
	}

	
}
