package com.melririx.player.model.factories.spatial.util;

import com.melririx.player.model.spatial.util.Point;
import com.melririx.player.model.spatial.util.Polygone;
import com.melririx.player.model.spatial.util.XyzCoordinate;
import com.melririx.player.model.spatial.util.impl.DefaultPointImpl;
import com.melririx.player.model.spatial.util.impl.DefaultPolygoneImpl;
import com.melririx.player.model.spatial.util.impl.DefaultXyzCoordinateImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

/**
 * Factory class for the {@link com.melririx.player.model.spatial.util} package.
 * This class can create implementation specific instances for each {@link ModelPart}.
 */
public class PackageFactory {
    
          /**
         * Helper method to set a {@link XyzCoordinate} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inXyzCoordinate The instance to set its content.
         * @param inXyzCoordinateContentNode The DOM-4J-Node to use as content.
         * @param inXyzCoordinateContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inXyzCoordinate</code> was set to null and a new instance was created.
         */
        public static XyzCoordinate setXyzCoordinateContent(
        	XyzCoordinate inXyzCoordinate,
			org.dom4j.Element inXyzCoordinateContentNode, String inXyzCoordinateContentNodeRefString) {
        	// A null XyzCoordinate is replaced by a new one with no parent, which the caller only
        	// sees through the return value.
        	if (inXyzCoordinate == null) {
        		inXyzCoordinate = PackageFactory.newXyzCoordinate((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string is also
        	// passed to the fill call.
        	inXyzCoordinate.set_ReferenceString(inXyzCoordinateContentNodeRefString);
        	DefaultXyzCoordinateImpl.set_ModelPartFromElement(inXyzCoordinate, inXyzCoordinateContentNode, inXyzCoordinateContentNodeRefString);
        	return inXyzCoordinate;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inXyzCoordinate The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutXyzCoordinateDestinationNode</code>
         * with content.
         * @param inOutXyzCoordinateDestinationNode The node to receive
         * the provided content.
         * @param inXyzCoordinateDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getXyzCoordinateContent(
			XyzCoordinate inXyzCoordinate,
			org.dom4j.Element inOutXyzCoordinateDestinationNode, String inXyzCoordinateDestinationNodeRefString) {
			return DefaultXyzCoordinateImpl.get_ModelPartAsElement(inXyzCoordinate, inOutXyzCoordinateDestinationNode, inXyzCoordinateDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link XyzCoordinate}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link XyzCoordinate}.
         */
        public static XyzCoordinate newXyzCoordinate(final DefaultModelPart inParent) {
            // The parent may be null; both the stream factory and the null branch in
            // setXyzCoordinateContent pass null here.
            return new DefaultXyzCoordinateImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link XyzCoordinate}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link XyzCoordinate}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static XyzCoordinate newXyzCoordinate(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newXyzCoordinate(InputStream).
        	final XyzCoordinate result = PackageFactory.newXyzCoordinate((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// If no document is loaded, the instance is returned unfilled and with no reference
        	// string; load failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "coord" would give "#//@coord".
				PackageFactory.setXyzCoordinateContent(result, document.getRootElement(), "#//@" + XyzCoordinate.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link Polygone} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inPolygone The instance to set its content.
         * @param inPolygoneContentNode The DOM-4J-Node to use as content.
         * @param inPolygoneContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inPolygone</code> was set to null and a new instance was created.
         */
        public static Polygone setPolygoneContent(
        	Polygone inPolygone,
			org.dom4j.Element inPolygoneContentNode, String inPolygoneContentNodeRefString) {
        	// A null Polygone is replaced by a new one with no parent, which the caller only sees
        	// through the return value.
        	if (inPolygone == null) {
        		inPolygone = PackageFactory.newPolygone((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string is also
        	// passed to the fill call.
        	inPolygone.set_ReferenceString(inPolygoneContentNodeRefString);
        	DefaultPolygoneImpl.set_ModelPartFromElement(inPolygone, inPolygoneContentNode, inPolygoneContentNodeRefString);
        	return inPolygone;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inPolygone The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutPolygoneDestinationNode</code>
         * with content.
         * @param inOutPolygoneDestinationNode The node to receive
         * the provided content.
         * @param inPolygoneDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getPolygoneContent(
			Polygone inPolygone,
			org.dom4j.Element inOutPolygoneDestinationNode, String inPolygoneDestinationNodeRefString) {
			return DefaultPolygoneImpl.get_ModelPartAsElement(inPolygone, inOutPolygoneDestinationNode, inPolygoneDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link Polygone}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link Polygone}.
         */
        public static Polygone newPolygone(final DefaultModelPart inParent) {
            // The parent may be null; both the stream factory and the null branch in
            // setPolygoneContent pass null here.
            return new DefaultPolygoneImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link Polygone}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link Polygone}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static Polygone newPolygone(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newPolygone(InputStream).
        	final Polygone result = PackageFactory.newPolygone((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// If no document is loaded, the instance is returned unfilled and with no reference
        	// string; load failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "polygone" would give "#//@polygone".
				PackageFactory.setPolygoneContent(result, document.getRootElement(), "#//@" + Polygone.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link Point} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inPoint The instance to set its content.
         * @param inPointContentNode The DOM-4J-Node to use as content.
         * @param inPointContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inPoint</code> was set to null and a new instance was created.
         */
        public static Point setPointContent(
        	Point inPoint,
			org.dom4j.Element inPointContentNode, String inPointContentNodeRefString) {
        	// A null Point is replaced by a new one with no parent, which the caller only sees
        	// through the return value.
        	if (inPoint == null) {
        		inPoint = PackageFactory.newPoint((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string is also
        	// passed to the fill call.
        	inPoint.set_ReferenceString(inPointContentNodeRefString);
        	DefaultPointImpl.set_ModelPartFromElement(inPoint, inPointContentNode, inPointContentNodeRefString);
        	return inPoint;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inPoint The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutPointDestinationNode</code>
         * with content.
         * @param inOutPointDestinationNode The node to receive
         * the provided content.
         * @param inPointDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getPointContent(
			Point inPoint,
			org.dom4j.Element inOutPointDestinationNode, String inPointDestinationNodeRefString) {
			return DefaultPointImpl.get_ModelPartAsElement(inPoint, inOutPointDestinationNode, inPointDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link Point}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link Point}.
         */
        public static Point newPoint(final DefaultModelPart inParent) {
            // The parent may be null; both the stream factory and the null branch in
            // setPointContent pass null here.
            return new DefaultPointImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link Point}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link Point}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static Point newPoint(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newPoint(InputStream).
        	final Point result = PackageFactory.newPoint((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// If no document is loaded, the instance is returned unfilled and with no reference
        	// string; load failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "point" would give "#//@point".
				PackageFactory.setPointContent(result, document.getRootElement(), "#//@" + Point.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
}
