/*
 * Holds one track's data as a playlist entry in the model tree: title, link, download and preview
 * URLs, album and artist names and ids, cover, and a favourite flag. Each value lives in a wrapper
 * object that is also registered as a child of the track under its property name, which lets
 * get_PropertyName map a child back to its name. Plain setters either update an existing wrapper
 * in place or create one and pass it to the matching wrapper setter, which keeps the field and the
 * child list in step. Reading a property that has no wrapper gives null, or false for the flag.
 */
package com.melririx.player.model.configuration.datasources.spotify;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class SpotifyTrack
		extends
			AbstractPlaylistEntry {
	/**
	 * Property names under which the wrappers are added as children; get_PropertyName returns them
	 * and they label the children passed to add_Child and remove_Child.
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
	 * Each field is null until its setter runs, and while non-null the same object is also one of
	 * this part's children.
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
	private BooleanWrapper mFavorite;

	public static final QName DEFAULT_QNAME = new QName("SpotifyTrack",
			AbstractPlaylistEntry.DEFAULT_NAMESPACE);

	public SpotifyTrack(final DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return SpotifyTrack.class;
	}

	@Override
	public String get_PropertyName(final ModelPart modelpart) {
		String retVal = null;
		if (modelpart == getTitleWrapper()) {
			retVal = PROPERTY_TITLE;
		} else if (modelpart == getLinkWrapper()) {
			retVal = PROPERTY_LINK;
		} else if (modelpart == getDownloadUrlWrapper()) {
			retVal = PROPERTY_DOWNLOADURL;
		} else if (modelpart == getAlbumNameWrapper()) {
			retVal = PROPERTY_ALBUMNAME;
		} else if (modelpart == getAlbumIdWrapper()) {
			retVal = PROPERTY_ALBUMID;
		} else if (modelpart == getArtistNameWrapper()) {
			retVal = PROPERTY_ARTISTNAME;
		} else if (modelpart == getArtistIdWrapper()) {
			retVal = PROPERTY_ARTISTID;
		} else if (modelpart == getCoverWrapper()) {
			retVal = PROPERTY_COVER;
		} else if (modelpart == getPreviewUrlWrapper()) {
			retVal = PROPERTY_PREVIEWURL;
		} else if (modelpart == getFavoriteWrapper()) {
			retVal = PROPERTY_FAVORITE;
		} else {
			retVal = super.get_PropertyName(modelpart);
		}
		return retVal;
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyTrack";
	}

	@Override
	public String hasId() {
		return "ID";
	}

	@Override
	public String toString() {
		String retVal = getID();
		if (retVal == null) {
			retVal = "";
		}
		return retVal;
	}

	@Override
	public String get_ReferenceString(final ModelPart owner) {
		String retVal;
		if (is_ReferencePlaceHolder()) {
			retVal = super.get_ReferenceString(owner);
		} else {
			retVal = get_Id();
		}
		return retVal;
	}

	@Override
	public void initDefaultValues(final ModelPartContainerIf root,
			final ModelPartContainerIf parent) {
		super.initDefaultValues(root, parent);
	}

	public String getTitle() {
		// An unset title reads as null, the same as a wrapper holding null.
		String retVal;
		if (mTitle != null) {
			retVal = mTitle.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	public void setTitle(final String intitle) {
		// An existing wrapper is reused and marked changed; the first call instead builds a
		// wrapper around the value and attaches it through setTitleWrapper, which does not call
		// set_Changed.
		if (mTitle != null) {
			mTitle.setValue(intitle);
			mTitle.set_Changed(true);
		} else {
			setTitleWrapper(new StringWrapper(this, intitle));
		}
	}

	public void setTitleWrapper(final StringWrapper title) {
		// Passing the wrapper already held does nothing, so the child list is not rebuilt.
		if (mTitle != title) {
			int order = -1;
			// The old wrapper's index is read before it is removed so its replacement can take the
			// same slot.
			if (mTitle != null) {
				order = getChildren().indexOf(mTitle);
				remove_Child(order, PROPERTY_TITLE);
			}
			// A null argument ends here with the old wrapper detached and the field cleared, so
			// getTitle then returns null.
			mTitle = title;
			if (mTitle != null) {
				mTitle.set_PropertyName(PROPERTY_TITLE);
				// With children [id, title, link], a new title wrapper goes back in at index 1;
				// with no previous wrapper it is appended at the end.
				if (order > -1) {
					add_Child(order, mTitle, PROPERTY_TITLE);
				} else {
					add_Child(mTitle, PROPERTY_TITLE);
				}
			}
		}
	}

	public StringWrapper getTitleWrapper() {
		return mTitle;
	}

	public String getLink() {
		String retVal;
		if (mLink != null) {
			retVal = mLink.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * Same in-place update or first-time creation as setTitle, routed through setLinkWrapper.
	 */
	public void setLink(final String inlink) {
		if (mLink != null) {
			mLink.setValue(inlink);
			mLink.set_Changed(true);
		} else {
			setLinkWrapper(new StringWrapper(this, inlink));
		}
	}

	public void setLinkWrapper(final StringWrapper link) {
		// Same replace-at-same-index logic as setTitleWrapper, under the link property name.
		if (mLink != link) {
			int order = -1;
			if (mLink != null) {
				order = getChildren().indexOf(mLink);
				remove_Child(order, PROPERTY_LINK);
			}
			mLink = link;
			if (mLink != null) {
				mLink.set_PropertyName(PROPERTY_LINK);
				if (order > -1) {
					add_Child(order, mLink, PROPERTY_LINK);
				} else {
					add_Child(mLink, PROPERTY_LINK);
				}
			}
		}
	}

	public StringWrapper getLinkWrapper() {
		return mLink;
	}

	public String getDownloadUrl() {
		String retVal;
		if (mDownloadUrl != null) {
			retVal = mDownloadUrl.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * Updates the download URL wrapper in place, or creates one through setDownloadUrlWrapper on
	 * first use.
	 */
	public void setDownloadUrl(final String indownloadUrl) {
		if (mDownloadUrl != null) {
			mDownloadUrl.setValue(indownloadUrl);
			mDownloadUrl.set_Changed(true);
		} else {
			setDownloadUrlWrapper(new StringWrapper(this, indownloadUrl));
		}
	}

	public void setDownloadUrlWrapper(final StringWrapper downloadUrl) {
		// Keeps the replaced download URL wrapper's position among the children, or appends when
		// there was none.
		if (mDownloadUrl != downloadUrl) {
			int order = -1;
			if (mDownloadUrl != null) {
				order = getChildren().indexOf(mDownloadUrl);
				remove_Child(order, PROPERTY_DOWNLOADURL);
			}
			mDownloadUrl = downloadUrl;
			if (mDownloadUrl != null) {
				mDownloadUrl.set_PropertyName(PROPERTY_DOWNLOADURL);
				if (order > -1) {
					add_Child(order, mDownloadUrl, PROPERTY_DOWNLOADURL);
				} else {
					add_Child(mDownloadUrl, PROPERTY_DOWNLOADURL);
				}
			}
		}
	}

	public StringWrapper getDownloadUrlWrapper() {
		return mDownloadUrl;
	}

	public String getAlbumName() {
		String retVal;
		if (mAlbumName != null) {
			retVal = mAlbumName.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * In-place update or first-time creation via setAlbumNameWrapper.
	 */
	public void setAlbumName(final String inalbumName) {
		if (mAlbumName != null) {
			mAlbumName.setValue(inalbumName);
			mAlbumName.set_Changed(true);
		} else {
			setAlbumNameWrapper(new StringWrapper(this, inalbumName));
		}
	}

	public void setAlbumNameWrapper(final StringWrapper albumName) {
		// Swaps the album name child while keeping its position, as in setTitleWrapper.
		if (mAlbumName != albumName) {
			int order = -1;
			if (mAlbumName != null) {
				order = getChildren().indexOf(mAlbumName);
				remove_Child(order, PROPERTY_ALBUMNAME);
			}
			mAlbumName = albumName;
			if (mAlbumName != null) {
				mAlbumName.set_PropertyName(PROPERTY_ALBUMNAME);
				if (order > -1) {
					add_Child(order, mAlbumName, PROPERTY_ALBUMNAME);
				} else {
					add_Child(mAlbumName, PROPERTY_ALBUMNAME);
				}
			}
		}
	}

	public StringWrapper getAlbumNameWrapper() {
		return mAlbumName;
	}

	public String getAlbumId() {
		String retVal;
		if (mAlbumId != null) {
			retVal = mAlbumId.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * In-place update or first-time creation via setAlbumIdWrapper.
	 */
	public void setAlbumId(final String inalbumId) {
		if (mAlbumId != null) {
			mAlbumId.setValue(inalbumId);
			mAlbumId.set_Changed(true);
		} else {
			setAlbumIdWrapper(new StringWrapper(this, inalbumId));
		}
	}

	public void setAlbumIdWrapper(final StringWrapper albumId) {
		// Swaps the album id child while keeping its position.
		if (mAlbumId != albumId) {
			int order = -1;
			if (mAlbumId != null) {
				order = getChildren().indexOf(mAlbumId);
				remove_Child(order, PROPERTY_ALBUMID);
			}
			mAlbumId = albumId;
			if (mAlbumId != null) {
				mAlbumId.set_PropertyName(PROPERTY_ALBUMID);
				if (order > -1) {
					add_Child(order, mAlbumId, PROPERTY_ALBUMID);
				} else {
					add_Child(mAlbumId, PROPERTY_ALBUMID);
				}
			}
		}
	}

	public StringWrapper getAlbumIdWrapper() {
		return mAlbumId;
	}

	public String getArtistName() {
		String retVal;
		if (mArtistName != null) {
			retVal = mArtistName.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * In-place update or first-time creation via setArtistNameWrapper.
	 */
	public void setArtistName(final String inartistName) {
		if (mArtistName != null) {
			mArtistName.setValue(inartistName);
			mArtistName.set_Changed(true);
		} else {
			setArtistNameWrapper(new StringWrapper(this, inartistName));
		}
	}

	public void setArtistNameWrapper(final StringWrapper artistName) {
		// Swaps the artist name child while keeping its position.
		if (mArtistName != artistName) {
			int order = -1;
			if (mArtistName != null) {
				order = getChildren().indexOf(mArtistName);
				remove_Child(order, PROPERTY_ARTISTNAME);
			}
			mArtistName = artistName;
			if (mArtistName != null) {
				mArtistName.set_PropertyName(PROPERTY_ARTISTNAME);
				if (order > -1) {
					add_Child(order, mArtistName, PROPERTY_ARTISTNAME);
				} else {
					add_Child(mArtistName, PROPERTY_ARTISTNAME);
				}
			}
		}
	}

	public StringWrapper getArtistNameWrapper() {
		return mArtistName;
	}

	public String getArtistId() {
		String retVal;
		if (mArtistId != null) {
			retVal = mArtistId.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * In-place update or first-time creation via setArtistIdWrapper.
	 */
	public void setArtistId(final String inartistId) {
		if (mArtistId != null) {
			mArtistId.setValue(inartistId);
			mArtistId.set_Changed(true);
		} else {
			setArtistIdWrapper(new StringWrapper(this, inartistId));
		}
	}

	public void setArtistIdWrapper(final StringWrapper artistId) {
		// Swaps the artist id child while keeping its position.
		if (mArtistId != artistId) {
			int order = -1;
			if (mArtistId != null) {
				order = getChildren().indexOf(mArtistId);
				remove_Child(order, PROPERTY_ARTISTID);
			}
			mArtistId = artistId;
			if (mArtistId != null) {
				mArtistId.set_PropertyName(PROPERTY_ARTISTID);
				if (order > -1) {
					add_Child(order, mArtistId, PROPERTY_ARTISTID);
				} else {
					add_Child(mArtistId, PROPERTY_ARTISTID);
				}
			}
		}
	}

	public StringWrapper getArtistIdWrapper() {
		return mArtistId;
	}

	public String getCover() {
		String retVal;
		if (mCover != null) {
			retVal = mCover.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * In-place update or first-time creation via setCoverWrapper.
	 */
	public void setCover(final String incover) {
		if (mCover != null) {
			mCover.setValue(incover);
			mCover.set_Changed(true);
		} else {
			setCoverWrapper(new StringWrapper(this, incover));
		}
	}

	public void setCoverWrapper(final StringWrapper cover) {
		// Swaps the cover child while keeping its position.
		if (mCover != cover) {
			int order = -1;
			if (mCover != null) {
				order = getChildren().indexOf(mCover);
				remove_Child(order, PROPERTY_COVER);
			}
			mCover = cover;
			if (mCover != null) {
				mCover.set_PropertyName(PROPERTY_COVER);
				if (order > -1) {
					add_Child(order, mCover, PROPERTY_COVER);
				} else {
					add_Child(mCover, PROPERTY_COVER);
				}
			}
		}
	}

	public StringWrapper getCoverWrapper() {
		return mCover;
	}

	public String getPreviewUrl() {
		String retVal;
		if (mPreviewUrl != null) {
			retVal = mPreviewUrl.getValue();
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * In-place update or first-time creation via setPreviewUrlWrapper.
	 */
	public void setPreviewUrl(final String inpreviewUrl) {
		if (mPreviewUrl != null) {
			mPreviewUrl.setValue(inpreviewUrl);
			mPreviewUrl.set_Changed(true);
		} else {
			setPreviewUrlWrapper(new StringWrapper(this, inpreviewUrl));
		}
	}

	public void setPreviewUrlWrapper(final StringWrapper previewUrl) {
		// Swaps the preview URL child while keeping its position.
		if (mPreviewUrl != previewUrl) {
			int order = -1;
			if (mPreviewUrl != null) {
				order = getChildren().indexOf(mPreviewUrl);
				remove_Child(order, PROPERTY_PREVIEWURL);
			}
			mPreviewUrl = previewUrl;
			if (mPreviewUrl != null) {
				mPreviewUrl.set_PropertyName(PROPERTY_PREVIEWURL);
				if (order > -1) {
					add_Child(order, mPreviewUrl, PROPERTY_PREVIEWURL);
				} else {
					add_Child(mPreviewUrl, PROPERTY_PREVIEWURL);
				}
			}
		}
	}

	public StringWrapper getPreviewUrlWrapper() {
		return mPreviewUrl;
	}

	public boolean isFavorite() {
		// Unlike the string getters, a missing wrapper reads as false, so an unset flag and an
		// explicit false look the same here.
		boolean retVal;
		if (mFavorite != null) {
			retVal = mFavorite.getValue();
		} else {
			retVal = false;
		}
		return retVal;
	}

	public void setFavorite(final boolean infavorite) {
		// The boolean is boxed into a BooleanWrapper on first use; later calls mutate that wrapper
		// and mark it changed.
		if (mFavorite != null) {
			mFavorite.setValue(infavorite);
			mFavorite.set_Changed(true);
		} else {
			setFavoriteWrapper(new BooleanWrapper(this, infavorite));
		}
	}

	public void setFavoriteWrapper(final BooleanWrapper favorite) {
		// Same replace-at-same-index logic as the string wrappers, under the favourite property
		// name.
		if (mFavorite != favorite) {
			int order = -1;
			if (mFavorite != null) {
				order = getChildren().indexOf(mFavorite);
				remove_Child(order, PROPERTY_FAVORITE);
			}
			mFavorite = favorite;
			if (mFavorite != null) {
				mFavorite.set_PropertyName(PROPERTY_FAVORITE);
				if (order > -1) {
					add_Child(order, mFavorite, PROPERTY_FAVORITE);
				} else {
					add_Child(mFavorite, PROPERTY_FAVORITE);
				}
			}
		}
	}

	public BooleanWrapper getFavoriteWrapper() {
		return mFavorite;
	}

}
