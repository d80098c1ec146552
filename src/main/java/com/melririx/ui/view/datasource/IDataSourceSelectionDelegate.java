package com.melririx.ui.view.datasource;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;

import java.util.Collection;

/**
 * updateUI(false) follows every single add or remove. isEqual is consulted only after equals()
 * fails.
 */
public interface IDataSourceSelectionDelegate {
    void updateUI(boolean cleanCache);

    /* converts the given "entry" to a playlist entry; if null, that entry will not be added */
    AbstractPlaylistEntry convertToPlaylistEntry(Object entry);

    /** returns an object collection containing all elements to be played in case nothing has been selected */
    Collection<Object> getAllVisibleEntriesToPlayIfNoneSelected();

    /* compare two objects of the underlying data source */
    boolean isEqual(Object obj1, Object obj2);
}
