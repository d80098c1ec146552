/*
 * Supplies the dom4j factory and default namespace, and collects the parts of a given class under
 * a root into a list.
 */
package de.allevel.fxl.modeling;

import java.util.List;

import org.dom4j.DocumentFactory;
import org.dom4j.Namespace;

public interface ModelMetaDataIf {

  public DocumentFactory getDocumentFactory();

  public Namespace get_DefaultNamespace();

  public void getAllPartsOfType(Class requiredClass, ModelPart localRoot, List result);

}
