/*
 * Draw layers, each with a z-index. Renderable.compareTo sorts by declaration position rather than
 * zIndex, so reordering these constants changes the sort order.
 */
package com.melririx.ui.graphics.enums;

public enum Layer{
	LAYER_UNDEFINED(-100000),
	LAYER_BACKGROUND(-100),
	LAYER_CONTAINER(-101),
	LAYER_CENTROID(-1),
	LAYER_MENUITEM(0),
	LAYER_DEVICE(+1),
	LAYER_PLAYBACK(+2),
	LAYER_VOLUME_CONTROL(+3),
	LAYER_PLAYLIST(+4),
	LAYER_DATASOURCE(+5),
	LAYER_BOX_TITLE(+6),
	LAYER_MAXTER_VOLUME_CONTROL(+7),
	LAYER_MESSAGE(+8);
	
	private int zIndex;

	private Layer(int zIndex){
		this.zIndex = zIndex; 
	}
	
	public int getZIndex() {
		return zIndex;
	}
}
