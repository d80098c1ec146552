/*
 * Shared dom4j constants for the XML Schema instance namespace under prefix xsi and its type
 * attribute name.
 */
package de.allevel.fxl.modeling.persistance.xml;

import org.dom4j.QName;

public class XMLUtil {
	public static final org.dom4j.Namespace XSI_NAMESPACE_2001 = new org.dom4j.Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	public static final QName XSI_TYPE_ATTRIBUTE_NAME = new QName("type", XSI_NAMESPACE_2001);
}
