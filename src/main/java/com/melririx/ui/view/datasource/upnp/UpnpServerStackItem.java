/*
 * Holds the browsing state for one level of the UPnP stack: the chosen server, the
 * ContentDirectory object id to list, and cached result chunks keyed by start offset.
 */
package com.melririx.ui.view.datasource.upnp;

import com.melririx.ui.view.datasource.MediaStackItem;

import de.allevel.fxl.modeling.ModelPart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jupnp.model.meta.Device;

/**
 * Model for one stack item, which is placed into a stack to form the 
 * browsing hierachy
 * 
 */
public class UpnpServerStackItem extends MediaStackItem {

	private Device selectedDevice;
	/**
	 * Starts as an empty HashMap. setItems(Map) replaces it with the caller's own instance, so
	 * both holders then share one map.
	 */
	private Map<Integer, List> items;
	
	/**
	 * Null until set; the adapter sets "0" when a server is opened and a container id when a
	 * folder is opened.
	 */
	private String itemToGoInto;

	public UpnpServerStackItem(String filter, ModelPart filterByModelPart, int scrollPosition, String searchText, Device selectedDevice) {
		super(-1, filter, filterByModelPart, scrollPosition, searchText);
		this.selectedDevice = selectedDevice;
		this.items = new HashMap<Integer, List>();
	}

	public Map<Integer, List> getItems() {
		return items;
	}

	public Device getSelectedDevice() {
		return selectedDevice;
	}

	public List getItems(int offset) {
		return items.get(offset);
	}

	public void setItems(int offset, List items) {
		this.items.put(offset, items);
	}

	public void setSelectedDevice(Device selectedDevice) {
		this.selectedDevice = selectedDevice;
	}

	public String getItemToGoInto() {
		return itemToGoInto;
	}

	public void setItemToGoInto(String itemToGoInto) {
		this.itemToGoInto = itemToGoInto;
	}

	public void setItems(Map<Integer, List> items) {
		this.items = items;
	}
	
	
}
