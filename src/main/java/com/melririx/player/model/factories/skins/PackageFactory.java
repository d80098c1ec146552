package com.melririx.player.model.factories.skins;

import com.melririx.player.model.skins.AbstractDialogSettings;
import com.melririx.player.model.skins.Color;
import com.melririx.player.model.skins.ContainerSettings;
import com.melririx.player.model.skins.HelpDialog;
import com.melririx.player.model.skins.ITunesDialog;
import com.melririx.player.model.skins.PlaylistSettings;
import com.melririx.player.model.skins.ShopDialog;
import com.melririx.player.model.skins.Skin;
import com.melririx.player.model.skins.Skins;
import com.melririx.player.model.skins.StageSettings;
import com.melririx.player.model.skins.impl.DefaultAbstractDialogSettingsImpl;
import com.melririx.player.model.skins.impl.DefaultColorImpl;
import com.melririx.player.model.skins.impl.DefaultContainerSettingsImpl;
import com.melririx.player.model.skins.impl.DefaultHelpDialogImpl;
import com.melririx.player.model.skins.impl.DefaultITunesDialogImpl;
import com.melririx.player.model.skins.impl.DefaultPlaylistSettingsImpl;
import com.melririx.player.model.skins.impl.DefaultShopDialogImpl;
import com.melririx.player.model.skins.impl.DefaultSkinImpl;
import com.melririx.player.model.skins.impl.DefaultSkinsImpl;
import com.melririx.player.model.skins.impl.DefaultStageSettingsImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Static factories for the skin model types. Each type has the same four methods: setXContent
 * fills an object from an element, getXContent returns one as an element, and two newX overloads
 * create an empty object or one loaded from a stream. The simple name is shared with the shopping
 * and purchases factories.
 */
public class PackageFactory {

    /**
     * set content to an object of type Skins
     * @param inSkins
     * @param inRootElement 
     * @param refString 
     * @return object of type Skins
     */
    public static Skins setSkinsContent(Skins inSkins, Element inRootElement, String refString) {
        // A null target is replaced by a new Skins with no parent. The caller's own variable stays
        // null, so the returned object must be kept.
        if(inSkins == null) {
            inSkins = newSkins((DefaultModelPart) null);
        }
        // Stored before set_ModelPartFromElement runs, so the reference is already on the object
        // while the element is read.
        inSkins.set_ReferenceString(refString);
        DefaultSkinsImpl.set_ModelPartFromElement(inSkins, inRootElement, refString);
        return inSkins;    
    }
    
    /**
     * get content of an object of type Skins
     * @param inSkins
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getSkinsContent(Skins inSkins, Element inRootElement, String refString) {
        // Delegates directly; inRootElement and refString reach the impl unchanged.
        return DefaultSkinsImpl.get_ModelPartAsElement(inSkins, inRootElement, refString);
    }
    
    /**
     * creates a new object of type Skins without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return Skins object  
     */
    public static Skins newSkins(DefaultModelPart inParentModelPart ) {
        // A null parent is what every other method in this class passes for a top-level object.
        DefaultSkinsImpl lNewObject = new DefaultSkinsImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type Skins with attributes set from an InputStream
     * @param is wrapped xml data
     * @return Skins object
     * @throws Exception 
     */
    public static Skins newSkins(InputStream is) throws Exception {
        // Created before parsing, so a null Document from loadDocument still returns an empty
        // Skins instead of null. Exceptions from loading propagate as the declared Exception.
        Skins lNewObject = newSkins((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The document's root element is read without checking its name. The reference is "#//@"
          // followed by the local part of DEFAULT_QNAME, for example "#//@N" for local name N.
          setSkinsContent(lNewObject, lRootNode.getRootElement(), "#//@" + Skins.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type Skin
     * @param inSkin
     * @param inRootElement 
     * @param refString 
     * @return object of type Skin
     */
    public static Skin setSkinContent(Skin inSkin, Element inRootElement, String refString) {
        // Same null rule as setSkinsContent: a parentless Skin is created and returned.
        if(inSkin == null) {
            inSkin = newSkin((DefaultModelPart) null);
        }
        // Set ahead of the element read, the same order used for every type here.
        inSkin.set_ReferenceString(refString);
        DefaultSkinImpl.set_ModelPartFromElement(inSkin, inRootElement, refString);
        return inSkin;    
    }
    
    /**
     * get content of an object of type Skin
     * @param inSkin
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getSkinContent(Skin inSkin, Element inRootElement, String refString) {
        return DefaultSkinImpl.get_ModelPartAsElement(inSkin, inRootElement, refString);
    }
    
    /**
     * creates a new object of type Skin without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return Skin object  
     */
    public static Skin newSkin(DefaultModelPart inParentModelPart ) {
        DefaultSkinImpl lNewObject = new DefaultSkinImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type Skin with attributes set from an InputStream
     * @param is wrapped xml data
     * @return Skin object
     * @throws Exception 
     */
    public static Skin newSkin(InputStream is) throws Exception {
        // On a null Document the returned Skin has neither attributes nor a reference string.
        Skin lNewObject = newSkin((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The name comes from Skin.DEFAULT_QNAME, not Skins.DEFAULT_QNAME, so each type gets its
          // own root reference.
          setSkinContent(lNewObject, lRootNode.getRootElement(), "#//@" + Skin.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type StageSettings
     * @param inStageSettings
     * @param inRootElement 
     * @param refString 
     * @return object of type StageSettings
     */
    public static StageSettings setStageSettingsContent(StageSettings inStageSettings, Element inRootElement, String refString) {
        // A null argument gives a new StageSettings whose parent is null, attached to no other
        // model part.
        if(inStageSettings == null) {
            inStageSettings = newStageSettings((DefaultModelPart) null);
        }
        inStageSettings.set_ReferenceString(refString);
        DefaultStageSettingsImpl.set_ModelPartFromElement(inStageSettings, inRootElement, refString);
        return inStageSettings;    
    }
    
    /**
     * get content of an object of type StageSettings
     * @param inStageSettings
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getStageSettingsContent(StageSettings inStageSettings, Element inRootElement, String refString) {
        return DefaultStageSettingsImpl.get_ModelPartAsElement(inStageSettings, inRootElement, refString);
    }
    
    /**
     * creates a new object of type StageSettings without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return StageSettings object  
     */
    public static StageSettings newStageSettings(DefaultModelPart inParentModelPart ) {
        DefaultStageSettingsImpl lNewObject = new DefaultStageSettingsImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type StageSettings with attributes set from an InputStream
     * @param is wrapped xml data
     * @return StageSettings object
     * @throws Exception 
     */
    public static StageSettings newStageSettings(InputStream is) throws Exception {
        // Always returns an object, never null. An empty or unparsed input shows up only as unset
        // content.
        StageSettings lNewObject = newStageSettings((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // Uses the same "#//@" prefix as every loader here, with the name taken from
          // StageSettings.DEFAULT_QNAME.
          setStageSettingsContent(lNewObject, lRootNode.getRootElement(), "#//@" + StageSettings.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type ContainerSettings
     * @param inContainerSettings
     * @param inRootElement 
     * @param refString 
     * @return object of type ContainerSettings
     */
    public static ContainerSettings setContainerSettingsContent(ContainerSettings inContainerSettings, Element inRootElement, String refString) {
        // A null argument is replaced, not rejected; no exception is raised for it here.
        if(inContainerSettings == null) {
            inContainerSettings = newContainerSettings((DefaultModelPart) null);
        }
        // The reference string is set first, then the element content, as for all types in this
        // class.
        inContainerSettings.set_ReferenceString(refString);
        DefaultContainerSettingsImpl.set_ModelPartFromElement(inContainerSettings, inRootElement, refString);
        return inContainerSettings;    
    }
    
    /**
     * get content of an object of type ContainerSettings
     * @param inContainerSettings
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getContainerSettingsContent(ContainerSettings inContainerSettings, Element inRootElement, String refString) {
        return DefaultContainerSettingsImpl.get_ModelPartAsElement(inContainerSettings, inRootElement, refString);
    }
    
    /**
     * creates a new object of type ContainerSettings without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return ContainerSettings object  
     */
    public static ContainerSettings newContainerSettings(DefaultModelPart inParentModelPart ) {
        DefaultContainerSettingsImpl lNewObject = new DefaultContainerSettingsImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type ContainerSettings with attributes set from an InputStream
     * @param is wrapped xml data
     * @return ContainerSettings object
     * @throws Exception 
     */
    public static ContainerSettings newContainerSettings(InputStream is) throws Exception {
        // A stream-loaded ContainerSettings always has a null parent.
        ContainerSettings lNewObject = newContainerSettings((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The root element is passed whatever its tag; the reference uses
          // ContainerSettings.DEFAULT_QNAME.
          setContainerSettingsContent(lNewObject, lRootNode.getRootElement(), "#//@" + ContainerSettings.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type PlaylistSettings
     * @param inPlaylistSettings
     * @param inRootElement 
     * @param refString 
     * @return object of type PlaylistSettings
     */
    public static PlaylistSettings setPlaylistSettingsContent(PlaylistSettings inPlaylistSettings, Element inRootElement, String refString) {
        // Null gives a fresh parentless PlaylistSettings; a non-null argument is filled in place
        // and returned as the same instance.
        if(inPlaylistSettings == null) {
            inPlaylistSettings = newPlaylistSettings((DefaultModelPart) null);
        }
        inPlaylistSettings.set_ReferenceString(refString);
        DefaultPlaylistSettingsImpl.set_ModelPartFromElement(inPlaylistSettings, inRootElement, refString);
        return inPlaylistSettings;    
    }
    
    /**
     * get content of an object of type PlaylistSettings
     * @param inPlaylistSettings
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getPlaylistSettingsContent(PlaylistSettings inPlaylistSettings, Element inRootElement, String refString) {
        return DefaultPlaylistSettingsImpl.get_ModelPartAsElement(inPlaylistSettings, inRootElement, refString);
    }
    
    /**
     * creates a new object of type PlaylistSettings without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return PlaylistSettings object  
     */
    public static PlaylistSettings newPlaylistSettings(DefaultModelPart inParentModelPart ) {
        DefaultPlaylistSettingsImpl lNewObject = new DefaultPlaylistSettingsImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type PlaylistSettings with attributes set from an InputStream
     * @param is wrapped xml data
     * @return PlaylistSettings object
     * @throws Exception 
     */
    public static PlaylistSettings newPlaylistSettings(InputStream is) throws Exception {
        // When loadDocument returns null, setPlaylistSettingsContent is skipped and the object
        // keeps no reference string.
        PlaylistSettings lNewObject = newPlaylistSettings((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The reference is "#//@" plus the local name of PlaylistSettings.DEFAULT_QNAME.
          setPlaylistSettingsContent(lNewObject, lRootNode.getRootElement(), "#//@" + PlaylistSettings.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type HelpDialog
     * @param inHelpDialog
     * @param inRootElement 
     * @param refString 
     * @return object of type HelpDialog
     */
    public static HelpDialog setHelpDialogContent(HelpDialog inHelpDialog, Element inRootElement, String refString) {
        // A null HelpDialog is replaced by a new one without a parent; the returned value is the
        // only handle to it.
        if(inHelpDialog == null) {
            inHelpDialog = newHelpDialog((DefaultModelPart) null);
        }
        inHelpDialog.set_ReferenceString(refString);
        DefaultHelpDialogImpl.set_ModelPartFromElement(inHelpDialog, inRootElement, refString);
        return inHelpDialog;    
    }
    
    /**
     * get content of an object of type HelpDialog
     * @param inHelpDialog
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getHelpDialogContent(HelpDialog inHelpDialog, Element inRootElement, String refString) {
        return DefaultHelpDialogImpl.get_ModelPartAsElement(inHelpDialog, inRootElement, refString);
    }
    
    /**
     * creates a new object of type HelpDialog without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return HelpDialog object  
     */
    public static HelpDialog newHelpDialog(DefaultModelPart inParentModelPart ) {
        DefaultHelpDialogImpl lNewObject = new DefaultHelpDialogImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type HelpDialog with attributes set from an InputStream
     * @param is wrapped xml data
     * @return HelpDialog object
     * @throws Exception 
     */
    public static HelpDialog newHelpDialog(InputStream is) throws Exception {
        // The empty object exists before parsing, so a null Document returns it unchanged.
        HelpDialog lNewObject = newHelpDialog((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The root reference is built from HelpDialog.DEFAULT_QNAME.
          setHelpDialogContent(lNewObject, lRootNode.getRootElement(), "#//@" + HelpDialog.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type AbstractDialogSettings
     * @param inAbstractDialogSettings
     * @param inRootElement 
     * @param refString 
     * @return object of type AbstractDialogSettings
     */
    public static AbstractDialogSettings setAbstractDialogSettingsContent(AbstractDialogSettings inAbstractDialogSettings, Element inRootElement, String refString) {
        // A null argument is replaced by a new DefaultAbstractDialogSettingsImpl with no parent.
        if(inAbstractDialogSettings == null) {
            inAbstractDialogSettings = newAbstractDialogSettings((DefaultModelPart) null);
        }
        inAbstractDialogSettings.set_ReferenceString(refString);
        DefaultAbstractDialogSettingsImpl.set_ModelPartFromElement(inAbstractDialogSettings, inRootElement, refString);
        return inAbstractDialogSettings;    
    }
    
    /**
     * get content of an object of type AbstractDialogSettings
     * @param inAbstractDialogSettings
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getAbstractDialogSettingsContent(AbstractDialogSettings inAbstractDialogSettings, Element inRootElement, String refString) {
        return DefaultAbstractDialogSettingsImpl.get_ModelPartAsElement(inAbstractDialogSettings, inRootElement, refString);
    }
    
    /**
     * creates a new object of type AbstractDialogSettings without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return AbstractDialogSettings object  
     */
    public static AbstractDialogSettings newAbstractDialogSettings(DefaultModelPart inParentModelPart ) {
        // DefaultAbstractDialogSettingsImpl is instantiated directly with new, so it must remain a
        // concrete class for this to compile.
        DefaultAbstractDialogSettingsImpl lNewObject = new DefaultAbstractDialogSettingsImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type AbstractDialogSettings with attributes set from an InputStream
     * @param is wrapped xml data
     * @return AbstractDialogSettings object
     * @throws Exception 
     */
    public static AbstractDialogSettings newAbstractDialogSettings(InputStream is) throws Exception {
        // A null Document leaves the returned object without attributes or a reference string.
        AbstractDialogSettings lNewObject = newAbstractDialogSettings((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The reference uses AbstractDialogSettings.DEFAULT_QNAME, separate from the names of
          // the dialog types.
          setAbstractDialogSettingsContent(lNewObject, lRootNode.getRootElement(), "#//@" + AbstractDialogSettings.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type ShopDialog
     * @param inShopDialog
     * @param inRootElement 
     * @param refString 
     * @return object of type ShopDialog
     */
    public static ShopDialog setShopDialogContent(ShopDialog inShopDialog, Element inRootElement, String refString) {
        // Null is replaced by a new parentless ShopDialog, which is returned.
        if(inShopDialog == null) {
            inShopDialog = newShopDialog((DefaultModelPart) null);
        }
        inShopDialog.set_ReferenceString(refString);
        DefaultShopDialogImpl.set_ModelPartFromElement(inShopDialog, inRootElement, refString);
        return inShopDialog;    
    }
    
    /**
     * get content of an object of type ShopDialog
     * @param inShopDialog
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getShopDialogContent(ShopDialog inShopDialog, Element inRootElement, String refString) {
        return DefaultShopDialogImpl.get_ModelPartAsElement(inShopDialog, inRootElement, refString);
    }
    
    /**
     * creates a new object of type ShopDialog without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return ShopDialog object  
     */
    public static ShopDialog newShopDialog(DefaultModelPart inParentModelPart ) {
        DefaultShopDialogImpl lNewObject = new DefaultShopDialogImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type ShopDialog with attributes set from an InputStream
     * @param is wrapped xml data
     * @return ShopDialog object
     * @throws Exception 
     */
    public static ShopDialog newShopDialog(InputStream is) throws Exception {
        // Never returns null; a null Document yields the empty ShopDialog created first.
        ShopDialog lNewObject = newShopDialog((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          setShopDialogContent(lNewObject, lRootNode.getRootElement(), "#//@" + ShopDialog.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type Color
     * @param inColor
     * @param inRootElement 
     * @param refString 
     * @return object of type Color
     */
    public static Color setColorContent(Color inColor, Element inRootElement, String refString) {
        // Color here is the skins model type imported above. Importing java.awt.Color in this file
        // as well would clash and fail to compile.
        if(inColor == null) {
            inColor = newColor((DefaultModelPart) null);
        }
        // The reference string is set before the element read, as for the other types.
        inColor.set_ReferenceString(refString);
        DefaultColorImpl.set_ModelPartFromElement(inColor, inRootElement, refString);
        return inColor;    
    }
    
    /**
     * get content of an object of type Color
     * @param inColor
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getColorContent(Color inColor, Element inRootElement, String refString) {
        return DefaultColorImpl.get_ModelPartAsElement(inColor, inRootElement, refString);
    }
    
    /**
     * creates a new object of type Color without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return Color object  
     */
    public static Color newColor(DefaultModelPart inParentModelPart ) {
        DefaultColorImpl lNewObject = new DefaultColorImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type Color with attributes set from an InputStream
     * @param is wrapped xml data
     * @return Color object
     * @throws Exception 
     */
    public static Color newColor(InputStream is) throws Exception {
        // On a null Document the returned Color is empty, not null.
        Color lNewObject = newColor((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          setColorContent(lNewObject, lRootNode.getRootElement(), "#//@" + Color.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
    /**
     * set content to an object of type ITunesDialog
     * @param inITunesDialog
     * @param inRootElement 
     * @param refString 
     * @return object of type ITunesDialog
     */
    public static ITunesDialog setITunesDialogContent(ITunesDialog inITunesDialog, Element inRootElement, String refString) {
        // A null ITunesDialog is replaced by a new parentless instance; callers must use the
        // return value.
        if(inITunesDialog == null) {
            inITunesDialog = newITunesDialog((DefaultModelPart) null);
        }
        inITunesDialog.set_ReferenceString(refString);
        DefaultITunesDialogImpl.set_ModelPartFromElement(inITunesDialog, inRootElement, refString);
        return inITunesDialog;    
    }
    
    /**
     * get content of an object of type ITunesDialog
     * @param inITunesDialog
     * @param inRootElement
     * @param refString
     * @return 
     */
    public static Element getITunesDialogContent(ITunesDialog inITunesDialog, Element inRootElement, String refString) {
        return DefaultITunesDialogImpl.get_ModelPartAsElement(inITunesDialog, inRootElement, refString);
    }
    
    /**
     * creates a new object of type ITunesDialog without any attributes set
     * @param inParentModelPart the parent ModelPart
     * @return ITunesDialog object  
     */
    public static ITunesDialog newITunesDialog(DefaultModelPart inParentModelPart ) {
        DefaultITunesDialogImpl lNewObject = new DefaultITunesDialogImpl(inParentModelPart);
        return lNewObject;
    }
    
    /**
     * creates a new object of type ITunesDialog with attributes set from an InputStream
     * @param is wrapped xml data
     * @return ITunesDialog object
     * @throws Exception 
     */
    public static ITunesDialog newITunesDialog(InputStream is) throws Exception {
        // The object is created before loading, so a null Document still returns an empty
        // ITunesDialog.
        ITunesDialog lNewObject = newITunesDialog((DefaultModelPart) null);
        Document lRootNode = Dom4jUtil.loadDocument(is);
        if (lRootNode != null) {
          // The reference is "#//@" plus the local name of ITunesDialog.DEFAULT_QNAME; the root
          // element's own name is not checked.
          setITunesDialogContent(lNewObject, lRootNode.getRootElement(), "#//@" + ITunesDialog.DEFAULT_QNAME.getName());
        }
        return lNewObject;
    }
    
    
}
