/*
 * Creates bee model parts, fills them from dom4j elements or a whole XML stream, and writes them
 * back to elements. Each step delegates to the default bee implementation's static reader or
 * writer.
 */
package com.melririx.player.model.factories.other.demos.bee;

import com.melririx.player.model.other.demos.bee.Bee;
import com.melririx.player.model.other.demos.bee.impl.DefaultBeeImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

	/**
	 * A null bee is replaced by a new parentless one, and its reference string is set before the
	 * element is read.
	 */
	public static Bee setBeeContent(Bee bee, Element element,
			String referenceString) {
		if (bee == null) {
			bee = newBee((DefaultModelPart) null);
		}
		bee.set_ReferenceString(referenceString);
		DefaultBeeImpl.set_ModelPartFromElement(bee, element, referenceString);
		return bee;
	}

	public static Element getBeeContent(Bee bee, Element element,
			String referenceString) {
		return DefaultBeeImpl.get_ModelPartAsElement(bee, element,
				referenceString);
	}

	public static Bee newBee(DefaultModelPart parent) {
		return new DefaultBeeImpl(parent);
	}

	/**
	 * The stream's root element gets the path "#//@" plus the bee type's default qualified local
	 * name, and it is read only if a document loads.
	 */
	public static Bee newBee(InputStream inputStream) throws Exception {
		Bee bee = newBee((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setBeeContent(bee, document.getRootElement(),
					"#//@" + Bee.DEFAULT_QNAME.getName());
		}
		return bee;
	}

}
