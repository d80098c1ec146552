/*
 * Base for model readers and writers built on dom4j. The stream methods parse or serialize through
 * Dom4jUtil and hand the root element to the element-level loadModel and saveModel overloads,
 * which subclasses fill in. Each top-level call starts the four-argument overloads with a new,
 * empty set of already used IO classes and the root path "#//". Saving writes with this object's
 * document factory and pretty-print flag.
 */
package de.allevel.fxl.modeling.persistance.xml.domj4;

import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.IModelInputOutput;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public abstract class Dom4jModelInputOutput implements IModelInputOutput {

	private DocumentFactory documentFactory;
	private boolean prettyPrint = true;

	/**
	 * Get the document factory that will be used by this model input output to
	 * save model elements.
	 * 
	 * @return {@link DocumentFactory}
	 */
	public DocumentFactory getDocumentFactory() {
		// Falls back lazily to the dom4j singleton factory, so callers that never set one still
		// get a factory.
		if (this.documentFactory == null) {
			this.documentFactory = DocumentFactory.getInstance();
		}
		return this.documentFactory;
	}

	/**
	 * Set the document factory that will be used by this model input output to
	 * save model elements.
	 * 
	 * @param documentFactory
	 */
	public void setDocumentFactory(final DocumentFactory documentFactory) {
		this.documentFactory = documentFactory;
	}

	@Override
	public ModelPart loadModel(final InputStream ins, final Class obj) throws Exception {
		Document document = Dom4jUtil.loadDocument(ins);
		return loadModel(document.getRootElement(), obj, Dom4jUtil.ROOT_REFERENCE);
	}

	@Override
	public void saveModel(final ModelPart obj, final OutputStream outs) throws Exception {
		// A null parent element asks the overload to create the root element itself.
		Element element = saveModel(obj, null, Dom4jUtil.ROOT_REFERENCE);
		// The base overloads return null, and in that case nothing is written to the stream.
		if (element != null) {
			Dom4jUtil.saveElement(element, outs, this.prettyPrint, getDocumentFactory());
		}
	}

	public ModelPart loadModel(final Element element, final Class expectedReturn, final String absoluteXPath)
			throws Exception {
		return loadModel(element, expectedReturn, absoluteXPath, new HashSet());
	}

	public ModelPart loadModel(final Element element, final Class expectedReturn, final String absoluteXPath,
			final Set alreadyUsedIoClasses) throws Exception {
		return null;
	}

	public Element saveModel(final ModelPart obj, Element element, final String absoluteXPath) throws Exception {
		return saveModel(obj, element, absoluteXPath, new HashSet());
	}

	public Element saveModel(final ModelPart modelPart, Element incomingElement, final String absoluteXPath,
			final Set alreadyUsedIoClasses) throws Exception {
		return null;
	}

	public void setPrettyPrint(final boolean prettyPrint) {
		this.prettyPrint = prettyPrint;
	}
}
