package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Abstract playlist entry with five optional string properties: title, artist, artwork, album and
 * protocol info. Each is held in a StringWrapper that is registered as a named child of this model
 * part.
 */
public abstract class UpnpPE
      extends AbstractPlaylistEntry
{

   /**
    * Inits the default name.
    */
   public static final QName DEFAULT_QNAME = new QName("UpnpPE",
         DEFAULT_NAMESPACE);

   /**
   * property delegate
   */
   private StringWrapper mTitle;

   /**
   * property delegate
   */
   private StringWrapper mArtist;

   /**
   * property delegate
   */
   private StringWrapper mArtwork;

   /**
   * property delegate
   */
   private StringWrapper mAlbum;

   /**
   * property delegate
   */
   private StringWrapper mProtocolInfo;

   /**
    * Creates the upnp playlist entry.
    * 
    * @param model the parent model part
    */

   public UpnpPE(DefaultModelPart model)
   {
      super(model);
   }

   /**
    * {@inheritDoc}
    */

   @Override
   public Class get_ModelPartClass()
   {
      return UpnpPE.class;
   }

   /**
    * These names are given to the wrappers as their property names and are returned by
    * get_PropertyName. Changing one changes how that child is identified.
    */
   public static final String PROPERTY_TITLE = "title";
   public static final String PROPERTY_ARTIST = "artist";
   public static final String PROPERTY_ARTWORK = "artwork";
   public static final String PROPERTY_ALBUM = "album";
   public static final String PROPERTY_PROTOCOLINFO = "protocolInfo";

   /**
    * {@inheritDoc}
    * 
    * @see de.allevel.fxl.modeling.ModelPart#get_PropertyName
    *      ( de.allevel.fxl.modeling.ModelPart)
    */
   @Override
   public String get_PropertyName(ModelPart containedChild)
   {
      // Children are matched by identity, in field order, and the first match wins. Any child that
      // is not one of the five wrapper instances is named by the superclass.
      return getTitleWrapper() == containedChild
            ? PROPERTY_TITLE
            : getArtistWrapper() == containedChild
                  ? PROPERTY_ARTIST
                  : getArtworkWrapper() == containedChild
                        ? PROPERTY_ARTWORK
                        : getAlbumWrapper() == containedChild
                              ? PROPERTY_ALBUM
                              : getProtocolInfoWrapper() == containedChild
                                    ? PROPERTY_PROTOCOLINFO
                                    : super.get_PropertyName(containedChild);
   }


   /**
    * {@inheritDoc}
    * 
    * @see de.allevel.fxl.modeling.ModelPart#get_DefaultName()
    */

   @Override
   public QName get_DefaultName()
   {
      return DEFAULT_QNAME;
   }

   /**
    * Gets the eClass qualified name.
    * 
    * @return the eClass qualified name
    */

   @Override
   public String get_EClassName()
   {
      // The simple type name is appended to the shared playlist prefix. A subclass that does not
      // override this method reports UpnpPE.
      return "http://www.airsuite.de#//playlist/" +
            "UpnpPE";
   }

   /**
    * get the name of the id property.
    * 
    * @return the name of the id property
    */
   @Override
   public String hasId()
   {
      // Declares "ID" as the name of the identifier property.
      return "ID";
   }

   /**
    * {@inheritDoc}
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      String result = getID();
      if (result == null)
      {
         result = "";
      }
      return result;
   }


   @Override
   public String get_ReferenceString(ModelPart referencer)
   {
      final String result;
      // A real entry is referenced by its own id. A placeholder uses the superclass reference
      // form.
      if (!/* PlaceHolder */is_ReferencePlaceHolder())
      {
         result = get_Id();
      }
      else
      {
         result = super.get_ReferenceString(referencer);
      }
      return result;
   }

   /**
    * Adds no defaults of its own, so the five properties stay null until they are set.
    */
   @Override
   public void initDefaultValues( ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
   {
      super.initDefaultValues(localRoot, globalRoot);
   }

   /**
    * Gets the title.
    * 
    * @return the title, or null if no title wrapper is set
    */

   public String getTitle()
   {
      // Returns null both when no wrapper exists and when the wrapper holds null, and callers
      // cannot tell these apart.
      return this.mTitle != null ? this.mTitle.getValue() : null;
   }

   /**
    * Sets the title.
    * 
    * @param intitle the title
    */

   public void setTitle(final String intitle)
   {
      // An existing wrapper is reused, which keeps its place among the children, and it is marked
      // changed explicitly. Serializers in this package write only changed wrappers. The first
      // call creates and registers a wrapper, even for a null argument.
      if (this.mTitle != null)
      {
         this.mTitle.setValue(intitle);
         this.mTitle.set_Changed(true);
      }
      else
      {
         setTitleWrapper(new StringWrapper(this, intitle));
      }
   }

   /**
    * Sets the title wrapper and registers it as child.
    * 
    * @param titleWrapper the title wrapper
    */

   public void setTitleWrapper(final StringWrapper titleWrapper)
   {
      // Setting the same instance again does nothing. A replacement takes the old wrapper's index,
      // so child order is kept. Without a previous wrapper the new one is appended. Passing null
      // removes the child and clears the field.
      if (this.mTitle != titleWrapper)
      {
         int position = -1;
         if (this.mTitle != null)
         {
            // The index must be read before removal, because afterwards the old wrapper is no
            // longer in the list.
            position = getChildren().indexOf(this.mTitle);
            remove_Child(position, PROPERTY_TITLE);
         }
         this.mTitle = titleWrapper;
         if (this.mTitle != null)
         {
            // The property name is set before add_Child so the child is already named when it is
            // registered.
            this.mTitle.set_PropertyName(PROPERTY_TITLE);
            if (position > -1)
            {
               add_Child(position, this.mTitle, PROPERTY_TITLE);
            }
            else
            {
               add_Child(this.mTitle, PROPERTY_TITLE);
            }
         }
      }
   }

   /**
    * Gets the title wrapper.
    * 
    * @return the title wrapper
    */

   public StringWrapper getTitleWrapper()
   {
      return this.mTitle;
   }

   /**
    * Gets the artist.
    * 
    * @return the artist, or null if no artist wrapper is set
    */

   public String getArtist()
   {
      // Returns null when no artist wrapper is set.
      return this.mArtist != null ? this.mArtist.getValue() : null;
   }

   /**
    * Sets the artist.
    * 
    * @param inartist the artist
    */

   public void setArtist(final String inartist)
   {
      // Same rules as setTitle: reuse and mark changed, otherwise create and register.
      if (this.mArtist != null)
      {
         this.mArtist.setValue(inartist);
         this.mArtist.set_Changed(true);
      }
      else
      {
         setArtistWrapper(new StringWrapper(this, inartist));
      }
   }

   /**
    * Sets the artist wrapper and registers it as child.
    * 
    * @param artistWrapper the artist wrapper
    */

   public void setArtistWrapper(final StringWrapper artistWrapper)
   {
      // Same replace-at-the-same-index rules as setTitleWrapper.
      if (this.mArtist != artistWrapper)
      {
         int position = -1;
         if (this.mArtist != null)
         {
            position = getChildren().indexOf(this.mArtist);
            remove_Child(position, PROPERTY_ARTIST);
         }
         this.mArtist = artistWrapper;
         if (this.mArtist != null)
         {
            this.mArtist.set_PropertyName(PROPERTY_ARTIST);
            if (position > -1)
            {
               add_Child(position, this.mArtist, PROPERTY_ARTIST);
            }
            else
            {
               add_Child(this.mArtist, PROPERTY_ARTIST);
            }
         }
      }
   }

   /**
    * Gets the artist wrapper.
    * 
    * @return the artist wrapper
    */

   public StringWrapper getArtistWrapper()
   {
      return this.mArtist;
   }

   /**
    * Gets the artwork.
    * 
    * @return the artwork, or null if no artwork wrapper is set
    */

   public String getArtwork()
   {
      return this.mArtwork != null ? this.mArtwork.getValue() : null;
   }

   /**
    * Sets the artwork.
    * 
    * @param inartwork the artwork
    */

   public void setArtwork(final String inartwork)
   {
      // Same rules as setTitle: reuse and mark changed, otherwise create and register.
      if (this.mArtwork != null)
      {
         this.mArtwork.setValue(inartwork);
         this.mArtwork.set_Changed(true);
      }
      else
      {
         setArtworkWrapper(new StringWrapper(this, inartwork));
      }
   }

   /**
    * Sets the artwork wrapper and registers it as child.
    * 
    * @param artworkWrapper the artwork wrapper
    */

   public void setArtworkWrapper(final StringWrapper artworkWrapper)
   {
      // Same replace-at-the-same-index rules as setTitleWrapper.
      if (this.mArtwork != artworkWrapper)
      {
         int position = -1;
         if (this.mArtwork != null)
         {
            position = getChildren().indexOf(this.mArtwork);
            remove_Child(position, PROPERTY_ARTWORK);
         }
         this.mArtwork = artworkWrapper;
         if (this.mArtwork != null)
         {
            this.mArtwork.set_PropertyName(PROPERTY_ARTWORK);
            if (position > -1)
            {
               add_Child(position, this.mArtwork, PROPERTY_ARTWORK);
            }
            else
            {
               add_Child(this.mArtwork, PROPERTY_ARTWORK);
            }
         }
      }
   }

   /**
    * Gets the artwork wrapper.
    * 
    * @return the artwork wrapper
    */

   public StringWrapper getArtworkWrapper()
   {
      return this.mArtwork;
   }

   /**
    * Gets the album.
    * 
    * @return the album, or null if no album wrapper is set
    */

   public String getAlbum()
   {
      return this.mAlbum != null ? this.mAlbum.getValue() : null;
   }

   /**
    * Sets the album.
    * 
    * @param inalbum the album
    */

   public void setAlbum(final String inalbum)
   {
      // Same rules as setTitle: reuse and mark changed, otherwise create and register.
      if (this.mAlbum != null)
      {
         this.mAlbum.setValue(inalbum);
         this.mAlbum.set_Changed(true);
      }
      else
      {
         setAlbumWrapper(new StringWrapper(this, inalbum));
      }
   }

   /**
    * Sets the album wrapper and registers it as child.
    * 
    * @param albumWrapper the album wrapper
    */

   public void setAlbumWrapper(final StringWrapper albumWrapper)
   {
      // Same replace-at-the-same-index rules as setTitleWrapper.
      if (this.mAlbum != albumWrapper)
      {
         int position = -1;
         if (this.mAlbum != null)
         {
            position = getChildren().indexOf(this.mAlbum);
            remove_Child(position, PROPERTY_ALBUM);
         }
         this.mAlbum = albumWrapper;
         if (this.mAlbum != null)
         {
            this.mAlbum.set_PropertyName(PROPERTY_ALBUM);
            if (position > -1)
            {
               add_Child(position, this.mAlbum, PROPERTY_ALBUM);
            }
            else
            {
               add_Child(this.mAlbum, PROPERTY_ALBUM);
            }
         }
      }
   }

   /**
    * Gets the album wrapper.
    * 
    * @return the album wrapper
    */

   public StringWrapper getAlbumWrapper()
   {
      return this.mAlbum;
   }

   /**
    * Gets the protocol info.
    * 
    * @return the protocol info, or null if no protocol info wrapper is set
    */

   public String getProtocolInfo()
   {
      return this.mProtocolInfo != null ? this.mProtocolInfo.getValue() : null;
   }

   /**
    * Sets the protocol info.
    * 
    * @param inprotocolInfo the protocol info
    */

   public void setProtocolInfo(final String inprotocolInfo)
   {
      // Same rules as setTitle: reuse and mark changed, otherwise create and register.
      if (this.mProtocolInfo != null)
      {
         this.mProtocolInfo.setValue(inprotocolInfo);
         this.mProtocolInfo.set_Changed(true);
      }
      else
      {
         setProtocolInfoWrapper(new StringWrapper(this, inprotocolInfo));
      }
   }

   /**
    * Sets the protocol info wrapper and registers it as child.
    * 
    * @param protocolInfoWrapper the protocol info wrapper
    */

   public void setProtocolInfoWrapper(final StringWrapper protocolInfoWrapper)
   {
      // Same replace-at-the-same-index rules as setTitleWrapper.
      if (this.mProtocolInfo != protocolInfoWrapper)
      {
         int position = -1;
         if (this.mProtocolInfo != null)
         {
            position = getChildren().indexOf(this.mProtocolInfo);
            remove_Child(position, PROPERTY_PROTOCOLINFO);
         }
         this.mProtocolInfo = protocolInfoWrapper;
         if (this.mProtocolInfo != null)
         {
            this.mProtocolInfo.set_PropertyName(PROPERTY_PROTOCOLINFO);
            if (position > -1)
            {
               add_Child(position, this.mProtocolInfo, PROPERTY_PROTOCOLINFO);
            }
            else
            {
               add_Child(this.mProtocolInfo, PROPERTY_PROTOCOLINFO);
            }
         }
      }
   }

   /**
    * Gets the protocol info wrapper.
    * 
    * @return the protocol info wrapper
    */

   public StringWrapper getProtocolInfoWrapper()
   {
      return this.mProtocolInfo;
   }
}
