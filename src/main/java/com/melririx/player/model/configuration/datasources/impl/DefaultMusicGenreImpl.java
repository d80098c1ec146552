/*
 * Music genre model part that serializes as abstract media item content rather than as data source
 * content. It is read back through PackageFactory in the same layout. init applies default values
 * and then resolves only the references inherited from the abstract media item.
 */
package com.melririx.player.model.configuration.datasources.impl;

import com.melririx.player.model.configuration.datasources.MusicGenre;
import com.melririx.player.model.factories.configuration.datasources.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.Element;

public class DefaultMusicGenreImpl extends MusicGenre {

  public DefaultMusicGenreImpl(DefaultModelPart parent) {
    super(parent);
  }

  @Override
  public Element get_AsElement(Element parentOrNull, String defaultNS) {
    return PackageFactory.getMusicGenreContent(this, parentOrNull, defaultNS);
  }

  public static Element get_ModelPartAsElement(MusicGenre _this, Element parentOrNull, String defaultNS) {
    boolean containedAsElement = parentOrNull != null;
    // The element body comes entirely from the media item layout. Only a nested element, one with
    // a non-null parent, also gets the xsi:type from the default name.
    Element result = PackageFactory.getAbstractMediaItemContent(_this, parentOrNull, defaultNS);
    if (containedAsElement) _this.set_XsiType(result, _this.get_DefaultName().getName());
    return result;
  }

  @Override
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }

  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, MusicGenre _this) {
    DefaultAbstractMediaItemImpl.initReferences(localRoot, globalRoot, _this);
  }

  public static void set_ModelPartFromElement(MusicGenre _this, Element _element, String ns) {
    // A null _this is swapped for a new genre with no parent, and the media item content is then
    // read into that instance.
    if (_this == null) _this = PackageFactory.newMusicGenre((DefaultModelPart) null);
    PackageFactory.setAbstractMediaItemContent(_this, _element, ns);
  }
}
