/*
 * Models one playlist track as a tree node. Each of its ten properties is held in a wrapper
 * object: nine are strings and one is a favorite flag. Each wrapper is also registered as a named
 * child of this node. A plain setter either updates the existing wrapper in place and flags it
 * changed, or creates a wrapper and passes it to the matching wrapper setter, which keeps the
 * child list in step with the field. get_PropertyName maps a child back to its property name by
 * identity, so the fields should only change through the wrapper setters. While a property has no
 * wrapper, its getter returns null, or false for the flag.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Abstract, so only concrete subclasses are instantiated. It adds the track properties on top of
 * the playlist-entry base class.
 */
public abstract class DeezerTrack extends AbstractPlaylistEntry

{

    /**
     * Element name returned by get_DefaultName, built in the DEFAULT_NAMESPACE inherited from the
     * base class.
     */
    public static final QName DEFAULT_QNAME = new QName("DeezerTrack", DEFAULT_NAMESPACE);

    /**
     * Each property name below is used for one wrapper child. The same string is passed when the
     * child is added and removed, is set on the wrapper, and is returned by get_PropertyName.
     */
    public static final String PROPERTY_TITLE = "title";

    public static final String PROPERTY_LINK = "link";

    public static final String PROPERTY_DOWNLOADURL = "downloadUrl";

    public static final String PROPERTY_ALBUMNAME = "albumName";

    public static final String PROPERTY_ALBUMID = "albumId";

    public static final String PROPERTY_ARTISTNAME = "artistName";

    public static final String PROPERTY_ARTISTID = "artistId";

    public static final String PROPERTY_COVER = "cover";

    public static final String PROPERTY_PREVIEWURL = "previewUrl";

    public static final String PROPERTY_FAVORITE = "favorite";

    /**
     * Every wrapper field starts null. It is filled only through its wrapper setter, which also
     * attaches the wrapper as a child of this node.
     */
    private StringWrapper mTitle;

    private StringWrapper mLink;

    private StringWrapper mDownloadUrl;

    private StringWrapper mAlbumName;

    private StringWrapper mAlbumId;

    private StringWrapper mArtistName;

    private StringWrapper mArtistId;

    private StringWrapper mCover;

    private StringWrapper mPreviewUrl;

    /**
     * Held in a BooleanWrapper rather than a StringWrapper, so an absent wrapper reads as false
     * instead of null.
     */
    private BooleanWrapper mFavorite;

    public DeezerTrack(
    DefaultModelPart parent)

    {
        // No wrapper is created here, so every property reads as unset until one of its setters
        // runs.
        super(parent);
    }

    public Class get_ModelPartClass()

    {
        // Returns this abstract type, not the runtime subclass.
        return DeezerTrack.class;
    }

    public String get_PropertyName(
    ModelPart containedChild)

    {
        // Compares with == rather than equals, so only the exact instance held in a field matches.
        // Any other child, including those managed by the base class, falls through to the
        // superclass lookup.
        if (getTitleWrapper() == containedChild)
        {
            return PROPERTY_TITLE;
        }
        else if (getLinkWrapper() == containedChild)
        {
            return PROPERTY_LINK;
        }
        else if (getDownloadUrlWrapper() == containedChild)
        {
            return PROPERTY_DOWNLOADURL;
        }
        else if (getAlbumNameWrapper() == containedChild)
        {
            return PROPERTY_ALBUMNAME;
        }
        else if (getAlbumIdWrapper() == containedChild)
        {
            return PROPERTY_ALBUMID;
        }
        else if (getArtistNameWrapper() == containedChild)
        {
            return PROPERTY_ARTISTNAME;
        }
        else if (getArtistIdWrapper() == containedChild)
        {
            return PROPERTY_ARTISTID;
        }
        else if (getCoverWrapper() == containedChild)
        {
            return PROPERTY_COVER;
        }
        else if (getPreviewUrlWrapper() == containedChild)
        {
            return PROPERTY_PREVIEWURL;
        }
        else if (getFavoriteWrapper() == containedChild)
        {
            return PROPERTY_FAVORITE;
        }
        return super.get_PropertyName(containedChild);

    }

    public QName get_DefaultName()

    {
        return DEFAULT_QNAME;
    }

    public String get_EClassName()

    {
        return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerTrack";
    }

    public String hasId()

    {
        return "ID";
    }

    public String toString()

    {
        // Shows the ID, or an empty string when none is set, so toString never returns null.
        String result = getID();
        if (result == null)
        {
            result = "";
        }
        return result;
    }

    public String get_ReferenceString(
    ModelPart referencer)

    {
        // A reference placeholder keeps the base-class reference string. Any other track is
        // referenced by its id alone.
        return is_ReferencePlaceHolder() ? super.get_ReferenceString(referencer) : get_Id();
    }

    public void initDefaultValues(
    ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)

    {
        // Adds no defaults beyond those of the base class.
        super.initDefaultValues(localRoot, globalRoot);
    }

    //
    // Property Title
    //

    public String getTitle()

    {
        // Returns null both when no wrapper exists and when the wrapper holds null.
        // getTitleWrapper can tell these two cases apart.
        return mTitle != null ? mTitle.getValue() : null;
    }

    /**
     * If a wrapper exists, it is updated in place and flagged changed, and its position among the
     * children is kept. Only the first call creates a wrapper and attaches it through
     * setTitleWrapper; that path does not call set_Changed here. A null title still creates a
     * wrapper that holds null.
     */
    public void setTitle(
    String intitle)

    {
        if (mTitle != null)
        {
            mTitle.setValue(intitle);
            mTitle.set_Changed(true);
        }
        else
        {
            setTitleWrapper(new StringWrapper(this, intitle));
        }
    }

    /**
     * Replaces the wrapper child without changing the child order. The old wrapper's index is
     * read, the old wrapper is removed, and the new one is inserted at that index. For example,
     * with children [link, title, cover], replacing title removes index 1 and inserts the new
     * wrapper at index 1, not at the end. With no previous wrapper, the new one is appended.
     * Passing null only detaches the old wrapper, and passing the instance already held does
     * nothing.
     */
    public void setTitleWrapper(
    StringWrapper _Title)

    {
        if (mTitle != _Title)
        {
            int position = -1;
            if (mTitle != null)
            {
                // The index has to be read before remove_Child runs, because the wrapper is no
                // longer in the list afterwards.
                position = getChildren().indexOf(mTitle);
                remove_Child(position, PROPERTY_TITLE);
            }
            mTitle = _Title;
            if (mTitle != null)
            {
                mTitle.set_PropertyName(PROPERTY_TITLE);
                if (position > -1)
                {
                    add_Child(position, mTitle, PROPERTY_TITLE);
                }
                else
                {
                    add_Child(mTitle, PROPERTY_TITLE);
                }
            }

        }
    }

    public StringWrapper getTitleWrapper()

    {
        return mTitle;
    }

    //
    // Property Link
    //

    public String getLink()

    {
        // Returns null when no wrapper exists or the wrapper holds null.
        return mLink != null ? mLink.getValue() : null;
    }

    /**
     * Repeated calls reuse one wrapper instance, so a reference obtained earlier from
     * getLinkWrapper still sees later values.
     */
    public void setLink(
    String inlink)

    {
        if (mLink != null)
        {
            mLink.setValue(inlink);
            mLink.set_Changed(true);
        }
        else
        {
            setLinkWrapper(new StringWrapper(this, inlink));
        }
    }

    /**
     * Works in the same order as setTitleWrapper. position stays -1 when there was no old wrapper,
     * which selects the appending form of add_Child.
     */
    public void setLinkWrapper(
    StringWrapper _Link)

    {
        if (mLink != _Link)
        {
            int position = -1;
            if (mLink != null)
            {
                position = getChildren().indexOf(mLink);
                remove_Child(position, PROPERTY_LINK);
            }
            mLink = _Link;
            if (mLink != null)
            {
                mLink.set_PropertyName(PROPERTY_LINK);
                if (position > -1)
                {
                    add_Child(position, mLink, PROPERTY_LINK);
                }
                else
                {
                    add_Child(mLink, PROPERTY_LINK);
                }
            }

        }
    }

    public StringWrapper getLinkWrapper()

    {
        return mLink;
    }

    //
    // Property DownloadUrl
    //

    public String getDownloadUrl()

    {
        // Returns null until a wrapper exists.
        return mDownloadUrl != null ? mDownloadUrl.getValue() : null;
    }

    /**
     * The first call creates the wrapper with this track as its owner; later calls only change its
     * value and changed flag.
     */
    public void setDownloadUrl(
    String indownloadUrl)

    {
        if (mDownloadUrl != null)
        {
            mDownloadUrl.setValue(indownloadUrl);
            mDownloadUrl.set_Changed(true);
        }
        else
        {
            setDownloadUrlWrapper(new StringWrapper(this, indownloadUrl));
        }
    }

    /**
     * Setting a new wrapper first renames it with set_PropertyName, so a wrapper taken from
     * another property is relabelled as downloadUrl.
     */
    public void setDownloadUrlWrapper(
    StringWrapper _DownloadUrl)

    {
        if (mDownloadUrl != _DownloadUrl)
        {
            int position = -1;
            if (mDownloadUrl != null)
            {
                position = getChildren().indexOf(mDownloadUrl);
                remove_Child(position, PROPERTY_DOWNLOADURL);
            }
            mDownloadUrl = _DownloadUrl;
            if (mDownloadUrl != null)
            {
                mDownloadUrl.set_PropertyName(PROPERTY_DOWNLOADURL);
                if (position > -1)
                {
                    add_Child(position, mDownloadUrl, PROPERTY_DOWNLOADURL);
                }
                else
                {
                    add_Child(mDownloadUrl, PROPERTY_DOWNLOADURL);
                }
            }

        }
    }

    public StringWrapper getDownloadUrlWrapper()

    {
        return mDownloadUrl;
    }

    //
    // Property AlbumName
    //

    public String getAlbumName()

    {
        // Returns null when no wrapper exists or the wrapper holds null.
        return mAlbumName != null ? mAlbumName.getValue() : null;
    }

    /**
     * Passing null to an existing wrapper keeps the wrapper and stores null in it, so the child
     * stays attached.
     */
    public void setAlbumName(
    String inalbumName)

    {
        if (mAlbumName != null)
        {
            mAlbumName.setValue(inalbumName);
            mAlbumName.set_Changed(true);
        }
        else
        {
            setAlbumNameWrapper(new StringWrapper(this, inalbumName));
        }
    }

    /**
     * The identity check at the top means handing back the wrapper already held causes no remove
     * or re-add of the child.
     */
    public void setAlbumNameWrapper(
    StringWrapper _AlbumName)

    {
        if (mAlbumName != _AlbumName)
        {
            int position = -1;
            if (mAlbumName != null)
            {
                position = getChildren().indexOf(mAlbumName);
                remove_Child(position, PROPERTY_ALBUMNAME);
            }
            mAlbumName = _AlbumName;
            if (mAlbumName != null)
            {
                mAlbumName.set_PropertyName(PROPERTY_ALBUMNAME);
                if (position > -1)
                {
                    add_Child(position, mAlbumName, PROPERTY_ALBUMNAME);
                }
                else
                {
                    add_Child(mAlbumName, PROPERTY_ALBUMNAME);
                }
            }

        }
    }

    public StringWrapper getAlbumNameWrapper()

    {
        return mAlbumName;
    }

    //
    // Property AlbumId
    //

    public String getAlbumId()

    {
        // Returns null until a wrapper exists.
        return mAlbumId != null ? mAlbumId.getValue() : null;
    }

    /**
     * Updates an existing wrapper in place, which keeps its index in getChildren().
     */
    public void setAlbumId(
    String inalbumId)

    {
        if (mAlbumId != null)
        {
            mAlbumId.setValue(inalbumId);
            mAlbumId.set_Changed(true);
        }
        else
        {
            setAlbumIdWrapper(new StringWrapper(this, inalbumId));
        }
    }

    /**
     * Removing and then re-adding at the saved index keeps, for example, the album id's slot
     * between its neighbours when its wrapper is swapped.
     */
    public void setAlbumIdWrapper(
    StringWrapper _AlbumId)

    {
        if (mAlbumId != _AlbumId)
        {
            int position = -1;
            if (mAlbumId != null)
            {
                position = getChildren().indexOf(mAlbumId);
                remove_Child(position, PROPERTY_ALBUMID);
            }
            mAlbumId = _AlbumId;
            if (mAlbumId != null)
            {
                mAlbumId.set_PropertyName(PROPERTY_ALBUMID);
                if (position > -1)
                {
                    add_Child(position, mAlbumId, PROPERTY_ALBUMID);
                }
                else
                {
                    add_Child(mAlbumId, PROPERTY_ALBUMID);
                }
            }

        }
    }

    public StringWrapper getAlbumIdWrapper()

    {
        return mAlbumId;
    }

    //
    // Property ArtistName
    //

    public String getArtistName()

    {
        // Returns null when no wrapper exists or the wrapper holds null.
        return mArtistName != null ? mArtistName.getValue() : null;
    }

    /**
     * Creates the wrapper only on the first call; after that it only updates the value and flags
     * the change.
     */
    public void setArtistName(
    String inartistName)

    {
        if (mArtistName != null)
        {
            mArtistName.setValue(inartistName);
            mArtistName.set_Changed(true);
        }
        else
        {
            setArtistNameWrapper(new StringWrapper(this, inartistName));
        }
    }

    /**
     * Passing null removes the artist name child and leaves the field null, so getArtistName
     * returns null again afterwards.
     */
    public void setArtistNameWrapper(
    StringWrapper _ArtistName)

    {
        if (mArtistName != _ArtistName)
        {
            int position = -1;
            if (mArtistName != null)
            {
                position = getChildren().indexOf(mArtistName);
                remove_Child(position, PROPERTY_ARTISTNAME);
            }
            mArtistName = _ArtistName;
            if (mArtistName != null)
            {
                mArtistName.set_PropertyName(PROPERTY_ARTISTNAME);
                if (position > -1)
                {
                    add_Child(position, mArtistName, PROPERTY_ARTISTNAME);
                }
                else
                {
                    add_Child(mArtistName, PROPERTY_ARTISTNAME);
                }
            }

        }
    }

    public StringWrapper getArtistNameWrapper()

    {
        return mArtistName;
    }

    //
    // Property ArtistId
    //

    public String getArtistId()

    {
        // Returns null until a wrapper exists.
        return mArtistId != null ? mArtistId.getValue() : null;
    }

    /**
     * A null argument on a fresh track still creates and attaches a wrapper holding null.
     */
    public void setArtistId(
    String inartistId)

    {
        if (mArtistId != null)
        {
            mArtistId.setValue(inartistId);
            mArtistId.set_Changed(true);
        }
        else
        {
            setArtistIdWrapper(new StringWrapper(this, inartistId));
        }
    }

    /**
     * After the swap, get_PropertyName recognises only the new instance. The old wrapper, now
     * detached, no longer maps to artistId.
     */
    public void setArtistIdWrapper(
    StringWrapper _ArtistId)

    {
        if (mArtistId != _ArtistId)
        {
            int position = -1;
            if (mArtistId != null)
            {
                position = getChildren().indexOf(mArtistId);
                remove_Child(position, PROPERTY_ARTISTID);
            }
            mArtistId = _ArtistId;
            if (mArtistId != null)
            {
                mArtistId.set_PropertyName(PROPERTY_ARTISTID);
                if (position > -1)
                {
                    add_Child(position, mArtistId, PROPERTY_ARTISTID);
                }
                else
                {
                    add_Child(mArtistId, PROPERTY_ARTISTID);
                }
            }

        }
    }

    public StringWrapper getArtistIdWrapper()

    {
        return mArtistId;
    }

    //
    // Property Cover
    //

    public String getCover()

    {
        // Returns null when no wrapper exists or the wrapper holds null.
        return mCover != null ? mCover.getValue() : null;
    }

    /**
     * The in-place path calls set_Changed(true) even when the new value equals the old one.
     */
    public void setCover(
    String incover)

    {
        if (mCover != null)
        {
            mCover.setValue(incover);
            mCover.set_Changed(true);
        }
        else
        {
            setCoverWrapper(new StringWrapper(this, incover));
        }
    }

    /**
     * With no previous wrapper, position stays -1 and the cover child is appended after the
     * existing children.
     */
    public void setCoverWrapper(
    StringWrapper _Cover)

    {
        if (mCover != _Cover)
        {
            int position = -1;
            if (mCover != null)
            {
                position = getChildren().indexOf(mCover);
                remove_Child(position, PROPERTY_COVER);
            }
            mCover = _Cover;
            if (mCover != null)
            {
                mCover.set_PropertyName(PROPERTY_COVER);
                if (position > -1)
                {
                    add_Child(position, mCover, PROPERTY_COVER);
                }
                else
                {
                    add_Child(mCover, PROPERTY_COVER);
                }
            }

        }
    }

    public StringWrapper getCoverWrapper()

    {
        return mCover;
    }

    //
    // Property PreviewUrl
    //

    public String getPreviewUrl()

    {
        // Returns null until a wrapper exists.
        return mPreviewUrl != null ? mPreviewUrl.getValue() : null;
    }

    /**
     * Follows the same update-or-create rule as the other string setters, so the first call's
     * value becomes the wrapper's initial value.
     */
    public void setPreviewUrl(
    String inpreviewUrl)

    {
        if (mPreviewUrl != null)
        {
            mPreviewUrl.setValue(inpreviewUrl);
            mPreviewUrl.set_Changed(true);
        }
        else
        {
            setPreviewUrlWrapper(new StringWrapper(this, inpreviewUrl));
        }
    }

    /**
     * Keeps the child index stable on replacement, so the preview URL's position among the
     * children survives the swap.
     */
    public void setPreviewUrlWrapper(
    StringWrapper _PreviewUrl)

    {
        if (mPreviewUrl != _PreviewUrl)
        {
            int position = -1;
            if (mPreviewUrl != null)
            {
                position = getChildren().indexOf(mPreviewUrl);
                remove_Child(position, PROPERTY_PREVIEWURL);
            }
            mPreviewUrl = _PreviewUrl;
            if (mPreviewUrl != null)
            {
                mPreviewUrl.set_PropertyName(PROPERTY_PREVIEWURL);
                if (position > -1)
                {
                    add_Child(position, mPreviewUrl, PROPERTY_PREVIEWURL);
                }
                else
                {
                    add_Child(mPreviewUrl, PROPERTY_PREVIEWURL);
                }
            }

        }
    }

    public StringWrapper getPreviewUrlWrapper()

    {
        return mPreviewUrl;
    }

    //
    // Property Favorite
    //

    public boolean isFavorite()

    {
        // Returns false without a wrapper. setFavorite(false) on a fresh track still creates a
        // wrapper, so getFavoriteWrapper returns non-null afterwards.
        return mFavorite != null ? mFavorite.getValue() : false;
    }

    public void setFavorite(
    boolean infavorite)

    {
        if (mFavorite != null)
        {
            mFavorite.setValue(infavorite);
            mFavorite.set_Changed(true);
        }
        else
        {
            // The primitive flag is passed straight to the BooleanWrapper constructor together
            // with this track as its owner.
            setFavoriteWrapper(new BooleanWrapper(this, infavorite));
        }
    }

    /**
     * Uses the same remove-and-reinsert order as the string wrappers, applied to the boolean
     * wrapper.
     */
    public void setFavoriteWrapper(
    BooleanWrapper _Favorite)

    {
        if (mFavorite != _Favorite)
        {
            int position = -1;
            if (mFavorite != null)
            {
                position = getChildren().indexOf(mFavorite);
                remove_Child(position, PROPERTY_FAVORITE);
            }
            mFavorite = _Favorite;
            if (mFavorite != null)
            {
                mFavorite.set_PropertyName(PROPERTY_FAVORITE);
                if (position > -1)
                {
                    add_Child(position, mFavorite, PROPERTY_FAVORITE);
                }
                else
                {
                    add_Child(mFavorite, PROPERTY_FAVORITE);
                }
            }

        }
    }

    public BooleanWrapper getFavoriteWrapper()

    {
        return mFavorite;
    }
}
