/*
 * Maps a class and a reference string to a resolved ModelPart, shared process-wide through
 * getInstance. MelririxModelPart.get_ElementByReference reads it when reference caching is on, and
 * stores each non-null result the superclass resolves. Both reads and writes lock on the instance.
 */
package com.melririx.player.model;

import de.allevel.fxl.modeling.ModelPart;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used for caching ModelParts which are referenced from the melririx model.
 */
public class ModelPartCache {

	private static ModelPartCache		instance	= null;
	private Map<String, ModelPart>		cache		= new HashMap<String, ModelPart>();

	/**
	 * The lock is the class object, so two threads cannot each create an instance.
	 */
	public synchronized static ModelPartCache getInstance() {
		if (instance == null) {
			instance = new ModelPartCache();
		}
		return instance;
	}

	public ModelPartCache() {}

	public ModelPart getFromCache(String requestedReference, Class requestesClass) {
		ModelPart referencedPart = null;
		String cacheId = getCacheId(requestedReference, requestesClass);
		synchronized (this) {
			referencedPart = cache.get(cacheId);
			if (referencedPart == null) {
				referencedPart = null;
			}
		}
		return referencedPart;
	}
	
	public void putToCache(String requestedReference, Class requestesClass, ModelPart referencedPart) {
		synchronized (this) {
			if (cache == null) {
				cache = new HashMap<String, ModelPart>();
			}
			String cacheId = getCacheId(requestedReference, requestesClass);
			cache.put(cacheId, referencedPart);
		}
	}

	private String getCacheId(String requestedReference, Class requestesClass) {
		// Joins the class's toString, a hash and the reference, so one reference under two classes
		// gets two entries, e.g. "class java.lang.String#abc".
		return (new StringBuilder()).append(requestesClass.toString()).append("#").append(requestedReference).toString();
	}

}
