package com.melririx.player.model.factories.shopping;

import com.melririx.player.model.shopping.AppFeatures;
import com.melririx.player.model.shopping.FeaturePack;
import com.melririx.player.model.shopping.impl.DefaultAppFeaturesImpl;
import com.melririx.player.model.shopping.impl.DefaultFeaturePackImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Static factories for AppFeatures and FeaturePack. Classes with the same simple name exist in the
 * purchases and skins packages, so a file using more than one must qualify the others by package.
 */
public class PackageFactory {

    /**
     * set content to an object of type AppFeatures
     * @param inAppFeatures
     * @param inRootElement 
     * @param refString 
     * @return object of type AppFeatures
     */
    public static AppFeatures setAppFeaturesContent(AppFeatures inAppFeatures, Element inRootElement, String refString) {
        // A null target is replaced by a new parentless object, so a caller passing null must keep
        // the returned value.
        if(inAppFeatures == null) {
            inAppFeatures = newAppFeatures((DefaultModelPart) null);
        }
        // The reference string is stored before set_ModelPartFromElement runs, so it is already on
        // the object while the element is read.
        inAppFeatures.set_ReferenceString(refString);
        DefaultAppFeaturesImpl.set_ModelPartFromElement(inAppFeatures, inRootElement, refString);
        return inAppFeatures;    
    }
    
    /**
     * get content of an object of type AppFeatures
     * @param inAppFeatures
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getAppFeaturesContent(AppFeatures inAppFeatures, Element inRootElement, String refString) {
        return DefaultAppFeaturesImpl.get_ModelPartAsElement(inAppFeatures, inRootElement, refString);
    }
    
    /**
     * creates a new object of type AppFeatures without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return AppFeatures object  
     */
    public static AppFeatures newAppFeatures(DefaultModelPart inParentModelPart ) {
        DefaultAppFeaturesImpl lNewObject = new DefaultAppFeaturesImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type AppFeatures with attributes set from an InputStream
     * @param is wrapped xml data
     * @return AppFeatures object
     * @throws Exception 
     */
    public static AppFeatures newAppFeatures(InputStream is) throws Exception {
        // The object is created before parsing, so if loadDocument returns null the caller still
        // gets an object, with no attributes and no reference string.
        AppFeatures lNewObject = newAppFeatures((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The root element is read whatever its name; nothing here checks it against
          // DEFAULT_QNAME. For a local name N the reference is "#//@N".
          setAppFeaturesContent(lNewObject, lRootNode.getRootElement(), "#//@" + AppFeatures.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type FeaturePack
     * @param inFeaturePack
     * @param inRootElement 
     * @param refString 
     * @return object of type FeaturePack
     */
    public static FeaturePack setFeaturePackContent(FeaturePack inFeaturePack, Element inRootElement, String refString) {
        // Same null rule as for AppFeatures: a new parentless FeaturePack is created and returned.
        if(inFeaturePack == null) {
            inFeaturePack = newFeaturePack((DefaultModelPart) null);
        }
        inFeaturePack.set_ReferenceString(refString);
        DefaultFeaturePackImpl.set_ModelPartFromElement(inFeaturePack, inRootElement, refString);
        return inFeaturePack;    
    }
    
    /**
     * get content of an object of type FeaturePack
     * @param inFeaturePack
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getFeaturePackContent(FeaturePack inFeaturePack, Element inRootElement, String refString) {
        return DefaultFeaturePackImpl.get_ModelPartAsElement(inFeaturePack, inRootElement, refString);
    }
    
    /**
     * creates a new object of type FeaturePack without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return FeaturePack object  
     */
    public static FeaturePack newFeaturePack(DefaultModelPart inParentModelPart ) {
        DefaultFeaturePackImpl lNewObject = new DefaultFeaturePackImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type FeaturePack with attributes set from an InputStream
     * @param is wrapped xml data
     * @return FeaturePack object
     * @throws Exception 
     */
    public static FeaturePack newFeaturePack(InputStream is) throws Exception {
        // As with AppFeatures, a null document yields an empty FeaturePack, not null.
        FeaturePack lNewObject = newFeaturePack((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          setFeaturePackContent(lNewObject, lRootNode.getRootElement(), "#//@" + FeaturePack.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
}
