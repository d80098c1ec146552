package com.android.vtuner.data;

/**
 * A folder of the directory: its title, the language-independent icon title, and the address of
 * its content on the main and the backup server.
 */
public class Directory extends BaseModel {

	private static final String TITLE_TAG = "Title";
	private static final String ICON_TITLE_TAG = "IconTitle";
	private static final String URL_TAG = "UrlDir";
	private static final String URL_BACKUP_TAG = "UrlDirBackUp";

	private String title;
	private String iconTitle;
	private String url;
	private String urlBackUp;

	public Directory() {
	}

	public Directory(String title, String url, String urlBackUp) {
		this.title = title;
		this.url = url;
		this.urlBackUp = urlBackUp;
	}

	@Override
	public void parse(String key, String value) {
		if (TITLE_TAG.equals(key)) {
			title = value;
		} else if (ICON_TITLE_TAG.equals(key)) {
			iconTitle = value;
		} else if (URL_TAG.equals(key)) {
			url = value;
		} else if (URL_BACKUP_TAG.equals(key)) {
			urlBackUp = value;
		} else {
			setOtherValues(key, value);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getIconTitle() {
		return iconTitle;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlBackUp() {
		return urlBackUp;
	}
}
