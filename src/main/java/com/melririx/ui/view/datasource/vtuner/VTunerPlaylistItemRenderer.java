/*
 * Radio playlist item renderer that passes null to its superclass constructor.
 */
package com.melririx.ui.view.datasource.vtuner;

public class VTunerPlaylistItemRenderer extends RadioPlaylistItemRenderer {

    public VTunerPlaylistItemRenderer() {
        super(null);
    }

}
