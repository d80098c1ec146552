/*
 * Keeps a set of model parts, each mapped to an id and also placed in the children list. The
 * container registers itself as a listener on each part's root and re-raises every event it
 * receives to its own listeners. Lookups by id scan the map, and reference lookups are passed on
 * to the local root.
 */
package de.allevel.fxl.modeling;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A container class for {@link ModelPart} with references to them
 * 
 */
public class ModelPartContainer extends ModelPart implements ModelListenerIf {

	private final Map modelParts = new HashMap(); 

	public ModelPartContainer(ModelPart parent) {
		super(parent);
	}
	
	/**
	 * Add a new named {@link ModelPart} to the internal list of modelparts.
	 * @param id
	 * @param modelPart
	 */
	public void addModelPart(String id, ModelPart modelPart) {
		synchronized (modelParts) {
			// The map is keyed by part, so re-adding a part replaces its id but appends it to the
			// children again.
			modelParts.put(modelPart, id);
			getChildren().add(modelPart);
		}
		ModelEvent event = new ModelEvent(ModelEvent.E_ADDED, this, modelPart);
		// Listening on the root rather than the part means changes anywhere in that part's tree
		// reach this container; repeat registrations are ignored by addModelListener.
		modelPart.get_RootPart().addModelListener(this);
		notifyModelListeners(event);
	}
	/**
	 * Get a {@link Map} with all {@link ModelPart} instances.
	 * @return
	 */
	
	public Map getParts() {
		return modelParts;
	}

	/**
	 * Get the specific model part by the specific id.
	 * @param id
	 * @return
	 */
	public ModelPart getPartById(String id) {
		synchronized (modelParts) {
			Iterator it = modelParts.keySet().iterator();
			while (it.hasNext()) {
				ModelPart part = (ModelPart) it.next();
				String cId = (String)modelParts.get(part);
				// Ids need not be unique, so the first match in the map's iteration order wins.
				if(cId != null && cId.equals(id)){
					return part;
				}				 	
			}
			return null;	
		}
	}

	/**
	 * Searches only the registered parts' trees, so the container itself is never added to the
	 * list.
	 */
	public void get_AllPartsOfType(Class reqClass, List list) {
		synchronized (modelParts) {
		Iterator it = modelParts.keySet().iterator();
		while (it.hasNext()) {			
			ModelPart modelPart = (ModelPart) it.next();
			modelPart.get_AllPartsOfType(reqClass, list);
		}
		}
	}
	
	public ModelPart get_ElementByReference(String reference, ModelPartContainerIf localRoot, Class requestesClass, ModelPart referencer)
	{
	      int index = reference.indexOf("#");
	      // the include string  might be something like:
	      // modul_id#reference
	      if (index > 0) { 
	        synchronized (modelParts) {
              Iterator iterator = modelParts.keySet().iterator();
	          while (iterator.hasNext()) {
                ModelPart modelPart = (ModelPart) iterator.next();
                String id = (String)modelParts.get(modelPart);
                if (id == null) {
                  modelPart.get_Id();
                }
              }
              return null;
            }
	      } 
	      else {
	        // A reference without a module prefix, such as "#//@x" or "//@x", gives an index of 0
	        // or -1 and is resolved from localRoot.
	        return localRoot.get_ElementByReference(reference, localRoot, requestesClass, referencer);
	      }
	}
	
		
	public void modelElementAdded(ModelEvent event)
	{
		// Forwarding here is how root events propagate to this container's listeners.
		notifyModelListeners(event);
	}
	
	public void modelElementChanged(ModelEvent event)
	{
		notifyModelListeners(event);
	}

	public void modelElementRemoved(ModelEvent event)
	{
		notifyModelListeners(event);
	}
	
	public void removeModelPart(ModelPart modelPart)
	{
		synchronized (modelParts) {
			modelParts.remove(modelPart);
			getChildren().remove(modelPart);
		}
		// Drops the listener added in addModelPart.
		modelPart.get_RootPart().removeModelListener(this);
		ModelEvent event = new ModelEvent(ModelEvent.E_REMOVED, this, modelPart);
		notifyModelListeners(event);
	}					


}
