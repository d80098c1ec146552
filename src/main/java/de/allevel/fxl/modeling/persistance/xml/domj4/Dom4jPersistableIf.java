package de.allevel.fxl.modeling.persistance.xml.domj4;

import org.dom4j.Element;

/**
 * Contract for parts that read and write themselves through a dom4j element at the given XPath.
 */
public interface Dom4jPersistableIf {

	public void load(Element element, String absoluteXPath);
	
	public void save(Element element, String absoluteXPath);
	
	/**
	 * 
	 * @return Name of the target element
	 */
	public String getElementName();
}
