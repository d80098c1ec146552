/*
 * Holds the metadata of a radio playlist entry (title, artwork, country, genre, URL, MIME type and
 * two link flags) in wrapper objects that are also registered as named children of this model
 * part. Each property has a plain getter and setter that read or write the wrapper's value, plus a
 * wrapper setter that swaps the wrapper object itself and keeps the child list and property name
 * in step. A plain setter creates the wrapper only on first use, so an unset string property reads
 * as null and an unset flag reads as false.
 */
package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class RadioPE extends AbstractPlaylistEntry {

  /**
   * Property keys; the string literals passed to set_PropertyName, add_Child and remove_Child in
   * each wrapper setter, and returned by get_PropertyName, match these values.
   */
  public static final String PROPERTY_ARTWORK = "artwork";

  public static final String PROPERTY_COUNTRY = "country";

  public static final String PROPERTY_GENRE = "genre";

  public static final String PROPERTY_ISLINKTOPLAYLIST = "isLinkToPlaylist";

  public static final String PROPERTY_ISLINKTOSTREAM = "isLinkToStream";

  public static final String PROPERTY_MIMETYPE = "mimeType";

  public static final String PROPERTY_TITLE = "title";

  public static final String PROPERTY_URL = "url";

  /*
  * The default qname
  */

  public static final QName DEFAULT_QNAME = new QName("RadioPE", AbstractPlaylistEntry.DEFAULT_NAMESPACE);

  /**
   * Null until setArtwork or setArtworkWrapper attaches a wrapper; once attached through the
   * setter it is also a child of this part under "artwork".
   */
  private StringWrapper mArtwork;

  private StringWrapper mCountry;

  private StringWrapper mGenre;

  /**
   * Null until first set, in which case isIsLinkToPlaylist reports false.
   */
  private BooleanWrapper mIsLinkToPlaylist;

  private BooleanWrapper mIsLinkToStream;

  private StringWrapper mMimeType;

  private StringWrapper mTitle;

  private StringWrapper mUrl;

  public RadioPE(DefaultModelPart parent) {
    super(parent);
  }

  /**
   * Reports RadioPE itself, not the runtime subclass.
   */
  public Class get_ModelPartClass() {
    return RadioPE.class;
  }

  public String get_PropertyName(ModelPart containedChild) {
    // Matches the child by reference, not equals, testing title first; a child that is none of the
    // eight wrappers is handed to the superclass. Because the test is identity, a null argument
    // returns "title" while no title wrapper is attached.
    return getTitleWrapper() == containedChild ? ("title") : getArtworkWrapper() == containedChild ? ("artwork") : getCountryWrapper() == containedChild ? ("country") : getGenreWrapper() == containedChild ? ("genre") : getIsLinkToStreamWrapper() == containedChild ? ("isLinkToStream") : getIsLinkToPlaylistWrapper() == containedChild ? ("isLinkToPlaylist") : getUrlWrapper() == containedChild ? ("url") : getMimeTypeWrapper() == containedChild ? ("mimeType") : super.get_PropertyName(containedChild);
  }

  public QName get_DefaultName() {
    return DEFAULT_QNAME;
  }

  public String get_EClassName() {
    return "http://www.airsuite.de#//playlist/RadioPE";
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
    // Adds no defaults beyond what the superclass initialises.
    super.initDefaultValues(localRoot, globalRoot);
  }

  public String getTitle() {
    // Returns null both when no wrapper exists and when the wrapper holds null.
    return mTitle != null ? mTitle.getValue() : null;
  }

  public void setTitle(String intitle) {
    // With an existing wrapper the value is updated in place and marked changed, leaving the child
    // list untouched; otherwise a new wrapper is built and attached through setTitleWrapper, which
    // does the child registration.
    if (mTitle != null) {
      mTitle.setValue(intitle);
      mTitle.set_Changed(true);
    } else {
      setTitleWrapper(new StringWrapper(this, intitle));
    }
  }

  public void setTitleWrapper(StringWrapper _Title) {
    // The identity check makes passing the current wrapper again a no-op, so it is not removed and
    // re-added.
    if (mTitle != _Title) {
      int position = -1;
      if (mTitle != null) {
        // The old wrapper's index is read before removal so the replacement keeps its slot: an old
        // title at index 2 is removed and the new one is inserted at index 2.
        position = this.getChildren().indexOf(mTitle);
        remove_Child(position, "title");
      }
      mTitle = _Title;
      // Passing null only detaches the current wrapper, leaving the property unset.
      if (mTitle != null) {
        mTitle.set_PropertyName("title");
        // position stays -1 when there was no previous wrapper, so a first wrapper is appended
        // rather than inserted.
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

  public String getCountry() {
    return mCountry != null ? mCountry.getValue() : null;
  }

  public void setCountry(String incountry) {
    if (mCountry != null) {
      mCountry.setValue(incountry);
      mCountry.set_Changed(true);
    } else {
      setCountryWrapper(new StringWrapper(this, incountry));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "country" key.
   */
  public void setCountryWrapper(StringWrapper _Country) {
    if (mCountry != _Country) {
      int position = -1;
      if (mCountry != null) {
        position = this.getChildren().indexOf(mCountry);
        remove_Child(position, "country");
      }
      mCountry = _Country;
      if (mCountry != null) {
        mCountry.set_PropertyName("country");
        if (position > -1) {
          add_Child(position, mCountry, "country");
        } else {
          add_Child(mCountry, "country");
        }
      }
    }
  }

  public StringWrapper getCountryWrapper() {
    return mCountry;
  }

  public String getGenre() {
    return mGenre != null ? mGenre.getValue() : null;
  }

  public void setGenre(String ingenre) {
    if (mGenre != null) {
      mGenre.setValue(ingenre);
      mGenre.set_Changed(true);
    } else {
      setGenreWrapper(new StringWrapper(this, ingenre));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "genre" key.
   */
  public void setGenreWrapper(StringWrapper _Genre) {
    if (mGenre != _Genre) {
      int position = -1;
      if (mGenre != null) {
        position = this.getChildren().indexOf(mGenre);
        remove_Child(position, "genre");
      }
      mGenre = _Genre;
      if (mGenre != null) {
        mGenre.set_PropertyName("genre");
        if (position > -1) {
          add_Child(position, mGenre, "genre");
        } else {
          add_Child(mGenre, "genre");
        }
      }
    }
  }

  public StringWrapper getGenreWrapper() {
    return mGenre;
  }

  /*
  * wrapper for primitive data type Boolean * 
  */

  public boolean isIsLinkToStream() {
    // An unset flag and an explicit false look the same to callers of this getter.
    return mIsLinkToStream != null ? mIsLinkToStream.getValue() : false;
  }

  /**
   * The first call creates a wrapper even for false, so afterwards the flag exists as a child and
   * get_PropertyName can resolve it.
   */
  public void setIsLinkToStream(boolean inisLinkToStream) {
    if (mIsLinkToStream != null) {
      mIsLinkToStream.setValue(inisLinkToStream);
      mIsLinkToStream.set_Changed(true);
    } else {
      setIsLinkToStreamWrapper(new BooleanWrapper(this, inisLinkToStream));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "isLinkToStream" key.
   */
  public void setIsLinkToStreamWrapper(BooleanWrapper _IsLinkToStream) {
    if (mIsLinkToStream != _IsLinkToStream) {
      int position = -1;
      if (mIsLinkToStream != null) {
        position = this.getChildren().indexOf(mIsLinkToStream);
        remove_Child(position, "isLinkToStream");
      }
      mIsLinkToStream = _IsLinkToStream;
      if (mIsLinkToStream != null) {
        mIsLinkToStream.set_PropertyName("isLinkToStream");
        if (position > -1) {
          add_Child(position, mIsLinkToStream, "isLinkToStream");
        } else {
          add_Child(mIsLinkToStream, "isLinkToStream");
        }
      }
    }
  }

  public BooleanWrapper getIsLinkToStreamWrapper() {
    return mIsLinkToStream;
  }

  /*
  * wrapper for primitive data type Boolean * 
  */

  public boolean isIsLinkToPlaylist() {
    return mIsLinkToPlaylist != null ? mIsLinkToPlaylist.getValue() : false;
  }

  /**
   * Like setIsLinkToStream, the first call attaches a wrapper whatever the value.
   */
  public void setIsLinkToPlaylist(boolean inisLinkToPlaylist) {
    if (mIsLinkToPlaylist != null) {
      mIsLinkToPlaylist.setValue(inisLinkToPlaylist);
      mIsLinkToPlaylist.set_Changed(true);
    } else {
      setIsLinkToPlaylistWrapper(new BooleanWrapper(this, inisLinkToPlaylist));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "isLinkToPlaylist" key.
   */
  public void setIsLinkToPlaylistWrapper(BooleanWrapper _IsLinkToPlaylist) {
    if (mIsLinkToPlaylist != _IsLinkToPlaylist) {
      int position = -1;
      if (mIsLinkToPlaylist != null) {
        position = this.getChildren().indexOf(mIsLinkToPlaylist);
        remove_Child(position, "isLinkToPlaylist");
      }
      mIsLinkToPlaylist = _IsLinkToPlaylist;
      if (mIsLinkToPlaylist != null) {
        mIsLinkToPlaylist.set_PropertyName("isLinkToPlaylist");
        if (position > -1) {
          add_Child(position, mIsLinkToPlaylist, "isLinkToPlaylist");
        } else {
          add_Child(mIsLinkToPlaylist, "isLinkToPlaylist");
        }
      }
    }
  }

  public BooleanWrapper getIsLinkToPlaylistWrapper() {
    return mIsLinkToPlaylist;
  }

  public String getUrl() {
    return mUrl != null ? mUrl.getValue() : null;
  }

  public void setUrl(String inurl) {
    if (mUrl != null) {
      mUrl.setValue(inurl);
      mUrl.set_Changed(true);
    } else {
      setUrlWrapper(new StringWrapper(this, inurl));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "url" key.
   */
  public void setUrlWrapper(StringWrapper _Url) {
    if (mUrl != _Url) {
      int position = -1;
      if (mUrl != null) {
        position = this.getChildren().indexOf(mUrl);
        remove_Child(position, "url");
      }
      mUrl = _Url;
      if (mUrl != null) {
        mUrl.set_PropertyName("url");
        if (position > -1) {
          add_Child(position, mUrl, "url");
        } else {
          add_Child(mUrl, "url");
        }
      }
    }
  }

  public StringWrapper getUrlWrapper() {
    return mUrl;
  }

  public String getMimeType() {
    return mMimeType != null ? mMimeType.getValue() : null;
  }

  public void setMimeType(String inmimeType) {
    if (mMimeType != null) {
      mMimeType.setValue(inmimeType);
      mMimeType.set_Changed(true);
    } else {
      setMimeTypeWrapper(new StringWrapper(this, inmimeType));
    }
  }

  /**
   * Same replace-in-place sequence as setTitleWrapper, under the "mimeType" key.
   */
  public void setMimeTypeWrapper(StringWrapper _MimeType) {
    if (mMimeType != _MimeType) {
      int position = -1;
      if (mMimeType != null) {
        position = this.getChildren().indexOf(mMimeType);
        remove_Child(position, "mimeType");
      }
      mMimeType = _MimeType;
      if (mMimeType != null) {
        mMimeType.set_PropertyName("mimeType");
        if (position > -1) {
          add_Child(position, mMimeType, "mimeType");
        } else {
          add_Child(mMimeType, "mimeType");
        }
      }
    }
  }

  public StringWrapper getMimeTypeWrapper() {
    return mMimeType;
  }
}
