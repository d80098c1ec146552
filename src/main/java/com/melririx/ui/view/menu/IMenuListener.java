package com.melririx.ui.view.menu;

/**
 * Interface for listeners of changes in the menu.
 */
public interface IMenuListener {
  
  /**
   * Called after the menu changes, with its new number of rows.
   */
  public void menuChanged(int newRows);
}
