/*
 * Concrete custom vTuner station model part: it passes its container to the superclass, and its
 * prepare step does nothing.
 */
package com.melririx.player.model.configuration.datasources.vtuner.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

public class CustomVTunerStationImpl extends DefaultCustomVTunerStationImpl
{

    public CustomVTunerStationImpl(DefaultModelPart container)
    {
        super(container);
    }

    public void prepare()
    {
    }
}
