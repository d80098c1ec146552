/*
 * Drag behaviours of a renderable. Container sets DISABLED, while Renderable defaults to MOVE.
 */
package com.melririx.ui.graphics.enums;

public enum DragMode {
	DISABLED, MOVE, LINK, REMOVE
}
