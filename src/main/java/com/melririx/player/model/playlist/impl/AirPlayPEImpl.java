/*
 * Concrete AirPlay playlist entry with an empty prepare step; it filters model events so that
 * listeners are not told about changes to the current progress attribute.
 */
package com.melririx.player.model.playlist.impl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;

public class AirPlayPEImpl
      extends DefaultAirPlayPEImpl
{

   public AirPlayPEImpl(DefaultModelPart model)
   {
      super(model);
   }

   @Override
   public void prepare()
   {
   }

   /**
    * Progress changes are not passed on to the model listeners.
    */
   @Override
   public void notifyModelListeners(final ModelEvent event)
   {
      if (event.getAttribute() != "currentProgress")
         super.notifyModelListeners(event);
   }

}
