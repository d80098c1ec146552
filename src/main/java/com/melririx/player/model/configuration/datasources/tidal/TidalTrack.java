/*
 * Models a playlist entry track with ten optional properties, nine strings and one boolean
 * favorite flag. Each property is stored both in a wrapper field and as a child in the inherited
 * child list. Value setters edit an existing wrapper in place and flag it changed, or create a
 * wrapper and attach it through the matching wrapper setter, which puts the new child at the old
 * child's index. get_PropertyName maps a child back to its property name by identity, and the id
 * key, display text and reference string all rest on the ID value rather than an identifier.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class TidalTrack extends AbstractPlaylistEntry
{

	/**
	 * Property keys passed to add_Child and remove_Child and returned by get_PropertyName; each
	 * names one wrapper field below.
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
	 * A null field means the property is unset and has no child; when set through the setters, a
	 * non-null field is also an entry in getChildren().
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
	 * The only non-string property; isFavorite reads a missing wrapper as false.
	 */
	private BooleanWrapper mFavorite;

    public	TidalTrack(DefaultModelPart parent)
	{
		super(parent);
	}

	public	Class	get_ModelPartClass()
	{
		return TidalTrack.class;
	}

	/**
	 * Checks the fields by reference in declaration order, so if one wrapper object were held by
	 * two fields, the earlier property name would be returned; a child matching no field falls
	 * through to the superclass.
	 */
	public String	get_PropertyName(ModelPart containedChild)
	{
		if (getTitleWrapper() == containedChild)
			return PROPERTY_TITLE;
		if (getLinkWrapper() == containedChild)
			return PROPERTY_LINK;
		if (getDownloadUrlWrapper() == containedChild)
			return PROPERTY_DOWNLOADURL;
		if (getAlbumNameWrapper() == containedChild)
			return PROPERTY_ALBUMNAME;
		if (getAlbumIdWrapper() == containedChild)
			return PROPERTY_ALBUMID;
		if (getArtistNameWrapper() == containedChild)
			return PROPERTY_ARTISTNAME;
		if (getArtistIdWrapper() == containedChild)
			return PROPERTY_ARTISTID;
		if (getCoverWrapper() == containedChild)
			return PROPERTY_COVER;
		if (getPreviewUrlWrapper() == containedChild)
			return PROPERTY_PREVIEWURL;
		if (getFavoriteWrapper() == containedChild)
			return PROPERTY_FAVORITE;

		return super.get_PropertyName(containedChild);
	}

	/**
	 * Element name in the namespace inherited from AbstractPlaylistEntry, returned by
	 * get_DefaultName.
	 */
	public	static final QName	DEFAULT_QNAME = new QName("TidalTrack", AbstractPlaylistEntry.DEFAULT_NAMESPACE);

    public	QName	get_DefaultName()
	{
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//configuration/datasources/tidal/TidalTrack";
	}

	/**
	 * Answers with the key "ID", which matches the getID value used by toString.
	 */
	@Override
	public String hasId()
	{
		return "ID";
	}

    /**
     * Shows the ID, or an empty string when it is unset, so callers never get null.
     */
    @Override
	public String toString()
	{
		String	result = getID();
		if (result == null)
			result = "";
		return result;
	}

	/**
	 * A fully loaded track is referenced by get_Id(); only a reference placeholder lets the
	 * superclass build the reference.
	 */
	@Override
	public String get_ReferenceString(ModelPart referencer)
	{
		if (!is_ReferencePlaceHolder())
			return get_Id();
		else
			return super.get_ReferenceString(referencer);
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
	{
		super.initDefaultValues(localRoot, globalRoot);
	}

	public	String	getTitle()
	{
		return (mTitle != null) ? mTitle.getValue() : null;
	}

	/**
	 * An existing wrapper is updated in place and flagged as changed, so the child object stays
	 * the same; only the first call creates a wrapper. For example, setTitle("x") then
	 * setTitle("y") leaves one title child holding "y".
	 */
	public	void	setTitle(String intitle)
	{
		if (mTitle != null)
		{
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		}
		else
			setTitleWrapper(new StringWrapper(this, intitle));
	}

	/**
	 * Passing the current instance does nothing. Otherwise the old wrapper's index is read before
	 * removal and the new wrapper is inserted there; with no old wrapper it is appended, and null
	 * only removes the child.
	 */
	public	void	setTitleWrapper(StringWrapper _Title)
	{
		if (mTitle != _Title)
		{
			int	position = -1;
			if (mTitle != null)
			{
				position = getChildren().indexOf(mTitle);
				remove_Child(position, PROPERTY_TITLE);
			}
			mTitle = _Title;
			if (mTitle != null)
			{
				mTitle.set_PropertyName(PROPERTY_TITLE);
				if (position > -1)
					add_Child(position, mTitle, PROPERTY_TITLE);
				else
					add_Child(mTitle, PROPERTY_TITLE);
			}
		}
	}

    public	StringWrapper	getTitleWrapper()
	{
		return mTitle;
	}

	public	String	getLink()
	{
		return (mLink != null) ? mLink.getValue() : null;
	}

	public	void	setLink(String inlink)
	{
		if (mLink != null)
		{
			mLink.setValue(inlink);
			mLink.set_Changed(true);
		}
		else
			setLinkWrapper(new StringWrapper(this, inlink));
	}

	public	void	setLinkWrapper(StringWrapper _Link)
	{
		if (mLink != _Link)
		{
			int	position = -1;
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
					add_Child(position, mLink, PROPERTY_LINK);
				else
					add_Child(mLink, PROPERTY_LINK);
			}
		}
	}

    public	StringWrapper	getLinkWrapper()
	{
		return mLink;
	}

	public	String	getDownloadUrl()
	{
		return (mDownloadUrl != null) ? mDownloadUrl.getValue() : null;
	}

	/**
	 * Passing null to an existing wrapper goes through setValue and keeps the child in place; only
	 * setDownloadUrlWrapper(null) removes the child.
	 */
	public	void	setDownloadUrl(String indownloadUrl)
	{
		if (mDownloadUrl != null)
		{
			mDownloadUrl.setValue(indownloadUrl);
			mDownloadUrl.set_Changed(true);
		}
		else
			setDownloadUrlWrapper(new StringWrapper(this, indownloadUrl));
	}

	/**
	 * If the old wrapper sits at index 3 among the children, the replacement is removed from and
	 * reinserted at index 3, so the order of siblings stays the same.
	 */
	public	void	setDownloadUrlWrapper(StringWrapper _DownloadUrl)
	{
		if (mDownloadUrl != _DownloadUrl)
		{
			int	position = -1;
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
					add_Child(position, mDownloadUrl, PROPERTY_DOWNLOADURL);
				else
					add_Child(mDownloadUrl, PROPERTY_DOWNLOADURL);
			}
		}
	}

    public	StringWrapper	getDownloadUrlWrapper()
	{
		return mDownloadUrl;
	}

	public	String	getAlbumName()
	{
		return (mAlbumName != null) ? mAlbumName.getValue() : null;
	}

	/**
	 * Same in-place update or create-and-attach rule as setTitle.
	 */
	public	void	setAlbumName(String inalbumName)
	{
		if (mAlbumName != null)
		{
			mAlbumName.setValue(inalbumName);
			mAlbumName.set_Changed(true);
		}
		else
			setAlbumNameWrapper(new StringWrapper(this, inalbumName));
	}

	/**
	 * Same replace-at-index rule as setTitleWrapper, under the albumName key.
	 */
	public	void	setAlbumNameWrapper(StringWrapper _AlbumName)
	{
		if (mAlbumName != _AlbumName)
		{
			int	position = -1;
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
					add_Child(position, mAlbumName, PROPERTY_ALBUMNAME);
				else
					add_Child(mAlbumName, PROPERTY_ALBUMNAME);
			}
		}
	}

    public	StringWrapper	getAlbumNameWrapper()
	{
		return mAlbumName;
	}

	public	String	getAlbumId()
	{
		return (mAlbumId != null) ? mAlbumId.getValue() : null;
	}

	/**
	 * Same in-place update or create-and-attach rule as setTitle.
	 */
	public	void	setAlbumId(String inalbumId)
	{
		if (mAlbumId != null)
		{
			mAlbumId.setValue(inalbumId);
			mAlbumId.set_Changed(true);
		}
		else
			setAlbumIdWrapper(new StringWrapper(this, inalbumId));
	}

	/**
	 * Same replace-at-index rule as setTitleWrapper, under the albumId key.
	 */
	public	void	setAlbumIdWrapper(StringWrapper _AlbumId)
	{
		if (mAlbumId != _AlbumId)
		{
			int	position = -1;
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
					add_Child(position, mAlbumId, PROPERTY_ALBUMID);
				else
					add_Child(mAlbumId, PROPERTY_ALBUMID);
			}
		}
	}

    public	StringWrapper	getAlbumIdWrapper()
	{
		return mAlbumId;
	}

	public	String	getArtistName()
	{
		return (mArtistName != null) ? mArtistName.getValue() : null;
	}

	public	void	setArtistName(String inartistName)
	{
		if (mArtistName != null)
		{
			mArtistName.setValue(inartistName);
			mArtistName.set_Changed(true);
		}
		else
			setArtistNameWrapper(new StringWrapper(this, inartistName));
	}

	/**
	 * Same replace-at-index rule as setTitleWrapper, under the artistName key.
	 */
	public	void	setArtistNameWrapper(StringWrapper _ArtistName)
	{
		if (mArtistName != _ArtistName)
		{
			int	position = -1;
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
					add_Child(position, mArtistName, PROPERTY_ARTISTNAME);
				else
					add_Child(mArtistName, PROPERTY_ARTISTNAME);
			}
		}
	}

    public	StringWrapper	getArtistNameWrapper()
	{
		return mArtistName;
	}

	public	String	getArtistId()
	{
		return (mArtistId != null) ? mArtistId.getValue() : null;
	}

	public	void	setArtistId(String inartistId)
	{
		if (mArtistId != null)
		{
			mArtistId.setValue(inartistId);
			mArtistId.set_Changed(true);
		}
		else
			setArtistIdWrapper(new StringWrapper(this, inartistId));
	}

	/**
	 * Same replace-at-index rule as setTitleWrapper, under the artistId key.
	 */
	public	void	setArtistIdWrapper(StringWrapper _ArtistId)
	{
		if (mArtistId != _ArtistId)
		{
			int	position = -1;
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
					add_Child(position, mArtistId, PROPERTY_ARTISTID);
				else
					add_Child(mArtistId, PROPERTY_ARTISTID);
			}
		}
	}

    public	StringWrapper	getArtistIdWrapper()
	{
		return mArtistId;
	}

	public	String	getCover()
	{
		return (mCover != null) ? mCover.getValue() : null;
	}

	public	void	setCover(String incover)
	{
		if (mCover != null)
		{
			mCover.setValue(incover);
			mCover.set_Changed(true);
		}
		else
			setCoverWrapper(new StringWrapper(this, incover));
	}

	/**
	 * Same replace-at-index rule as setTitleWrapper, under the cover key.
	 */
	public	void	setCoverWrapper(StringWrapper _Cover)
	{
		if (mCover != _Cover)
		{
			int	position = -1;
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
					add_Child(position, mCover, PROPERTY_COVER);
				else
					add_Child(mCover, PROPERTY_COVER);
			}
		}
	}

    public	StringWrapper	getCoverWrapper()
	{
		return mCover;
	}

	public	String	getPreviewUrl()
	{
		return (mPreviewUrl != null) ? mPreviewUrl.getValue() : null;
	}

	/**
	 * Same in-place update or create-and-attach rule as setTitle.
	 */
	public	void	setPreviewUrl(String inpreviewUrl)
	{
		if (mPreviewUrl != null)
		{
			mPreviewUrl.setValue(inpreviewUrl);
			mPreviewUrl.set_Changed(true);
		}
		else
			setPreviewUrlWrapper(new StringWrapper(this, inpreviewUrl));
	}

	/**
	 * Same replace-at-index rule as setTitleWrapper, under the previewUrl key.
	 */
	public	void	setPreviewUrlWrapper(StringWrapper _PreviewUrl)
	{
		if (mPreviewUrl != _PreviewUrl)
		{
			int	position = -1;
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
					add_Child(position, mPreviewUrl, PROPERTY_PREVIEWURL);
				else
					add_Child(mPreviewUrl, PROPERTY_PREVIEWURL);
			}
		}
	}

    public	StringWrapper	getPreviewUrlWrapper()
	{
		return mPreviewUrl;
	}

	/**
	 * Returns false both for an unset flag and for an explicit false; getFavoriteWrapper tells the
	 * two apart by returning null only in the first case.
	 */
	public	boolean	isFavorite()
	{
		return (mFavorite != null) ? mFavorite.getValue() : false;
	}

	/**
	 * The primitive parameter cannot express unset, so this method never removes the flag; only
	 * setFavoriteWrapper(null) drops the child.
	 */
	public	void	setFavorite(boolean infavorite)
	{
		if (mFavorite != null)
		{
			mFavorite.setValue(infavorite);
			mFavorite.set_Changed(true);
		}
		else
			setFavoriteWrapper(new BooleanWrapper(this, infavorite));
	}

	/**
	 * Same replace-at-index rule as the string wrapper setters, applied to the boolean wrapper
	 * under the favorite key.
	 */
	public	void	setFavoriteWrapper(BooleanWrapper _Favorite)
	{
		if (mFavorite != _Favorite)
		{
			int	position = -1;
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
					add_Child(position, mFavorite, PROPERTY_FAVORITE);
				else
					add_Child(mFavorite, PROPERTY_FAVORITE);
			}
		}
	}

    public	BooleanWrapper	getFavoriteWrapper()
	{
		return mFavorite;
	}
}
