/*
 * Forwards the stage's pause-all command to a handler taken from the ModelOperationFactory
 * delegate, bound to this stage and run by the model's operation processor.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.operation.ModelOperationFactory;
import com.melririx.player.model.operation.stage.IMStageOperationHandlerFactory;
import com.melririx.player.model.operation.stage.IMStagePauseAllHandler;

import de.allevel.fxl.modeling.DefaultModelPart;

public class StageImpl extends DefaultStageImpl
{

  public StageImpl(final DefaultModelPart parent)
  {
    super(parent);
  }
 
  /**
   * Throws a RuntimeException when no delegate is set, so pauseAll cannot run before the factory
   * is configured.
   */
  private IMStageOperationHandlerFactory getFactory()
  {
	  IMStageOperationHandlerFactory ret = (IMStageOperationHandlerFactory) ModelOperationFactory.getDefault().getDelegate();
	  if (ret == null)
		  throw new RuntimeException("you have to set ModelOperationFactory before!");
	  return ret;
  }
  
	@Override
	public void pauseAll() 
	{
		IMStagePauseAllHandler handler = getFactory().createMStagePauseAllHandler();
		handler.setStage(this);
		findOperationProcessor().executeOperation(handler);
	}
  
}
