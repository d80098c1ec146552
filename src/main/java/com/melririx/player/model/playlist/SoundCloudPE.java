/*
 * Holds the metadata of a SoundCloud playlist entry (title, artist, artwork, album and protocol
 * info) in string wrappers that are also registered as named children of this model part. Each
 * property has a getter and setter working on the wrapper's value, plus a wrapper setter that
 * replaces the wrapper object and keeps its position in the child list. A setter creates the
 * wrapper only on first use, so unset properties read as null.
 */
package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class SoundCloudPE extends AbstractPlaylistEntry {

  public static final String PROPERTY_ALBUM = "album";

  public static final String PROPERTY_ARTIST = "artist";

  public static final String PROPERTY_ARTWORK = "artwork";

  public static final String PROPERTY_PROTOCOLINFO = "protocolInfo";

  public static final String PROPERTY_TITLE = "title";

  /*
  * The default qname
  */

  public static final QName DEFAULT_QNAME = new QName("SoundCloudPE", AbstractPlaylistEntry.DEFAULT_NAMESPACE);

  /**
   * Null until setAlbum or setAlbumWrapper attaches a wrapper; once attached through the setter it
   * is also the "album" child.
   */
  private StringWrapper mAlbum;

  private StringWrapper mArtist;

  private StringWrapper mArtwork;

  private StringWrapper mProtocolInfo;

  private StringWrapper mTitle;

  public SoundCloudPE(DefaultModelPart parent) {
    super(parent);
  }

  /**
   * Reports SoundCloudPE itself, not the runtime subclass.
   */
  public Class get_ModelPartClass() {
    return SoundCloudPE.class;
  }

  public String get_PropertyName(ModelPart containedChild) {
    // Matches by reference in the order title, artist, artwork, album, protocolInfo, handing
    // unknown children to the superclass; a null argument returns "title" while no title wrapper
    // is attached.
    return getTitleWrapper() == containedChild ? ("title") : getArtistWrapper() == containedChild ? ("artist") : getArtworkWrapper() == containedChild ? ("artwork") : getAlbumWrapper() == containedChild ? ("album") : getProtocolInfoWrapper() == containedChild ? ("protocolInfo") : super.get_PropertyName(containedChild);
  }

  public QName get_DefaultName() {
    return DEFAULT_QNAME;
  }

  public String get_EClassName() {
    return "http://www.airsuite.de#//playlist/SoundCloudPE";
  }

  public String hasId() {
    return "ID";
  }

  public String toString() {
    // getID may be null; the fallback makes toString return an empty string instead.
    String text = getID();
    if (null == text) {
      text = "";
    }
    return text;
  }

  public String get_ReferenceString(ModelPart referencer) {
    // A real entry is referenced by its get_Id value; only a reference placeholder defers to the
    // superclass.
    return !this.is_ReferencePlaceHolder() ? this.get_Id() : super.get_ReferenceString(referencer);
  }

  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
    super.initDefaultValues(localRoot, globalRoot);
  }

  public String getTitle() {
    // Returns null both when no wrapper exists and when the wrapper holds null.
    return mTitle != null ? mTitle.getValue() : null;
  }

  public void setTitle(String intitle) {
    // With an existing wrapper the value is changed in place and flagged changed, leaving the
    // child list alone; otherwise a new wrapper is attached through setTitleWrapper.
    if (mTitle != null) {
      mTitle.setValue(intitle);
      mTitle.set_Changed(true);
    } else {
      setTitleWrapper(new StringWrapper(this, intitle));
    }
  }

  public void setTitleWrapper(StringWrapper _Title) {
    // Identity check makes passing the current wrapper again a no-op.
    if (mTitle != _Title) {
      int position = -1;
      if (mTitle != null) {
        // The old index is read before removal so the replacement keeps its slot, for example
        // index 1 stays index 1.
        position = this.getChildren().indexOf(mTitle);
        remove_Child(position, "title");
      }
      mTitle = _Title;
      // Null just detaches the old wrapper; position -1 means there was no old wrapper, so the new
      // one is appended.
      if (mTitle != null) {
        mTitle.set_PropertyName("title");
        if (position > -1) {
          add_Child(position, mTitle, "title");
        } else {
          add_Child(mTitle, "title");
        }
      }
    }
  }

  public StringWrapper getTitleWrapper() {
    return mTitle;
  }

  public String getArtist() {
    return mArtist != null ? mArtist.getValue() : null;
  }

  public void setArtist(String inartist) {
    if (mArtist != null) {
      mArtist.setValue(inartist);
      mArtist.set_Changed(true);
    } else {
      setArtistWrapper(new StringWrapper(this, inartist));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "artist" key.
   */
  public void setArtistWrapper(StringWrapper _Artist) {
    if (mArtist != _Artist) {
      int position = -1;
      if (mArtist != null) {
        position = this.getChildren().indexOf(mArtist);
        remove_Child(position, "artist");
      }
      mArtist = _Artist;
      if (mArtist != null) {
        mArtist.set_PropertyName("artist");
        if (position > -1) {
          add_Child(position, mArtist, "artist");
        } else {
          add_Child(mArtist, "artist");
        }
      }
    }
  }

  public StringWrapper getArtistWrapper() {
    return mArtist;
  }

  public String getArtwork() {
    return mArtwork != null ? mArtwork.getValue() : null;
  }

  public void setArtwork(String inartwork) {
    if (mArtwork != null) {
      mArtwork.setValue(inartwork);
      mArtwork.set_Changed(true);
    } else {
      setArtworkWrapper(new StringWrapper(this, inartwork));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "artwork" key.
   */
  public void setArtworkWrapper(StringWrapper _Artwork) {
    if (mArtwork != _Artwork) {
      int position = -1;
      if (mArtwork != null) {
        position = this.getChildren().indexOf(mArtwork);
        remove_Child(position, "artwork");
      }
      mArtwork = _Artwork;
      if (mArtwork != null) {
        mArtwork.set_PropertyName("artwork");
        if (position > -1) {
          add_Child(position, mArtwork, "artwork");
        } else {
          add_Child(mArtwork, "artwork");
        }
      }
    }
  }

  public StringWrapper getArtworkWrapper() {
    return mArtwork;
  }

  public String getAlbum() {
    return mAlbum != null ? mAlbum.getValue() : null;
  }

  public void setAlbum(String inalbum) {
    if (mAlbum != null) {
      mAlbum.setValue(inalbum);
      mAlbum.set_Changed(true);
    } else {
      setAlbumWrapper(new StringWrapper(this, inalbum));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "album" key.
   */
  public void setAlbumWrapper(StringWrapper _Album) {
    if (mAlbum != _Album) {
      int position = -1;
      if (mAlbum != null) {
        position = this.getChildren().indexOf(mAlbum);
        remove_Child(position, "album");
      }
      mAlbum = _Album;
      if (mAlbum != null) {
        mAlbum.set_PropertyName("album");
        if (position > -1) {
          add_Child(position, mAlbum, "album");
        } else {
          add_Child(mAlbum, "album");
        }
      }
    }
  }

  public StringWrapper getAlbumWrapper() {
    return mAlbum;
  }

  public String getProtocolInfo() {
    return mProtocolInfo != null ? mProtocolInfo.getValue() : null;
  }

  public void setProtocolInfo(String inprotocolInfo) {
    if (mProtocolInfo != null) {
      mProtocolInfo.setValue(inprotocolInfo);
      mProtocolInfo.set_Changed(true);
    } else {
      setProtocolInfoWrapper(new StringWrapper(this, inprotocolInfo));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "protocolInfo" key.
   */
  public void setProtocolInfoWrapper(StringWrapper _ProtocolInfo) {
    if (mProtocolInfo != _ProtocolInfo) {
      int position = -1;
      if (mProtocolInfo != null) {
        position = this.getChildren().indexOf(mProtocolInfo);
        remove_Child(position, "protocolInfo");
      }
      mProtocolInfo = _ProtocolInfo;
      if (mProtocolInfo != null) {
        mProtocolInfo.set_PropertyName("protocolInfo");
        if (position > -1) {
          add_Child(position, mProtocolInfo, "protocolInfo");
        } else {
          add_Child(mProtocolInfo, "protocolInfo");
        }
      }
    }
  }

  public StringWrapper getProtocolInfoWrapper() {
    return mProtocolInfo;
  }
}
