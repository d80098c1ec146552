package com.melririx.ui.view.datasource;

/**
 * Tabs are identified by resource IDs. The initially selected tab should be one of those returned
 * by getTabItemResourceIds().
 */
public interface ITabBarDelegate {

	/** Called when an item in the tab bar has been selected
	 *
	 * @return true when the selection has been carried out, false if the call is to be forwarded to the data source selection
	 */
    public boolean itemSelected(int tabItemResourceId);

    /* called by the tab bar after it has been initialized -- so the delegate can remember it */
    public void tabBarInitialized(TabBar tabBar);

	/* get the ids of the menu item to show, in order of appearance */
	public int[] getTabItemResourceIds() ;

	public boolean canSelectSameTabAgain(int itemSelected);

	/** Get the resource id of the initially selected tab entry
	 *
	 * @return
	 */
	public int getInitiallySelectedTab();
}
