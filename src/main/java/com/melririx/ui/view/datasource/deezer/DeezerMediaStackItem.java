/*
 * A media stack entry that also carries a list of items, set and read by callers, beyond the
 * navigation state it passes to its superclass.
 */
package com.melririx.ui.view.datasource.deezer;

import com.melririx.ui.view.datasource.MediaStackItem;

import de.allevel.fxl.modeling.ModelPart;

import java.util.List;

public class DeezerMediaStackItem extends MediaStackItem
{
	/**
	 * Untyped list; it stays null until `setItems` is called.
	 */
	private List items;
	
	public DeezerMediaStackItem(int typeResourceId, String filter, ModelPart filterByModelPart, int scrollPosition, String searchText)
	{
		super(typeResourceId, filter, filterByModelPart, scrollPosition, searchText);
	}

	public List getItems()
	{
		return items;
	}

	public void setItems(List items)
	{
		this.items = items;
	}
	
	
}
