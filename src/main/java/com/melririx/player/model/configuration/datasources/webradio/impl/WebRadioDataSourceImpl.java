/*
 * Delays the data source's initialization until a global flag reports that the radio station list
 * is ready.
 */
package com.melririx.player.model.configuration.datasources.webradio.impl;

import android.util.Log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

public class WebRadioDataSourceImpl extends DefaultWebRadioDataSourceImpl
{
/**
 * This static flag is shared by every instance. While it is false, init skips both default values
 * and references and only logs.
 */
public static boolean RADIO_STATIONS_INITIALIZED = false; 
   public WebRadioDataSourceImpl(DefaultModelPart parent)
   {
      super(parent);
   }

   @Override
   public void init(ModelPartContainerIf root, ModelPartContainerIf parent)
   {
      if (!RADIO_STATIONS_INITIALIZED)
      {
        Log.d("data-model","Do not initialize references for radio data source (stations list not yet initialized)...");
      }
      else
      {
         super.init(root, parent);
      }
   }

}
