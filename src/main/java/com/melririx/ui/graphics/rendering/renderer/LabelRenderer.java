/*
 * Renderable subclass built from a color index and an audio analysis service. It forwards both
 * unchanged to the Renderable constructor, and its rendering overrides add no behaviour of their
 * own.
 */
package com.melririx.ui.graphics.rendering.renderer;

import com.melririx.ui.audioanalyze.AudioAnalyzeService;
import com.melririx.ui.graphics.rendering.Renderable;
import com.melririx.ui.graphics.rendering.animation.Animation;
import com.melririx.ui.graphics.rendering.picking.ColorIndex;
import com.melririx.ui.graphics.rendering.texture.Texture;

import java.util.List;

/**
 * Takes the AudioAnalyzeService from com.melririx.ui.audioanalyze.
 */
public class LabelRenderer extends Renderable {
	
	/**
	 * Both arguments go straight to Renderable; this class keeps no copy of them.
	 */
	public LabelRenderer(ColorIndex colorIndex, AudioAnalyzeService aaService) {
		super(colorIndex, aaService);
	}
	
	@Override
	public void render(boolean forColorPicking, List<Texture> textures) {
	}

	@Override
	public Renderable clone() {
		return null;
	}
	
	@Override
	public void applyState(Animation a, float state, List<Texture> textures) {
	}
	
	

}
