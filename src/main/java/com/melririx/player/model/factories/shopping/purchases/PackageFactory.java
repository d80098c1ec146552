package com.melririx.player.model.factories.shopping.purchases;

import com.melririx.player.model.shopping.purchases.Purchases;
import com.melririx.player.model.shopping.purchases.impl.DefaultPurchasesImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Static factory for Purchases. Its simple name matches the PackageFactory classes in the shopping
 * and skins packages, so code using both needs a package-qualified name.
 */
public class PackageFactory {

    /**
     * set content to an object of type Purchases
     * @param inPurchases
     * @param inRootElement 
     * @param refString 
     * @return object of type Purchases
     */
    public static Purchases setPurchasesContent(Purchases inPurchases, Element inRootElement, String refString) {
        // Passing null yields a new parentless Purchases, reachable only through the return value.
        if(inPurchases == null) {
            inPurchases = newPurchases((DefaultModelPart) null);
        }
        inPurchases.set_ReferenceString(refString);
        DefaultPurchasesImpl.set_ModelPartFromElement(inPurchases, inRootElement, refString);
        return inPurchases;    
    }
    
    /**
     * get content of an object of type Purchases
     * @param inPurchases
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getPurchasesContent(Purchases inPurchases, Element inRootElement, String refString) {
        return DefaultPurchasesImpl.get_ModelPartAsElement(inPurchases, inRootElement, refString);
    }
    
    /**
     * creates a new object of type Purchases without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return Purchases object  
     */
    public static Purchases newPurchases(DefaultModelPart inParentModelPart ) {
        DefaultPurchasesImpl lNewObject = new DefaultPurchasesImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type Purchases with attributes set from an InputStream
     * @param is wrapped xml data
     * @return Purchases object
     * @throws Exception 
     */
    public static Purchases newPurchases(InputStream is) throws Exception {
        // If loadDocument returns null, the empty object is returned with no reference string set.
        Purchases lNewObject = newPurchases((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // Reads the root element under "#//@" plus the local name of DEFAULT_QNAME.
          setPurchasesContent(lNewObject, lRootNode.getRootElement(), "#//@" + Purchases.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
}
