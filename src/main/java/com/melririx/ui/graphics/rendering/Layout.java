/*
 * Strategy that Container.layoutElements calls with its child list and real-world bounds.
 */
package com.melririx.ui.graphics.rendering;

import android.graphics.RectF;

import java.util.List;

public interface Layout {
	public void layoutElements(List elements, RectF realWorldBounds);
}
