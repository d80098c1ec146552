/*
 * Song model part whose artist and album are kept in XML as reference attributes instead of nested
 * elements. Reading turns each such attribute into a placeholder part holding the raw reference
 * string. Later, init looks each placeholder up through the global root and swaps in the real
 * target, logging and keeping the placeholder when the lookup fails. Writing finds the artist and
 * album among the children by identity and emits their reference strings, prefixing a model
 * reference when the target sits under another root. Everything else uses the abstract media item
 * handling.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.Album;
import com.melririx.player.model.configuration.datasources.Artist;
import com.melririx.player.model.configuration.datasources.Song;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultSongImpl extends Song {

  public DefaultSongImpl(DefaultModelPart parent) {
    super(parent);
  }

  @Override
  public Element get_AsElement(Element parentOrNull, String defaultNS) {
    return PackageFactory.getSongContent(this, parentOrNull, defaultNS);
  }

  public static Element get_ModelPartAsElement(Song _this, Element parentOrNull, String defaultNS) {
    boolean containedAsElement = parentOrNull != null;
    Element result = PackageFactory.getAbstractMediaItemContent(_this, parentOrNull, defaultNS);
    if (containedAsElement) _this.set_XsiType(result, _this.get_DefaultName().getName());
    String refString = null;
    String attributeName = null;
    // A copy of the children is walked. Each artist or album match is held as a pending name and
    // value, and it is only written when the next child is visited or after the loop ends.
    for (Iterator<?> iter = new LinkedList<Object>(_this.getChildren()).iterator(); iter.hasNext();) {
      // Write the reference attribute collected in the previous iteration
      if (attributeName != null) {
        if (refString != null) {
          QName name = new QName(attributeName, result.getNamespace());
          String currAttribute = result.attributeValue(name);
          // An existing attribute of the same name is kept, and the new value is appended after a
          // comma; for example, existing a1 plus new a2 gives a1,a2.
          if (currAttribute != null) refString = currAttribute + "," + refString; //$NON-NLS-1$
          result.addAttribute(name, refString);
        }
        attributeName = null;
      }
      Object child = iter.next();
      // Children are compared to the artist and album by identity, not equals, so only the exact
      // instances the song holds are written.
      Artist artist = _this.getArtist();
      if (artist == child) {
        ModelPart currRef = (ModelPart) child;
        refString = currRef.get_ReferenceString(_this);
        ModelPart currTarget = currRef.get_RootPart();
        // A target under a different root gets the model reference string prefixed, unless '#'
        // occurs after the first character. For example, #a1 becomes a1 and then M followed by a1,
        // where M is the model reference string, while file#a1 is left as it is.
        if (_this.get_RootPart() != currTarget && refString.indexOf("#") < 1) { //$NON-NLS-1$
          if (refString.indexOf("#") == 0) refString = refString.substring(1); //$NON-NLS-1$
          refString = currRef.get_ModelReferenceString(_this) + refString;
        }
        // A leading '#' is dropped from the final value, so a same-root reference #a1 is written
        // as a1.
        if (refString.indexOf("#") == 0) refString = refString.substring(1); //$NON-NLS-1$
        attributeName = "artist"; //$NON-NLS-1$
        // continue skips the album check, so a child that is both the artist and the album is
        // recorded only as artist.
        continue;
      }
      Album album = _this.getAlbum();
      if (album == child) {
        ModelPart currRef = (ModelPart) child;
        refString = currRef.get_ReferenceString(_this);
        ModelPart currTarget = currRef.get_RootPart();
        if (_this.get_RootPart() != currTarget && refString.indexOf("#") < 1) { //$NON-NLS-1$
          if (refString.indexOf("#") == 0) refString = refString.substring(1); //$NON-NLS-1$
          refString = currRef.get_ModelReferenceString(_this) + refString;
        }
        if (refString.indexOf("#") == 0) refString = refString.substring(1); //$NON-NLS-1$
        attributeName = "album"; //$NON-NLS-1$
      }
    }
    // The last pending reference is written here, because no later iteration is left to flush it.
    // This path adds the attribute by plain name rather than by a namespaced QName.
    if (attributeName != null) {
      String currAttribute = result.attributeValue(attributeName);
      if (currAttribute != null) refString = currAttribute + "," + refString; //$NON-NLS-1$
      result.addAttribute(attributeName, refString);
    }
    return result;
  }

  @Override
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }

  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, Song _this) {
    // A copy of the children is iterated, so the loop is unaffected if setArtist or setAlbum
    // change the song's children.
    for (Iterator<?> iter = new LinkedList<Object>(_this.getChildren()).iterator(); iter.hasNext();) {
      Object _obj = iter.next();
      if (_obj instanceof ModelPart) {
        ModelPart comp = (ModelPart) _obj;
        // Only unresolved placeholders are looked up; wrappers and parts that are not reference
        // placeholders are skipped.
        if (comp instanceof AbstractWrapper || !comp.is_ReferencePlaceHolder()) continue;
        if (_this.getArtist() == comp) // Reference from Song to Artist
        {
          String refString = comp.get_ReferenceString(_this);
          // The lookup passes the reference string, the local root, the expected class and the
          // song. A null result means nothing matched.
          DefaultModelPart target = (DefaultModelPart) globalRoot.get_ElementByReference(refString, localRoot, comp.get_ModelPartClass(), _this);
          if (target == null) {
            // On failure the placeholder stays attached, and the miss is logged under the
            // placeholder's property name.
            _this.get_Logger().newReferenceNotFoundLogEntry(_this, comp.get_PropertyName(), "Reference " + refString + " (" + comp.get_ModelPartClass() + ") not found..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            continue;
          }
          _this.setArtist((Artist) target);
          continue;
        }
        // Any child that is neither the current artist nor the current album is ignored.
        if (_this.getAlbum() != comp) continue;
        // Reference from Song to Album
        String refString = comp.get_ReferenceString(_this);
        DefaultModelPart target = (DefaultModelPart) globalRoot.get_ElementByReference(refString, localRoot, comp.get_ModelPartClass(), _this);
        if (target == null) {
          _this.get_Logger().newReferenceNotFoundLogEntry(_this, comp.get_PropertyName(), "Reference " + refString + " (" + comp.get_ModelPartClass() + ") not found..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          continue;
        }
        _this.setAlbum((Album) target);
      }
    }
    // The song's own references are resolved first, then the model-wide ones, then those of the
    // abstract media item.
    MelririxModelPart.initReferences(localRoot, globalRoot, _this);
    DefaultAbstractMediaItemImpl.initReferences(localRoot, globalRoot, _this);
  }

  public static void set_ModelPartFromElement(Song _this, Element _element, String ns) {
    if (_this == null) _this = PackageFactory.newSong((DefaultModelPart) null);
    // The attributes are copied first because matched ones are removed from the element inside
    // this loop.
    for (Iterator<?> iter = new LinkedList<Object>(_element.attributes()).iterator(); iter.hasNext();) {
      Attribute _attribute = (Attribute) iter.next();
      String lname = getAttributeName(_attribute.getQName());
      String attrValue = _attribute.getText();
      if (lname.equals("artist")) //$NON-NLS-1$
      {
        // The placeholder is created with the song as its parent and holds only the raw reference
        // string until initReferences resolves it.
        Artist artistRef = PackageFactory.newArtist(_this);
        artistRef.set_ReferenceString(attrValue);
        artistRef.set_ReferencePlaceHolder(true);
        _this.setArtist(artistRef);
        // Removing the consumed attribute keeps it away from the media item content step that
        // reads this element afterwards.
        _element.remove(_attribute);
        continue;
      }
      if (lname.equals("album")) //$NON-NLS-1$
      {
        Album albumRef = PackageFactory.newAlbum(_this);
        albumRef.set_ReferenceString(attrValue);
        albumRef.set_ReferencePlaceHolder(true);
        _this.setAlbum(albumRef);
        _element.remove(_attribute);
        continue;
      }
      // xsi:type and every unmatched attribute are left on the element for the media item content
      // step.
      if (_attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) continue;
    }
    PackageFactory.setAbstractMediaItemContent(_this, _element, ns);
  }
}
