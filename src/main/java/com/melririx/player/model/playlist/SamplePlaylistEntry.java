/*
 * Playlist entry whose only own property is a reference to an AbstractDataSource, kept as a child
 * of this model part under "dataSource". setDataSource keeps the field and the child list in step,
 * while the other methods supply the entry's model name, EClass name and reference string.
 */
package com.melririx.player.model.playlist;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class SamplePlaylistEntry extends AbstractPlaylistEntry {

  public static final String PROPERTY_DATASOURCE = "dataSource";

  /*
  * The default qname
  */

  public static final QName DEFAULT_QNAME = new QName("SamplePlaylistEntry", AbstractPlaylistEntry.DEFAULT_NAMESPACE);

  /**
   * Set only through setDataSource, which also registers it as the "dataSource" child.
   */
  private AbstractDataSource mDataSource;

  public SamplePlaylistEntry(DefaultModelPart parent) {
    super(parent);
  }

  public Class get_ModelPartClass() {
    return SamplePlaylistEntry.class;
  }

  public String get_PropertyName(ModelPart containedChild) {
    // Owns no wrapper children, so every child name comes from the superclass.
    return super.get_PropertyName(containedChild);
  }

  public QName get_DefaultName() {
    return DEFAULT_QNAME;
  }

  public String get_EClassName() {
    return "http://www.airsuite.de#//playlist/SamplePlaylistEntry";
  }

  public String hasId() {
    return "ID";
  }

  public String toString() {
    String text = getID();
    if (null == text) {
      text = "";
    }
    return text;
  }

  public String get_ReferenceString(ModelPart referencer) {
    return !this.is_ReferencePlaceHolder() ? this.get_Id() : super.get_ReferenceString(referencer);
  }

  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
    super.initDefaultValues(localRoot, globalRoot);
  }

  public AbstractDataSource getDataSource() {
    return mDataSource;
  }

  public void setDataSource(AbstractDataSource indataSource) {
    // Identity check makes setting the same data source again a no-op.
    if (mDataSource != indataSource) {
      int position = -1;
      if (mDataSource != null) {
        // The old source's index is read before removal so the new one takes its slot; the field
        // is already switched when remove_Child runs.
        position = this.getChildren().indexOf(mDataSource);
        mDataSource = indataSource;
        remove_Child(position, "dataSource");
      } else {
        mDataSource = indataSource;
      }
      // With no previous source position stays -1 and the new one is appended.
      if (position > -1) {
        add_Child(position, mDataSource, "dataSource");
      } else {
        add_Child(mDataSource, "dataSource");
      }
    }
  }
}
