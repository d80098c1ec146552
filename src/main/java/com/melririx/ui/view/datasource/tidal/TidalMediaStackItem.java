/*
 * A media stack item that can also carry a list of items. The constructor passes every argument to
 * the superclass, and items stays null until setItems is called.
 */
package com.melririx.ui.view.datasource.tidal;

import com.melririx.ui.view.datasource.MediaStackItem;

import de.allevel.fxl.modeling.ModelPart;

import java.util.List;

public class TidalMediaStackItem extends MediaStackItem {
	public TidalMediaStackItem(int typeResourceId, String title,
			ModelPart itemToFilterBy, int scrollPosition, String searchedText) {
		super(typeResourceId, title, itemToFilterBy, scrollPosition, searchedText);
	}
	
	private List items;

	public List getItems() {
		return items;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
}
