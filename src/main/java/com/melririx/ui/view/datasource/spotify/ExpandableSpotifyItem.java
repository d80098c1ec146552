package com.melririx.ui.view.datasource.spotify;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.spotify.SpotifyConnector;
import com.melririx.ui.view.datasource.spotify.music.SpotifyMusicDataSourceView;

import java.util.ArrayList;
import java.util.List;

/**
 * A model node with no parent that wraps an arbitrary item together with its display data: title,
 * icon string, fallback icon resource, connector item type and an int for the tap target. It also
 * carries an expanded flag and a mutable list of children. The children list is returned itself,
 * not a copy, so callers add to it directly. Here expansion does nothing and is reported as
 * synchronous.
 */
public class ExpandableSpotifyItem extends MelririxModelPart {
	private List children = new ArrayList();
	private boolean expanded;
	private Object item;
	private boolean canBeExpanded;
	private String title;
	private String icon;
	private int defaultIconResource;
	private SpotifyConnector.ItemTypes type;
	private int onTapJumpTo;

	public ExpandableSpotifyItem(Object item, boolean canBeExpanded, String title, String icon, int defaultIconResource, SpotifyConnector.ItemTypes type,
			int onTapJumpTo) {
		super(null);
		this.item = item;
		this.canBeExpanded = canBeExpanded;
		this.title = title;
		this.icon = icon;
		this.defaultIconResource = defaultIconResource;
		this.type = type;
		this.onTapJumpTo = onTapJumpTo;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Object getItem() {
		return item;
	}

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
	 * No-op in this class; calling it changes neither children nor expanded.
	 */
	public void doExpansion(SpotifyMusicDataSourceView spotifyMusicDataSourceView) {
	}

	public boolean isExpansionAsync() {
		return false;
	}

	public SpotifyConnector.ItemTypes getType() {
		return type;
	}

	public int getOnTapJumpTo() {
		return onTapJumpTo;
	}
}
