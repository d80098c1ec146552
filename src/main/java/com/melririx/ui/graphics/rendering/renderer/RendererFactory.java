/*
 * Holds one static method that takes a model part and a folder container and returns a Renderable,
 * which is null in every case.
 */
package com.melririx.ui.graphics.rendering.renderer;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.ui.graphics.rendering.Container;
import com.melririx.ui.graphics.rendering.Renderable;

public class RendererFactory {

	public static Renderable createRendererForModelPart(MelririxModelPart modelPart, Container folderContainer) {
		return null;
	}

}
