/*
 * Navigation stack entry that adds two fields to the base item: a directory to open next and a
 * saved list of items. VTunerDataSourceView.createMediaStackItem fills the list with a copy of the
 * adapter's items. Both fields start as null and change only through their setters.
 */
package com.melririx.ui.view.datasource.vtuner;

import com.android.vtuner.data.Directory;
import com.melririx.ui.view.datasource.MediaStackItem;

import de.allevel.fxl.modeling.ModelPart;

import java.util.List;

public class VTunerMediaStackItem extends MediaStackItem {

    private Directory directoryToShowInNext;

    private List items;

    public VTunerMediaStackItem(int selectedTabResourceId, String titleToShowInNext, ModelPart modelPartToShowInNext,
            int scrollPositionToShowInNext,
            String filterToShowInNext) {
        super(selectedTabResourceId, titleToShowInNext, modelPartToShowInNext, scrollPositionToShowInNext, filterToShowInNext);
    }

    public Directory getDirectoryToShowInNext() {
        return directoryToShowInNext;
    }

    public void setDirectoryToShowInNext(Directory directoryToShowInNext) {
        this.directoryToShowInNext = directoryToShowInNext;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
