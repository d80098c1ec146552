/*
 * A model part that persists through dom4j under the "gen" namespace, which has an empty URI. It
 * uses dom4j's shared DocumentFactory and an element name assigned from outside. initDefaultValues
 * does nothing here, and all instances share one logger, reached through a static accessor.
 */
package de.allevel.fxl.modeling;

import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

import org.apache.log4j.Logger;
import org.dom4j.DocumentFactory;
import org.dom4j.Namespace;

public class DefaultModelPart extends Dom4jPersistableModelPart {

  public static final String EMPTY_STRING = "";
  public static final Namespace DEFAULT_NAMESPACE = new Namespace("gen",
      EMPTY_STRING);
  
  private static Logger log = Logger
      .getLogger(DefaultModelPart.class);

  public static Logger getLoggerObject() {
    return log;
  }
    /**
     * Null until set_ElementName is called; get_ElementName returns it as stored.
     */
    private String elementName;

	  public DefaultModelPart(ModelPart parent) {
	    super(parent);
	  }

	  public Namespace get_DefaultNamespace() {
	    return DEFAULT_NAMESPACE;
	  }

	  public String get_ElementName() {
	    return elementName;
	  }

	  protected DocumentFactory getDocumentFactory() {
	    return DocumentFactory.getInstance();
	  }

	  public void initDefaultValues(ModelPartContainerIf local,
				    ModelPartContainerIf global) {
	  }

	  public void set_ElementName(String elementName) {
	    this.elementName = elementName;   
	  }

}
