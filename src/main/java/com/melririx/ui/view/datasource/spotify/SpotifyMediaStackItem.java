/*
 * A media stack item that can also carry a list of items.
 * AbstractSpotifyDataSourceView.createMediaStackItem creates it with no class or model-part
 * filter, and the list stays null until setItems is called.
 */
package com.melririx.ui.view.datasource.spotify;

import com.melririx.ui.view.datasource.MediaStackItem;

import de.allevel.fxl.modeling.ModelPart;

import java.util.List;

public class SpotifyMediaStackItem extends MediaStackItem {
	private List items;

	public SpotifyMediaStackItem(int selectedTabItemResourceId, String pojoClazzFilter, ModelPart filterByModelPart, int scrollPosition, String searchText) {
		super(selectedTabItemResourceId, pojoClazzFilter, filterByModelPart, scrollPosition, searchText);
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
