/*
 * Adds one string property, itunesPlaylist, to the iTunes data source, held as a StringWrapper
 * child part so the model tracks it among the children. setItunesPlaylist edits an existing
 * wrapper in place and flags it changed, or else creates one through setItunesPlaylistWrapper.
 * When it replaces a wrapper, setItunesPlaylistWrapper puts the new one in the old one's child
 * position. get_PropertyName maps the wrapper instance back to the property name.
 */
package com.melririx.player.model.configuration.datasources.itunes;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class ITunesPlaylistDataSource
  extends AbstractITunesDataSource
{
  public ITunesPlaylistDataSource(DefaultModelPart inParent)
  {
    super(inParent);
  }
  
  public static final QName DEFAULT_QNAME = new QName("ITunesPlaylistDataSource", AbstractITunesDataSource.DEFAULT_NAMESPACE);
  public static final String PROPERTY_ITUNESPLAYLIST = "itunesPlaylist";
  
  public Class get_ModelPartClass()
  {
    return ITunesPlaylistDataSource.class;
  }
  
  public String get_PropertyName(ModelPart child)
  {
    // The comparison is by identity, so only this exact wrapper instance is named; an equal but
    // different wrapper falls through to super.
    if (getItunesPlaylistWrapper() == child) {
      return "itunesPlaylist";
    }
    return super.get_PropertyName(child);
  }
  
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }
  
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//configuration/datasources/itunes/ITunesPlaylistDataSource";
  }
  
  public String hasId()
  {
    return "identifier";
  }
  
  public String toString()
  {
    Object object = getIdentifier();
    if (object == null) {
      return "";
    }
    return (String)object;
  }
  
  public String get_ReferenceString(ModelPart dereferencer)
  {
    if (!is_ReferencePlaceHolder()) {
      return get_Id();
    }
    return super.get_ReferenceString(dereferencer);
  }
  
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
  
  private StringWrapper mItunesPlaylist;
  
  public String getItunesPlaylist()
  {
    // An unset property reads as null, not as an empty string.
    return this.mItunesPlaylist != null ? this.mItunesPlaylist.getValue() : null;
  }
  
  public void setItunesPlaylist(String newItunesPlaylist)
  {
    if (this.mItunesPlaylist != null)
    {
      this.mItunesPlaylist.setValue(newItunesPlaylist);
      // The XML writer in DefaultITunesPlaylistDataSourceImpl emits the attribute only for
      // wrappers flagged changed.
      this.mItunesPlaylist.set_Changed(true);
    }
    else
    {
      setItunesPlaylistWrapper(new StringWrapper(this, newItunesPlaylist));
    }
  }
  
  public void setItunesPlaylistWrapper(StringWrapper newItunesPlaylist)
  {
    // Passing the wrapper that is already set does nothing, so it is neither removed nor re-added.
    if (this.mItunesPlaylist != newItunesPlaylist)
    {
      int index = -1;
      if (this.mItunesPlaylist != null)
      {
        // Keeps the old wrapper's slot for the replacement: if it was child 2, the new wrapper is
        // inserted at index 2.
        index = getChildren().indexOf(this.mItunesPlaylist);
        
        remove_Child(index, "itunesPlaylist");
      }
      // Passing null clears the property: the old wrapper is removed and nothing is added.
      this.mItunesPlaylist = newItunesPlaylist;
      if (this.mItunesPlaylist != null)
      {
        this.mItunesPlaylist.set_PropertyName("itunesPlaylist");
        if (index > -1) {
          add_Child(index, this.mItunesPlaylist, "itunesPlaylist");
        } else {
          // With no previous wrapper the new one is appended at the end of the children.
          add_Child(this.mItunesPlaylist, "itunesPlaylist");
        }
      }
    }
  }
  
  public StringWrapper getItunesPlaylistWrapper()
  {
    return this.mItunesPlaylist;
  }
}
