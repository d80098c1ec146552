/*
 * Abstract ModelPart subtype that only passes its parent to ModelPart.
 */
package de.allevel.fxl.modeling.persistance;

import de.allevel.fxl.modeling.ModelPart;

public abstract class PersistableModelPart extends ModelPart {
	
	public PersistableModelPart(ModelPart parent) {
		super(parent);
	}
}
