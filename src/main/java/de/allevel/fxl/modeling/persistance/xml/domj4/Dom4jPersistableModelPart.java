/*
 * Base class for model parts that convert themselves to and from dom4j elements. Static helpers
 * build an element for a part, named after the element name recorded on load or else the part's
 * default QName, and mark it with xsi:type and the part's default namespace. Other helpers append
 * list-valued attributes and move comments between XML comment nodes and the model part. The
 * saveElement methods wrap a finished element in a new ISO-8859-1 document and report success as a
 * boolean instead of throwing.
 */
package de.allevel.fxl.modeling.persistance.xml.domj4;

import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.PersistableModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public abstract class Dom4jPersistableModelPart extends PersistableModelPart {

	public static final String ENCODING = "ISO-8859-1";
	public static final String ROOT_REFERENCE = "#//";
	public static final Namespace DEFAULT_NAMESPACE = new Namespace("MOD",
			"http://www.fxl-project.com/modeling");
	public static final Namespace XSI_NAMESPACE_2001 = new Namespace("xsi",
			"http://www.w3.org/2001/XMLSchema-instance");
	public static final QName XSI_TYPE_ATTRIBUTE_NAME = new QName("type",
			XSI_NAMESPACE_2001);

	private static Logger m_Log = Logger.getLogger(Dom4jPersistableModelPart.class);

	/**
	 * Writes value under name in the element's own namespace, overwriting any existing value. With
	 * asListValue an existing attribute is extended with a comma: existing "a" plus value "b"
	 * gives "a,b", while an empty existing value is simply replaced by "b".
	 */
	protected static void add_AttributeValue(final Element element, final String name, final String value, final boolean asListValue) {
		QName qname = new QName(name, element.getNamespace());
		if (!asListValue) {
			element.addAttribute(qname, value);
		} else {
			Attribute attr = element.attribute(qname);
			if (attr == null) {
				element.addAttribute(qname, value);
			} else {
				String str = attr.getText();				
				if(str == null || str.length() == 0) {
					str = value;
				}
				else {
					str = str + "," + value;
				}
				attr.setText(str);
			}
		}
	}

	/**
	 * Detaches each collected comment node from its document and stores its text as a comment of
	 * the model part. The collection is emptied afterwards so it can be refilled for the next
	 * part.
	 */
	protected static void applyCommentNodes(final Collection commentNodes, final ModelPart affectedModelPart) {
		Iterator i = commentNodes.iterator();

		while (i.hasNext()) {
			Node n = (Node) i.next();
			n.detach();
			affectedModelPart.add_Comment(n.getText());
		}

		commentNodes.clear();
	}

	/**
	 * The element is created namespaced only if the QName carries a non-empty namespace URI. The
	 * xsi declaration is added in every case so that xsi:type can be written.
	 */
	private static Element createElement(final Dom4jPersistableModelPart obj, final QName name, final Namespace ns) {
		Element result;
		if (name.getNamespace() != null
				&& !name.getNamespaceURI().equals("")) {
			result = obj.getDocumentFactory().createElement(name);
		} else {
			result = obj.getDocumentFactory().createElement(name.getName());
		}
		result.declaredNamespaces().add(XMLUtil.XSI_NAMESPACE_2001);
		if (ns != null) {
			// Re-declare the given namespace as the element's default namespace
			Iterator it = result.declaredNamespaces().iterator();
			while (it.hasNext()) {
				Namespace current = (Namespace) it.next();
				if (current.getURI().equals(ns.getURI())) {
					it.remove();
				}
			}
			// Earlier declarations of the same URI are dropped and the URI becomes the unprefixed
			// default. An element named in that namespace, such as MOD:model, is re-bound to it
			// and written without the MOD prefix.
			Namespace defNS = new Namespace("", ns.getURI());
			result.declaredNamespaces().add(defNS);
			if (name.getNamespaceURI().equals(ns.getURI())) {
				result.setQName(new QName(result.getName(), defNS));
			}
			return result;
		}
		return result;
	}

	public static Element get_ModelPartAsElement(final Dom4jPersistableModelPart self, Element incomingElement, final String absoluteXPath) {
		if (incomingElement == null) {
			String elementName = self.get_ElementName();
			if (elementName != null) {
	
				// An element name recorded on load takes precedence over the default QName, so a
				// loaded part saves back under its original name.
				incomingElement = createElement(self, new QName(elementName, self.get_DefaultNamespace()), self.get_DefaultNamespace());
			} else {
				incomingElement = createElement(self, self.get_DefaultName(), self.get_DefaultNamespace());
			}
			// Only a freshly created element gets xsi:type, set to the local part of the default
			// QName ("no_qname_set" unless overridden). A passed-in element is returned unchanged.
			incomingElement.addAttribute(
						XMLUtil.XSI_TYPE_ATTRIBUTE_NAME, self.get_DefaultName()
						.getName());
		}
		return incomingElement;
	}

	/**
	 * Builds the prefixed form: prefix "xsi" and name "type" give "xsi:type", and a null or empty
	 * prefix yields just the local name.
	 */
	protected static String getAttributeName(final QName qName) {
		StringBuffer result = new StringBuffer();
		String prefix = qName.getNamespacePrefix();
		if (prefix != null && prefix.length() > 0) {
			result.append(prefix);
			result.append(":");
		}
		result.append(qName.getName());
		return result.toString();
	}

	protected abstract DocumentFactory getDocumentFactory();

	public static Logger getLoggerObject() {
		return m_Log;
	}

	public static ModelPart set_ModelPartFromElement(final ModelPart self, final Element incomingElement, final String absoluteXPath) {
		((Dom4jPersistableModelPart) self).set_ElementName(incomingElement.getName());
		return self;
	}
	
	private String m_ElementName;

	public Dom4jPersistableModelPart(final ModelPart parent) {
		super(parent);
	}
	
	public Element get_AsElement(final Element parentElement, final String absoluteXPath) {
		m_Log
				.error("AsElement-method not supported for class '"
						+ getClass() + "'.");
		return null;
	}
	
	public QName get_DefaultName() {
		return new QName("no_qname_set");
	}

	public Namespace get_DefaultNamespace() {
		return DEFAULT_NAMESPACE;
	}

	public String get_ElementName() {
		return m_ElementName;
	}

	public void handleComments(final Element parentElement, final ModelPart affectedPart) {
		// Each stored comment must be a StringWrapper, and its text is appended to parentElement
		// as an XML comment node.
		Iterator i =affectedPart.get_Comment().iterator();		   
		while(i.hasNext()){
	
			parentElement.addComment(
					((StringWrapper)i.next()).getStringValue());		    
		}
	}	
	
	public boolean saveElement(final Element element, final File file, final boolean prettyprint) {
		boolean result = false;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			result = saveElement(element, out, prettyprint);
		} catch (Exception e) {
			getLoggerObject().error("Could not write to file.", e);
			result = false;
		} finally {
			// On success the writer has closed the stream already.
			if (out != null && !result) {
				try {
					out.close();
				} catch (Exception e) {
					// nothing more to release
				}
			}
		}
		return result;
	}

	public boolean saveElement(final Element element, final OutputStream out, final boolean prettyPrint) {
		boolean result = false;
		try {
			Document resultDocument = getDocumentFactory().createDocument();
			resultDocument.setRootElement(element);
			
			resultDocument.setXMLEncoding(ENCODING);
			
			OutputFormat format;
			if (prettyPrint) {
				format = OutputFormat.createPrettyPrint();
			} else {
				format = OutputFormat.createCompactFormat();
			}
			// Text content is written untrimmed, so whitespace in values survives even the
			// pretty-print format.
			format.setTrimText(false);
			format.setEncoding(ENCODING);
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(resultDocument);
			// Closing the writer also closes the caller's stream, so out cannot be written to
			// after this call.
			writer.close();
			result = true;
		} catch (Exception e) {
			// Errors are logged with the message only and turn into a false result.
			getLoggerObject().error("Could not write to outputstream: " + e.getMessage());			
		}
		return result;
	}

	public void set_ElementName(final String elementName) {
		m_ElementName = elementName;
	}

	public void set_XsiType(final Element element, final String typeValue) {
		element.addAttribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME, typeValue);
	}	
}
