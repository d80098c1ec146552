/*
 * Converts a logger model part to and from a dom4j element whose child elements are "logEntry"
 * entries. Writing walks the logger's children and emits one "logEntry" element for each child
 * that is also in its log-entry list, picking the plain or ReferenceNotFound writer by the child's
 * default QName. Reading walks the element's children and creates the matching entry type from
 * xsi:type. It adds each entry to the logger and removes the child it used, then passes the
 * remaining element to LoggerPart's reader.
 */
package de.allevel.fxl.modeling.log.impl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.factories.log.PackageFactory;
import de.allevel.fxl.modeling.log.LogEntry;
import de.allevel.fxl.modeling.log.Logger;
import de.allevel.fxl.modeling.log.LoggerPart;
import de.allevel.fxl.modeling.log.ReferenceNotFoundLogEntry;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultLoggerImpl extends Logger {
	public DefaultLoggerImpl(DefaultModelPart parent) {
		super(parent);
	}

@Override
public Element get_AsElement(Element parent, String reference) {
	return PackageFactory.getLoggerContent(this, parent, reference);
}


	public static Element get_ModelPartAsElement(Logger modelPart,
			Element parent, String reference) {
		/* get elements of super type */
		Element element = LoggerPart.get_ModelPartAsElement(modelPart, parent,
				reference);

		// Process children

		int attributeIndex = 0;
		// The index counts only children that match a log entry, so the first entry gets "[0]",
		// the next "[1]", and so on.
		Iterator i = new LinkedList(modelPart.getChildren()).iterator();
		Namespace ns = element.getNamespace();
		while (i.hasNext()) {
			Object child = i.next();
			{Iterator me = modelPart
					.getLogEntry().iterator();
			while (me.hasNext()) {
				Object o = me.next();

				// Identity match: a child becomes a "logEntry" element only if that same object is
				// in getLogEntry().
				if (o == child) {
					ModelPart tc = (ModelPart) o;
					Element newElement = element.addElement(new QName(
							"logEntry", ns));
					// For reference "r", the first entry gets "r/[0]".
					String attributeReference = reference + "/" + "["
							+ (Integer.toString(attributeIndex++)) + "]";
					// The QNames are compared by reference. A plain LogEntry has any xsi:type
					// removed, because the element name already implies its type.
					if (((Dom4jPersistableModelPart) tc).get_DefaultName() == LogEntry.DEFAULT_QNAME) {
						LogEntry typedObj = (LogEntry) o;
						PackageFactory.getLogEntryContent(typedObj, newElement,
								attributeReference);
						Attribute at = newElement
								.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (at != null) {
							newElement.remove(at);
						}
						break;
					}
					// A ReferenceNotFoundLogEntry keeps whatever type attribute its own writer
					// adds.
					if (((Dom4jPersistableModelPart) tc).get_DefaultName() == ReferenceNotFoundLogEntry.DEFAULT_QNAME) {
						ReferenceNotFoundLogEntry typedObj = (ReferenceNotFoundLogEntry) o;
						PackageFactory.getReferenceNotFoundLogEntryContent(
								typedObj, newElement, attributeReference);
					}
					// Stops scanning the entry list after the first match, so each child is
					// written at most once.
					break;
				}
			}

			}
		}
		return element;
	}

	public static void set_ModelPartFromElement(Logger modelPart,
			Element element, String reference) {
		if (modelPart == null) {
			modelPart = PackageFactory.newLogger((DefaultModelPart) null);
		}

		// add subelements
		Iterator children = element.elementIterator();
		// Counts every child element, including unknown ones, and is appended to each entry's
		// reference.
		int elementCount = 0;
		String elementName;

		String elementNS;
		String actType = "";
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		Element e;
		String attributeReference;

		while (children.hasNext()) {
			Node child = (Node) children.next();
			// Text, comment and other non-element nodes are skipped and not counted.
			if (!(child instanceof Element)) {
				continue;
			}
			e = (Element) child;
			elementName = e.getName();
			elementNS = e.getNamespaceURI();
			elementCount++;
			attributeReference = reference + "/@" + elementName;
			actType = e
					.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);

			// cut prefix of the xsi:type
			if (actType != null) {
				// Drops the namespace prefix: "x:ReferenceNotFoundLogEntry" becomes
				// "ReferenceNotFoundLogEntry"; with no colon, indexOf returns -1 and the whole
				// value is kept.
				actType = actType.substring((actType.indexOf(":") + 1));
			}
			// Only "logEntry" elements in the logger's default namespace are read as entries.
			if (elementName.equals("logEntry") && elementNS.equals(namespaceURI)) {
				// A missing xsi:type or "LogEntry" falls through to a plain LogEntry; any other
				// value must be ReferenceNotFoundLogEntry or the element is rejected.
				if (actType != null && (!actType.equals("LogEntry"))) {
					if (actType != null
							&& actType.equals("ReferenceNotFoundLogEntry")) {
						ReferenceNotFoundLogEntry object = PackageFactory
								.newReferenceNotFoundLogEntry(modelPart);
						PackageFactory.setReferenceNotFoundLogEntryContent(
								object, e, attributeReference + "."
										+ elementCount);
						modelPart.addLogEntry(object);
						children.remove();
						continue;
					}
					// Elements with an unrecognised type are only reported and stay in the
					// element.
					System.out.println("!!! Invalid xsi:type -" + actType
							+ "- at " + reference);
					continue;
				}
				LogEntry object = PackageFactory.newLogEntry(modelPart);
				// The reference is built as reference + "/@logEntry." + count, so the third child
				// element under "r" yields "r/@logEntry.3".
				PackageFactory.setLogEntryContent(object, e,
						attributeReference + "." + elementCount);
				modelPart.addLogEntry(object);
				children.remove(); 
				continue;
			}

			// Elements that are not handled here are reported but left in the element for
			// LoggerPart's reader.
			System.out.println(modelPart.getClass() + " !!! Unknown subelement -"
					+ elementName + "- at " + reference);
			
		}		
	
		// Runs after the loop, once consumed children have been removed through the iterator.
		LoggerPart.set_ModelPartFromElement(modelPart, element,
				reference);

	}

}
