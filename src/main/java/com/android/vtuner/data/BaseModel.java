package com.android.vtuner.data;

/**
 * One entry of a ListOfItems reply. ResponseParser creates the entry from its ItemType and hands
 * every following element to parse. A plain BaseModel carries the ItemCount of the reply, or
 * stands for an item type that has no class of its own.
 */
public class BaseModel {

	private static final String ITEM_COUNT = "ItemCount";
	private static final String TYPE_STATION = "Station";
	private static final String TYPE_DIRECTORY = "Dir";
	private static final String TYPE_PREVIOUS = "Previous";
	private static final String TYPE_SHOW_ON_DEMAND = "ShowOnDemand";

	/**
	 * -1 means the reply gave no count, which turns off paging.
	 */
	private int itemCount = -1;

	public static BaseModel createItem(String itemType) {
		if (TYPE_STATION.equals(itemType)) {
			return new Station();
		} else if (TYPE_DIRECTORY.equals(itemType)) {
			return new Directory();
		} else if (TYPE_PREVIOUS.equals(itemType)) {
			return new Previous();
		} else if (TYPE_SHOW_ON_DEMAND.equals(itemType)) {
			return new ShowOnDemand();
		}
		return new BaseModel();
	}

	public void parse(String key, String value) {
		setOtherValues(key, value);
	}

	/**
	 * Keys that no subclass knows. Only ItemCount means something to every item.
	 */
	public void setOtherValues(String key, String value) {
		if (ITEM_COUNT.equals(key)) {
			setItemCount(value);
		}
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = Integer.parseInt(itemCount);
	}
}
