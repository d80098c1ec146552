/*
 * Runs the prepare step of a playlist entry as a model operation: prepare gets a handler from the
 * delegate of the default ModelOperationFactory, binds this entry to it and hands it to the
 * operation processor. The delegate must be set before prepare is called, and it must be an
 * abstract playlist entry handler factory, or the cast fails.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.operation.ModelOperationFactory;
import com.melririx.player.model.operation.abstracplaylistentry.IMAbstractPlaylistEntryOperationHandlerFactory;
import com.melririx.player.model.operation.abstracplaylistentry.IMAbstractPlaylistEntryPrepareHandler;

import de.allevel.fxl.modeling.DefaultModelPart;

public class AbstractPlaylistEntryImpl
      extends DefaultAbstractPlaylistEntryImpl
{

   public AbstractPlaylistEntryImpl(DefaultModelPart model)
   {
      super(model);
   }

   private IMAbstractPlaylistEntryOperationHandlerFactory getFactory()
   {

      final IMAbstractPlaylistEntryOperationHandlerFactory factory =
            (IMAbstractPlaylistEntryOperationHandlerFactory) ModelOperationFactory
            .getDefault()
            .getDelegate();
      // A missing delegate fails here with a clear message instead of a null dereference in
      // prepare.
      if (factory == null)
      {
         throw new RuntimeException(
               "you have to set ModelOperationFactory before!");
      }

      return factory;

   }

   @Override
   public void prepare()
   {
      final IMAbstractPlaylistEntryPrepareHandler operation =
            getFactory()
            .createMAbstractPlaylistEntryPrepareHandler();
      operation.setAbstractPlaylistEntry(this);
      findOperationProcessor().executeOperation(operation);
   }
}
