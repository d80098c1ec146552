package de.allevel.fxl.modeling;

import java.util.List;

/**
 * Definition of methods for containers that have the possibility to contain elements, 
 * which are referenced by reference strings.
 */
public interface ModelPartContainerIf {

	/**
	 * Resolves a reference string within localRoot. A null class means no type filter. The
	 * referencer may affect reference strings.
	 */
	public ModelPart get_ElementByReference(String requestedReference, ModelPartContainerIf localRoot);
	public ModelPart get_ElementByReference(String requestedReference, ModelPartContainerIf localRoot, Class requestesClass, ModelPart referencer);
	public ModelPart get_ElementByReference(String requestedReference, ModelPartContainerIf localRoot, Class requestesClass);
	
	public void get_AllPartsOfType(Class reqClass, List list);
	
	public List getChildren();
}
