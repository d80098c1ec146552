/*
 * Concrete aggregate playlist entry whose prepare override does nothing, so preparing it has no
 * effect.
 */
package com.melririx.player.model.playlist.impl;

import de.allevel.fxl.modeling.DefaultModelPart;

public class AggregatePlaylistEntryImpl
      extends DefaultAggregatePlaylistEntryImpl
{

   public AggregatePlaylistEntryImpl(DefaultModelPart model)
   {
      super(model);
   }

   @Override
   public void prepare()
   {
   }
}
