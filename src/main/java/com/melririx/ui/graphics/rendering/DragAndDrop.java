/*
 * Empty type passed to Renderable.isDropInAllowed; it carries no state.
 */
package com.melririx.ui.graphics.rendering;

public class DragAndDrop {

}
