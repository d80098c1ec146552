package com.melririx.upnp;

/**
 * One entry of a browsed ContentDirectory: a directory or an audio item.
 */
public abstract class UpnpItem {
	private String id;
	private String parentId;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
