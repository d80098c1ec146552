/*
 * Feeds a settings ListView from model parts registered in order, with group markers interleaved.
 * Markers are StringWrapper parts whose value is a string resource id; every part after a marker
 * belongs to that group until the next marker. showGroup picks what settingsToShow holds: only
 * markers, everything, or one group's parts. Tapping a marker pushes a new list backed by a second
 * adapter that shares this one's lists and maps. Tapping a custom entry pushes that entry's view,
 * and dispose releases it.
 */
package com.melririx.ui.view.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.IDisposable;

import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsListViewAdapter extends BaseAdapter {
	/**
	 * Holds every registered part, markers included, in registration order; group membership
	 * depends on this order alone.
	 */
	private List<ModelPart> settings = new ArrayList<ModelPart>();
	private List<ModelPart> settingsToShow = new ArrayList<ModelPart>();

	/**
	 * Keyed by the part instance and looked up by identity of that part, so lookups only hit the
	 * exact object passed to addSetting or addSettingGroupMarker.
	 */
	private Map<ModelPart, Boolean> settingsNeedRestart = new LinkedHashMap<ModelPart, Boolean>();
	private Map<ModelPart, Integer> settingsCustomI18nName = new LinkedHashMap<ModelPart, Integer>();
	private Map<ModelPart, Integer> settingsCustomI18nDesc = new LinkedHashMap<ModelPart, Integer>();

	private Context context;
	private SettingsView view;
	/**
	 * -1 shows only group markers, 0 shows every entry, and any other value is the string resource
	 * id of the group to show. settingsToShow stays empty until setShowGroup or
	 * updateSettingsToShow runs.
	 */
	private int showGroup = -1;
	
	public SettingsListViewAdapter(Context context, SettingsView view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * The context must be a MainActivity, because of the cast; unsupported groups are dropped
	 * without error.
	 */
	public void addSettingGroupMarker(int stringResourceId, int descriptionResourceId) {
		if(((MainActivity)context).supportsSetting(stringResourceId)){
			// A null parent marks this as a group marker; getView tests get_ParentPart() == null
			// to tell markers from other string settings.
			StringWrapper sw = new StringWrapper(null, "Hallo");
			sw.setValue(stringResourceId+"");
			settings.add(sw);
			settingsCustomI18nDesc.put(sw, descriptionResourceId);
		}
	}

	public void addSetting(ModelPart part, boolean needsRestart) {
		addSetting(part, needsRestart, -1, -1);
	}
	
	/**
	 * With customI18nName at -1, the label and description are looked up by property name instead.
	 */
	public void addSetting(ModelPart part, boolean needsRestart, int customI18nName, int customI18nDesc) {
		if(((MainActivity)context).supportsSetting(part.get_PropertyName())){
			settings.add(part);
			settingsNeedRestart.put(part, needsRestart);	
			if (customI18nName > -1){
				settingsCustomI18nName.put(part, customI18nName);
				settingsCustomI18nDesc.put(part, customI18nDesc);
			}
		}
	}

	/**
	 * Must run again after settings are added, or the new entries stay hidden.
	 */
	public void updateSettingsToShow() {
		settingsToShow.clear();
		if (showGroup == 0){
			// special: show all settings
			settingsToShow.addAll(settings);
		} else if (showGroup == -1){
			// special: only show groups
			for (ModelPart setting : settings){
				if (setting instanceof StringWrapper) {
					settingsToShow.add(setting);
				}
			}
		} else {
			// show settings for the selected group
			boolean useSettings = false;
			// Example: with [G1, a, b, G2, c] and showGroup set to G2's id, the marker G2 turns
			// useSettings on, so only c is shown. Parts placed before the first marker are never
			// shown in this mode.
			for (ModelPart setting : settings){
				if (setting instanceof StringWrapper) {
					int cGroupId = Integer.parseInt(((StringWrapper)setting).getValue());
					if (cGroupId == showGroup) {
						useSettings = true;
					} else {
						useSettings = false;
					}
				} else {
					if(useSettings) {
						settingsToShow.add(setting);
					}
				}
			}
		}
	}

	public int getCount() {
		return settingsToShow.size();
	}

	public Object getItem(int position) {
		return settingsToShow.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is reused only when its root id matches the layout the item needs; otherwise
	 * a fresh row is inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ModelPart itemToShow = (ModelPart) getItem(position);

		View rowView = null;

		if (convertView != null) {
			rowView = convertView;
		}

		if (itemToShow instanceof CustomSettingHandler){
			if (rowView == null || rowView.getId() != R.id.setting_into) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.setting_into, parent, false);
			}
			handleCustomSetting((CustomSettingHandler)itemToShow, rowView);
		}
		
		// Markers use the drill-in layout when only groups are listed (showGroup -1) and a plain
		// header layout when all settings are shown (showGroup 0).
		if (itemToShow instanceof StringWrapper && itemToShow.get_ParentPart() == null) {
			TextView labelView; 
			if (showGroup == -1){
				if (rowView == null || rowView.getId() != R.id.setting_into) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.setting_into, parent, false);
				}
				labelView = (TextView) rowView.findViewById(R.id.setting_label);
				TextView descriptionView = (TextView) rowView.findViewById(R.id.setting_description);
				// Unboxing here expects that addSettingGroupMarker stored a description for every
				// marker.
				int descriptionResourceId = settingsCustomI18nDesc.get(itemToShow);
				descriptionView.setText(context.getResources().getString(descriptionResourceId));
				
				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						goIntoGroup(Integer.parseInt(((StringWrapper)itemToShow).getValue()));
					}
				});
			} else {
				if (rowView == null || rowView.getId() != R.id.setting_group){
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.setting_group, parent, false);
				}
				labelView = (TextView) rowView.findViewById(R.id.setting_group_label);
			}
			int stringResourceId = Integer.parseInt(((StringWrapper)itemToShow).getValue());
			labelView.setText(context.getResources().getString(stringResourceId));
		}

		// Integer settings share the boolean row, but handleBooleanSetting hides the switch for
		// them, so they show only a label and a description.
		if (itemToShow instanceof BooleanWrapper || itemToShow instanceof IntegerWrapper) {
			if (rowView == null || rowView.getId() != R.id.setting_boolean){
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.setting_boolean, parent, false);
			}
			
			final AbstractWrapper wrapper = (AbstractWrapper)itemToShow;
			handleBooleanSetting(itemToShow, rowView, wrapper);
		}
		rowView.setSoundEffectsEnabled(false);
		return rowView;
	}

	/**
	 * The sub-adapter receives the same list and map objects, not copies, so both adapters see the
	 * same registrations. setShowGroup then builds its own filtered list.
	 */
	private void goIntoGroup(int groupResourceId) {
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.BLACK);
		SettingsListViewAdapter subAdapter = new SettingsListViewAdapter(context, view);
		subAdapter.settings = this.settings;
		subAdapter.settingsCustomI18nDesc = this.settingsCustomI18nDesc;
		subAdapter.settingsCustomI18nName = this.settingsCustomI18nName;
		subAdapter.settingsNeedRestart = this.settingsNeedRestart;
		subAdapter.setShowGroup(groupResourceId);
		listView.setAdapter(subAdapter);
		view.pushView(listView, context.getResources().getString(groupResourceId));
		MelririxUtilities.indicateOk(context);
	}

	public void setShowGroup(int showGroup) {
		this.showGroup = showGroup;
		updateSettingsToShow();
	}
	
	/**
	 * Only the last view created by a custom entry is kept, so dispose releases that one alone.
	 */
	private View customView;
	private void handleCustomSetting(final CustomSettingHandler itemToShow, View rowView) {
		TextView labelView = (TextView) rowView.findViewById(R.id.setting_label);
		labelView.setText(getLabel(itemToShow));
		
		TextView descriptionView = (TextView) rowView.findViewById(R.id.setting_description);
		descriptionView.setText(getDescription(itemToShow));
		
		// Any value of zero or less, including the base class default of -1, falls back to the
		// standard drill-in icon.
		int customIcon = itemToShow.getCustomIntoImage();
		ImageView iv = (ImageView) rowView.findViewById(R.id.into_icon);
		if (customIcon > 0){
			iv.setImageResource(customIcon);
		} else {
			iv.setImageResource(R.drawable.into1);
		}
		
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A handler returning null leaves the screen unchanged and gives no feedback.
				customView = itemToShow.createCustomView(view.getModel());
				if (customView != null){
					view.pushView(customView, itemToShow.getHeaderText());
					MelririxUtilities.indicateOk(context);
				}
			}
		});
	}

	public void dispose() {
		if (customView instanceof IDisposable){
			((IDisposable)customView).dispose();
		}
	}

	private void handleBooleanSetting(final ModelPart itemToShow, View rowView, final AbstractWrapper wrapper) {
		TextView labelView = (TextView) rowView.findViewById(R.id.setting_label);
		labelView.setText(getLabel(itemToShow));
		
		TextView descriptionView = (TextView) rowView.findViewById(R.id.setting_description);
		descriptionView.setText(getDescription(itemToShow));
		
		Switch theSwitch = (Switch) rowView.findViewById(R.id.setting_boolean_switch);
		// Clearing the listener before setChecked stops a recycled row's old listener from firing
		// and writing the new value into the previous row's wrapper.
		theSwitch.setOnCheckedChangeListener(null);
		if (wrapper instanceof BooleanWrapper) {
			final BooleanWrapper booleanWrapper = (BooleanWrapper) wrapper;
			theSwitch.setVisibility(View.VISIBLE);
			theSwitch.setChecked(booleanWrapper.getValue());
			theSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					MelririxUtilities.indicateOk(context);
					booleanWrapper.setValue(isChecked);
					// A null result, for parts with no restart entry, counts as no restart needed.
					final Boolean needsRestart = settingsNeedRestart.get(wrapper);
					if (needsRestart != null && needsRestart) {
						view.setNeedsRestart();
					}
				}
			});
		} else {
			theSwitch.setVisibility(View.GONE);
		}
	}

	/**
	 * The fallback looks up a string resource named after the property plus "Desc"; for example,
	 * property "volume" reads "volumeDesc".
	 */
	private String getDescription(final ModelPart itemToShow) {
		final Integer res = settingsCustomI18nDesc.get(itemToShow);
		return res != null ? context.getResources().getString(res) :
				getStringResourceByName(itemToShow.get_PropertyName() + "Desc");
	}

	private String getLabel(final ModelPart itemToShow) {
		final Integer res = settingsCustomI18nName.get(itemToShow);
		return res != null ? context.getResources().getString(res) :
				getStringResourceByName(itemToShow.get_PropertyName());
	}

	private String getStringResourceByName(String aString) {
		try {
			String packageName = context.getPackageName();
			int resId = context.getResources().getIdentifier(aString, "string",
					packageName);
			// getIdentifier returns 0 for an unknown name, so getString throws, and the catch
			// turns that into a visible "Not found:" text instead of a crash.
			return context.getString(resId);
		} catch (Exception e) {
			return "Not found: " + aString;
		}
	}

	/**
	 * Only redraws the rows; settingsToShow is not rebuilt here.
	 */
	public void updateUi() {
		notifyDataSetChanged();
	}
}
