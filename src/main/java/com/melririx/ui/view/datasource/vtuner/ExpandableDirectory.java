/*
 * Wraps one directory for a tree-style list, pairing it with an expanded flag that starts false
 * and a list of child entries that starts empty.
 */
package com.melririx.ui.view.datasource.vtuner;

import com.android.vtuner.data.Directory;

import java.util.ArrayList;
import java.util.List;

public class ExpandableDirectory {
    /**
     * Raw, untyped list handed out by reference from getChildren, so callers fill and change it
     * directly.
     */
    private List children = new ArrayList();
    private Directory directory;
    private boolean expanded;

    public ExpandableDirectory(Directory directory) {
        this.directory = directory;
    }

    /**
     * @return the expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * @param expanded the expanded to set
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @return the directory
     */
    public Directory getDirectory() {
        return directory;
    }

    /**
     * @return the children
     */
    public List getChildren() {
        return children;
    }

}
