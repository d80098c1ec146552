package com.melririx.ui.view.stage;

import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.util.XyzCoordinate;

/**
 * A view inside a data source dialog that needs to know where on the stage the playback it
 * creates goes. DialogHandler, StageView and DataSourceMenuAdapter walk the open dialog and hand
 * the values to every such view.
 */
public interface ILocationAware {

    void setStage(Stage stage);

    /** the stage position (0 - 100) the new playback is put at */
    void setLocation(XyzCoordinate location);

    /** the speaker the data source was dropped on, or null */
    void setExclusiveForDevice(DeviceInArea dia);

    /** the playback the data source was dropped on, or null */
    void setExistingPlayback(Playback playback);
}
