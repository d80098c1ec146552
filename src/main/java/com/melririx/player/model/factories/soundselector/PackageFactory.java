package com.melririx.player.model.factories.soundselector;

import com.melririx.player.model.soundselector.DataSourceSelectorBinding;
import com.melririx.player.model.soundselector.impl.DefaultDataSourceSelectorBindingImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Element;

/**
 * Static factory for the soundselector package: it creates DataSourceSelectorBinding instances and
 * copies their content to and from dom4j elements.
 */
public class PackageFactory {
    
        /**
         * Helper method to set a {@link DataSourceSelectorBinding} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inDataSourceSelectorBinding The instance to set its content.
         * @param inDataSourceSelectorBindingContentNode The DOM-4J-Node to use as content.
         * @param inDataSourceSelectorBindingContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inDataSourceSelectorBinding</code> was set to null and a new instance was created.
         */
        public static DataSourceSelectorBinding setDataSourceSelectorBindingContent(
        	DataSourceSelectorBinding inDataSourceSelectorBinding,
			Element inDataSourceSelectorBindingContentNode, String inDataSourceSelectorBindingContentNodeRefString) {
        	// A null instance is replaced by a new one with no parent, and the caller only gets
        	// that instance through the return value.
        	if (inDataSourceSelectorBinding == null) {
        		inDataSourceSelectorBinding = PackageFactory.newDataSourceSelectorBinding((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string is also
        	// passed to the fill call.
        	inDataSourceSelectorBinding.set_ReferenceString(inDataSourceSelectorBindingContentNodeRefString);
        	DefaultDataSourceSelectorBindingImpl.set_ModelPartFromElement(inDataSourceSelectorBinding, inDataSourceSelectorBindingContentNode, inDataSourceSelectorBindingContentNodeRefString);
        	return inDataSourceSelectorBinding;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inDataSourceSelectorBinding The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutDataSourceSelectorBindingDestinationNode</code>
         * with content.
         * @param inOutDataSourceSelectorBindingDestinationNode The node to receive
         * the provided content.
         * @param inDataSourceSelectorBindingDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static Element getDataSourceSelectorBindingContent(
			DataSourceSelectorBinding inDataSourceSelectorBinding,
			Element inOutDataSourceSelectorBindingDestinationNode, String inDataSourceSelectorBindingDestinationNodeRefString) {
			return DefaultDataSourceSelectorBindingImpl.get_ModelPartAsElement(inDataSourceSelectorBinding, inOutDataSourceSelectorBindingDestinationNode, inDataSourceSelectorBindingDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link DataSourceSelectorBinding}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link DataSourceSelectorBinding}.
         */
        public static DataSourceSelectorBinding newDataSourceSelectorBinding(final DefaultModelPart inParent) {
            return new DefaultDataSourceSelectorBindingImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link DataSourceSelectorBinding}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link DataSourceSelectorBinding}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static DataSourceSelectorBinding newDataSourceSelectorBinding(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload; a bare null would be ambiguous with
        	// the InputStream overload of newDataSourceSelectorBinding.
        	final DataSourceSelectorBinding result = PackageFactory.newDataSourceSelectorBinding((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// If no document is loaded, the new instance is returned unfilled and with no
        	// reference string set; load errors propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" followed by the local name of DEFAULT_QNAME, so a
				// name of "binding" would give "#//@binding".
				PackageFactory.setDataSourceSelectorBindingContent(result, document.getRootElement(), "#//@" + DataSourceSelectorBinding.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
}
