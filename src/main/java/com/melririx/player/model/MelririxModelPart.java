package com.melririx.player.model;

import com.melririx.player.model.operation.IModelOperationProcessor;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.Set;

/**
 * <!-- begin-user-doc --> 
 * This class is intended as general purpose superclass for all model classes
 * generated.
 * <!-- end-user-doc -->
 */
public class MelririxModelPart extends DefaultModelPart {
	
	private IModelOperationProcessor operationProcessor;

	/**
	 * Off by default, so lookups go straight to the superclass until enabled.
	 */
	private boolean doReferenceCache = false;

	public MelririxModelPart(ModelPart inParentPart) 
	{
		super (inParentPart);
	}
    
    /**
     * Listeners of this part run first. The event is then passed to the parent, which passes it
     * on, so every ancestor sees events of its descendants.
     */
    @Override
	public void notifyModelListeners(ModelEvent ev) {
		super.notifyModelListeners(ev);
		if(get_ParentPart() != null) {
			get_ParentPart().notifyModelListeners(ev);
		}
	}
	/**
	 * With caching on, results are shared process-wide through ModelPartCache, keyed by class and
	 * reference. A cached placeholder is resolved again. Null results are never stored, so a miss
	 * is retried on every call.
	 */
	@Override
	public ModelPart get_ElementByReference(String requestedReference, ModelPartContainerIf localRoot,
			Class requestesClass, ModelPart referencer) {
		
		ModelPart element = null;
		if(!doReferenceCache) {
			element = super.get_ElementByReference(requestedReference, localRoot, requestesClass, referencer);
		}
		else {		
			ModelPartCache cache = ModelPartCache.getInstance();
			element = cache.getFromCache(requestedReference, requestesClass);
			
			if(null==element || element.is_ReferencePlaceHolder()) {
				element = super.get_ElementByReference(requestedReference, localRoot, requestesClass, referencer);
				if(null!=element) {
					cache.putToCache(requestedReference, requestesClass, element);
				}		
			}
		}
		
		return element;
	}

	/**
	 * Enables or disables the ModelPartCache for further calls to <code>get_ElementByReference</code>
	 * 
	 * @param doReferenceCache
	 */
	public void setDoReferenceCache(boolean doReferenceCache) {
		this.doReferenceCache = doReferenceCache;
	}	
	
	/**
	 * Returns the {@link IModelOperationProcessor} set for this model entity.
	 * In case no processor is set for the entity itself, the parent hierarchy is traversed until a
	 * parent holding a processor is found.
	 * 
	 * @return The actual processor.
	 * @throws RuntimeException if none of the objects in the parent hierarchy has a processor set.
	 */
	public IModelOperationProcessor findOperationProcessor()
	{
		// Walks up the parent chain and returns the nearest processor. Every parent must be a
		// MelririxModelPart or the cast fails. Passing the root without finding one throws.
		MelririxModelPart mp = this;
		while (true)
		{
			if (mp == null)
			{
				throw new RuntimeException("No operationProcessor set!");
			}
			if (mp.operationProcessor != null)
			{
				break;
			}
			else
			{
				mp = (MelririxModelPart) mp.get_ParentPart();
			}
		}
		return mp.operationProcessor;
	}

	/**
	 * Sets the {@link IModelOperationProcessor} to be used when executing operations
	 * on this and potentially child model objects.
	 * 
	 * @param operationProcessor
	 */
	public void setOperationProcessor(IModelOperationProcessor operationProcessor)
	{
		this.operationProcessor = operationProcessor;
	}

	/**
	 * Returns the model listeners.
	 * @return The model listeners
     */
	public Set get_ModelListeners()
	{
		return super.getModelListeners();
	}
}
