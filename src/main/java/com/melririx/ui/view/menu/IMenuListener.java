package com.melririx.ui.view.menu;

/**
 * Interface for listeners of changes in the menu.
 */
public interface IMenuListener {
  
  /**
   * Called after the menu changes, with the index of the now visible menu.
   */
  public void menuChanged(int activeMenu);
}
