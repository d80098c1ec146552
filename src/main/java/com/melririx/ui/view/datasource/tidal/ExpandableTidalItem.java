/*
 * A list node for a Tidal entry that wraps an arbitrary item together with its title, icon string,
 * default icon resource, item type and the tab to jump to on tap. The constructor sets all of
 * these once. Only the expanded flag and the children list change afterwards. The base expansion
 * does nothing and reports itself as synchronous. Callers grow the tree by adding to the list that
 * getChildren returns.
 */
package com.melririx.ui.view.datasource.tidal;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.tidal.TidalConnector;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicDataSourceView;

import java.util.ArrayList;
import java.util.List;

public class ExpandableTidalItem extends MelririxModelPart {
	private Object item;
	
	private String icon;
	
	private String title;
	
	private int onTapJumpTo;
	
	private TidalConnector.ItemTypes type;

	private int defaultIconResource;

	private boolean canBeExpanded;

	public ExpandableTidalItem(Object item, boolean canBeExpanded, String title, String icon, int defaultIconResource, TidalConnector.ItemTypes type, int onTapJumpTo) {
		super(null);
		this.item = item;
		this.canBeExpanded = canBeExpanded;
		this.title = title;
		this.icon = icon;
		this.defaultIconResource = defaultIconResource;
		this.type = type;
		this.onTapJumpTo = onTapJumpTo;
	}
	
	private boolean expanded;
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Object getItem() {
		return item;
	}
	
	/**
	 * A raw, mutable list that is returned as is, so callers add or remove children on this
	 * object's list directly.
	 */
	private List children = new ArrayList();
	
	@Override
	public List getChildren() {
		return children;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getTitle() {
		return title;
	}
	

	public boolean isCanBeExpanded() {
		return canBeExpanded;
	}
	
	public int getDefaultIconResource() {
		return defaultIconResource;
	}


	/**
	 * Does nothing here. Any children must come from elsewhere.
	 */
	public void doExpansion(TidalMusicDataSourceView view) {
		
	}

	/**
	 * false means expansion is treated as finishing at once.
	 */
	public boolean isExpansionAsync() {
		return false;
	}

	public TidalConnector.ItemTypes getType() {
		return type;
	}

	public int getOnTapJumpTo() {
		return onTapJumpTo;
	}
}
