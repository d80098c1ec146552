/*
 * Holds the state of one media list view: type resource id, filter string, an optional model part
 * to filter by, scroll position and search text. Every field is set only in the constructor and
 * read back through getters, with no setters, so a stored item returns exactly the values it was
 * built with.
 */
package com.melririx.ui.view.datasource;

import de.allevel.fxl.modeling.ModelPart;

public class MediaStackItem {
    private String filter;

    private int typeResourceId;

    private ModelPart filterByModelPart;

    /**
     * Kept as given, with no range check.
     */
    private int scrollPosition;
    private String searchText;

    public MediaStackItem(int typeResourceId,
                          String filter,
                          ModelPart filterByModelPart,
                          int scrollPosition,
                          String searchText){
        this.typeResourceId = typeResourceId;
        this.filter = filter;
        this.filterByModelPart = filterByModelPart;
        this.scrollPosition = scrollPosition;
        this.searchText = searchText;
    }

    public String getFilter() {
        return filter;
    }

    public int getTypeResourceId() {
        return typeResourceId;
    }

    public ModelPart getFilterByModelPart() {
        return filterByModelPart;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public String getSearchText() {
        return searchText;
    }
}
