/*
 * Models a playlist node in a tree of model parts. It holds title, link, cover, artist name and
 * artist id as string wrapper children, plus one TidalTracks child. Each setter pair keeps a field
 * and the inherited child list in step. The value setter edits an existing wrapper in place and
 * marks it changed, or creates a wrapper and hands it to the wrapper setter, which puts the new
 * child at the old child's index. get_PropertyName maps a child back to its property by identity,
 * and updateReferenceStrings builds a path string for the tracks child and passes the walk down to
 * it.
 */
package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class TidalPlaylist extends TidalItem
{
	/**
	 * Property keys passed to add_Child and remove_Child and returned by get_PropertyName, so
	 * changing one renames that child's property.
	 */
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_LINK = "link";
	public static final String PROPERTY_COVER = "cover";
	public static final String PROPERTY_TRACKS = "tracks";
	public static final String PROPERTY_ARTISTNAME = "artistName";
	public static final String PROPERTY_ARTISTID = "artistId";

	/**
	 * Each wrapper field mirrors one entry in getChildren(); null means the property is unset and
	 * has no child.
	 */
	private StringWrapper mTitle;
	private StringWrapper mLink;
	private StringWrapper mCover;
	/**
	 * Holds the same object that newTracks or setTracks placed in the child list;
	 * updateReferenceStrings descends only into a child that is this exact instance.
	 */
	private TidalTracks mTracks;
	private StringWrapper mArtistName;
	private StringWrapper mArtistId;

    public	TidalPlaylist(DefaultModelPart parent)
	{
		super(parent);
	}

	/**
	 * Returns this abstract type rather than getClass(), so a concrete subclass instance reports
	 * the same class unless it overrides this.
	 */
	public	Class	get_ModelPartClass()
	{
		return TidalPlaylist.class;
	}

	/**
	 * Compares by reference, not equals, so a wrapper whose text matches another field still maps
	 * to its own property; a child matching no field falls through to the superclass.
	 */
	public String	get_PropertyName(ModelPart containedChild)
	{
		if (getTitleWrapper() == containedChild)
			return PROPERTY_TITLE;
		if (getLinkWrapper() == containedChild)
			return PROPERTY_LINK;
		if (getCoverWrapper() == containedChild)
			return PROPERTY_COVER;
		if (getTracks() == containedChild)
			return PROPERTY_TRACKS;
		if (getArtistNameWrapper() == containedChild)
			return PROPERTY_ARTISTNAME;
		if (getArtistIdWrapper() == containedChild)
			return PROPERTY_ARTISTID;

		return super.get_PropertyName(containedChild);
	}

	public void	updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
	{
		// A null list marks the top of the walk, so the incoming step is replaced by the root
		// prefix.
		if (parentChildren == null)
		{
			step = "#/";
		}
		Iterator it = getChildren().iterator();
		Map<String, Integer>	elementNames = new HashMap<String, Integer>();
		while (it.hasNext())
		{
			Object	current = it.next();
			if (current instanceof DefaultModelPart)
			{
				DefaultModelPart defaultModelPart = (DefaultModelPart) current;
				String	elementName = defaultModelPart.get_PropertyName();
				int currentElementCount = 0;
				Integer	currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null)
					currentElementCount = currentElementCountInteger.intValue();
				// String.valueOf turns a null step into the text "null" instead of throwing.
				String currentStep = new StringBuilder(String.valueOf(step)).append("/@").append(elementName).toString();
				elementNames.put(elementName, Integer.valueOf(currentElementCount + 1));
				// The type check allows the cast, and the identity check skips a tracks object in
				// the list that is not the one held in mTracks.
				if ((current instanceof TidalTracks) && (getTracks() == current))
				{
					((TidalTracks) current).set_ReferenceString(currentStep);
					((TidalTracks) current).updateReferenceStrings(root, getChildren(), currentStep);
				}
				else
				{
					System.err.println(
							new StringBuilder("Error updating references for ").append(current).append(" in ").
							append(getClass()).toString());
				}
			}
		}
	}

	/**
	 * Qualified element name in the namespace inherited from TidalItem, returned by
	 * get_DefaultName.
	 */
	public	static final QName	DEFAULT_QNAME = new QName("TidalPlaylist", TidalItem.DEFAULT_NAMESPACE);

    public	QName	get_DefaultName()
	{
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//configuration/datasources/tidal/TidalPlaylist";
	}

	/**
	 * Answers with the fixed key "identifier" rather than a yes or no.
	 */
	@Override
	public String hasId()
	{
		return "identifier";
	}

    /**
     * Uses the identifier as display text and falls back to an empty string, so callers never get
     * null.
     */
    @Override
	public String toString()
	{
		String	result = getIdentifier();
		if (result == null)
			result = "";
		return result;
	}

	/**
	 * A fully loaded part refers to itself by get_Id(); only a reference placeholder lets the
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

	/**
	 * Creates the tracks child through the package factory with this playlist as parent, then
	 * installs it with setTracks, so a previous tracks child is replaced at its old index.
	 */
	public	TidalTracks	newTracks()
	{
		TidalTracks	intracks = PackageFactory.newTidalTracks(this);
		setTracks(intracks);
		return intracks;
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
	 * An existing wrapper is updated in place and flagged as changed, keeping the same child
	 * object; only a call with no wrapper yet creates and attaches one. For example, setTitle("a")
	 * then setTitle("b") leaves one child whose value is "b".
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
	 * removal so the new one goes back at that index; with no old wrapper the new one is appended,
	 * and passing null only removes the child.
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

	public	TidalTracks	getTracks()
	{
		return mTracks;
	}

	/**
	 * Keeps the tracks child at the index of the one it replaces and appends when none was set;
	 * the field already holds the new value when remove_Child runs.
	 */
	public	void	setTracks(TidalTracks intracks)
	{
		if (mTracks != intracks)
		{
			int	position = -1;
			if (mTracks != null)
			{
				position = getChildren().indexOf(mTracks);
				mTracks = intracks;
				remove_Child(position, PROPERTY_TRACKS);
			}
			else
				mTracks = intracks;
			if (position > -1)
				add_Child(position, mTracks, PROPERTY_TRACKS);
			else
				add_Child(mTracks, PROPERTY_TRACKS);
		}
	}

	public String getArtistName() {
		return mArtistName != null ? mArtistName.getValue() : null;
	}

	/**
	 * Follows the setTitle rule: update the existing wrapper in place, or create one and attach
	 * it.
	 */
	public void setArtistName(String inartistName) {
		if (mArtistName != null)
		{
			mArtistName.setValue(inartistName);
			mArtistName.set_Changed(true);
		}
		else
			setArtistNameWrapper(new StringWrapper(this, inartistName));
	}

	/**
	 * Like setTitleWrapper, removing and reinserting at the same index keeps the artist name's
	 * place among its siblings.
	 */
	public void setArtistNameWrapper(StringWrapper _ArtistName) {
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

	public StringWrapper getArtistNameWrapper() {
		return mArtistName;
	}

	public String getArtistId() {
		return mArtistId != null ? mArtistId.getValue() : null;
	}

	public void setArtistId(String inartistId) {
		if (mArtistId != null)
		{
			mArtistId.setValue(inartistId);
			mArtistId.set_Changed(true);
		}
		else
			setArtistIdWrapper(new StringWrapper(this, inartistId));
	}

	/**
	 * Same replace-at-index rule as the other wrapper setters, under the artistId key.
	 */
	public void setArtistIdWrapper(StringWrapper _ArtistId) {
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

	public StringWrapper getArtistIdWrapper() {
		return mArtistId;
	}

}
