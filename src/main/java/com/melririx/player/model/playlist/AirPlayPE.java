/*
 * Abstract playlist entry that adds nine wrapped properties: a publish name, volume, a connected
 * flag, total and current progress, and the current album, title, artist and artwork. Each
 * property uses the base entry's scheme. A getter returns a default while no wrapper exists; a
 * value setter changes the existing wrapper or creates and attaches one; a wrapper setter replaces
 * a child at its old index. get_PropertyName checks these nine wrappers first and hands anything
 * else to the base, so a maintainer who adds a property must extend that chain as well as add the
 * three accessors.
 */
package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class AirPlayPE extends AbstractPlaylistEntry
{
	public static final String PROPERTY_CONNECTED = "connected";
	public static final String PROPERTY_PUBLISHNAME = "publishName";
	public static final String PROPERTY_VOLUME = "volume";
	public static final String PROPERTY_TOTALPROGRESS = "totalProgress";
	public static final String PROPERTY_CURRENTALBUM = "currentAlbum";
	public static final String PROPERTY_CURRENTTITLE = "currentTitle";
	public static final String PROPERTY_CURRENTARTIST = "currentArtist";
	public static final String PROPERTY_CURRENTPROGRESS = "currentProgress";
	public static final String PROPERTY_CURRENTARTWORK = "currentArtwork";
	public static final QName DEFAULT_QNAME = new QName( "AirPlayPE", DEFAULT_NAMESPACE );
	
	/**
	 * Every field starts null and becomes a child part only when first set; the string and integer
	 * fields are read-only through getters that supply a default.
	 */
	private StringWrapper mPublishName;
	private IntegerWrapper mVolume;
	private BooleanWrapper mConnected;
	private IntegerWrapper mTotalProgress;
	private StringWrapper mCurrentAlbum;
	private StringWrapper mCurrentTitle;
	private StringWrapper mCurrentArtist;
	private IntegerWrapper mCurrentProgress;
	private StringWrapper mCurrentArtwork;
	
	public AirPlayPE(DefaultModelPart lParent)
	{
		super(lParent);
	}
	
	public Class get_ModelPartClass()
	{
		return AirPlayPE.class;
	}
	
	/**
	 * Each test is a reference check. Passing the volume wrapper stops at the second test and
	 * returns "volume"; passing the inherited ID wrapper matches none of the nine and reaches the
	 * base, which returns "ID"; a child unknown to both levels goes further up the superclass
	 * chain.
	 */
	public String get_PropertyName(ModelPart lContainedChild)
	{
		return (getPublishNameWrapper() == lContainedChild ? PROPERTY_PUBLISHNAME : getVolumeWrapper() == lContainedChild ? PROPERTY_VOLUME : getConnectedWrapper() == lContainedChild ? PROPERTY_CONNECTED : getTotalProgressWrapper() == lContainedChild ? PROPERTY_TOTALPROGRESS : getCurrentAlbumWrapper() == lContainedChild ? PROPERTY_CURRENTALBUM : getCurrentTitleWrapper() == lContainedChild ? PROPERTY_CURRENTTITLE : getCurrentArtistWrapper() == lContainedChild ? PROPERTY_CURRENTARTIST : getCurrentProgressWrapper() == lContainedChild ? PROPERTY_CURRENTPROGRESS : getCurrentArtworkWrapper() == lContainedChild ? PROPERTY_CURRENTARTWORK : super.get_PropertyName( lContainedChild ));
	}
	
	public QName get_DefaultName()
	{
		return DEFAULT_QNAME;
	}
	
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//playlist/AirPlayPE";
	}
	
	public String hasId()
	{
		return PROPERTY_ID;
	}
	
	/**
	 * Repeats the base: a missing ID gives "" instead of null.
	 */
	public String toString()
	{
		String lResult = getID();
		if (lResult == null)
		{
			lResult = "";
		}
		return lResult;
	}
	
	/**
	 * A reference placeholder uses the superclass string; any other entry is referenced by its
	 * framework id.
	 */
	public String get_ReferenceString(ModelPart lReferencer)
	{
		return (is_ReferencePlaceHolder() ? super.get_ReferenceString( lReferencer ) : get_Id());
	}
	
	public void initDefaultValues(ModelPartContainerIf lLocalRoot, ModelPartContainerIf lGlobalRoot)
	{
		super.initDefaultValues( lLocalRoot, lGlobalRoot );
	}
	
	/**
	 * The "MELRIRIX" fallback is only returned, never stored. It is not a child and is not flagged
	 * changed until setPublishName is called.
	 */
	public String getPublishName()
	{
		return (mPublishName != null ? mPublishName.getValue() : "MELRIRIX");
	}
	
	/**
	 * The "MELRIRIX" fallback applies only while no wrapper exists; once one is attached, the
	 * getter returns whatever the wrapper holds.
	 */
	public void setPublishName(String inpublishName)
	{
		if (mPublishName != null)
		{
			mPublishName.setValue( inpublishName );
			mPublishName.set_Changed( true );
		}
		else
		{
			setPublishNameWrapper( new StringWrapper( this, inpublishName ) );
		}
	}
	
	/**
	 * Passing the same wrapper does nothing. A replacement takes the old wrapper's child index, so
	 * child order holds, and a first wrapper is appended. Null removes the property, so
	 * getPublishName falls back to "MELRIRIX" again.
	 */
	public void setPublishNameWrapper(StringWrapper _PublishName)
	{
		if (mPublishName != _PublishName)
		{
			int lPosition = -1;
			if (mPublishName != null)
			{
				// The index is captured before remove_Child so the replacement lands where the old
				// wrapper was, not after the shifted siblings.
				lPosition = getChildren().indexOf( mPublishName );
				remove_Child( lPosition, PROPERTY_PUBLISHNAME );
			}
			mPublishName = _PublishName;
			if (mPublishName != null)
			{
				mPublishName.set_PropertyName( PROPERTY_PUBLISHNAME );
				if (lPosition > -1)
				{
					add_Child( lPosition, mPublishName, PROPERTY_PUBLISHNAME );
				}
				else
				{
					add_Child( mPublishName, PROPERTY_PUBLISHNAME );
				}
			}
		}
	}
	
	public StringWrapper getPublishNameWrapper()
	{
		return mPublishName;
	}
	
	/**
	 * Returns 0 when no wrapper is attached, so an absent volume and a stored 0 read the same;
	 * getVolumeWrapper distinguishes them.
	 */
	public int getVolume()
	{
		return (mVolume != null ? mVolume.getValue() : 0);
	}
	
	/**
	 * Even a call with 0 creates and attaches a wrapper the first time, so the property becomes a
	 * child from then on.
	 */
	public void setVolume(int involume)
	{
		if (mVolume != null)
		{
			mVolume.setValue( involume );
			mVolume.set_Changed( true );
		}
		else
		{
			setVolumeWrapper( new IntegerWrapper( this, involume ) );
		}
	}
	
	/**
	 * Same replace-at-index rule as setPublishNameWrapper; null detaches the volume child.
	 */
	public void setVolumeWrapper(IntegerWrapper _Volume)
	{
		if (mVolume != _Volume)
		{
			int lPosition = -1;
			if (mVolume != null)
			{
				lPosition = getChildren().indexOf( mVolume );
				remove_Child( lPosition, PROPERTY_VOLUME );
			}
			mVolume = _Volume;
			if (mVolume != null)
			{
				mVolume.set_PropertyName( PROPERTY_VOLUME );
				if (lPosition > -1)
				{
					add_Child( lPosition, mVolume, PROPERTY_VOLUME );
				}
				else
				{
					add_Child( mVolume, PROPERTY_VOLUME );
				}
			}
		}
	}
	
	public IntegerWrapper getVolumeWrapper()
	{
		return mVolume;
	}
	
	/**
	 * Reads false until a wrapper is attached.
	 */
	public boolean isConnected()
	{
		return (mConnected != null ? mConnected.getValue() : false);
	}
	
	public void setConnected(boolean inconnected)
	{
		if (mConnected != null)
		{
			mConnected.setValue( inconnected );
			mConnected.set_Changed( true );
		}
		else
		{
			setConnectedWrapper( new BooleanWrapper( this, inconnected ) );
		}
	}
	
	/**
	 * Replacing the connected wrapper keeps its child position; a first wrapper is appended at the
	 * end.
	 */
	public void setConnectedWrapper(BooleanWrapper _Connected)
	{
		if (mConnected != _Connected)
		{
			int lPosition = -1;
			if (mConnected != null)
			{
				lPosition = getChildren().indexOf( mConnected );
				remove_Child( lPosition, PROPERTY_CONNECTED );
			}
			mConnected = _Connected;
			if (mConnected != null)
			{
				mConnected.set_PropertyName( PROPERTY_CONNECTED );
				if (lPosition > -1)
				{
					add_Child( lPosition, mConnected, PROPERTY_CONNECTED );
				}
				else
				{
					add_Child( mConnected, PROPERTY_CONNECTED );
				}
			}
		}
	}
	
	public BooleanWrapper getConnectedWrapper()
	{
		return mConnected;
	}
	
	/**
	 * Defaults to 0 while absent; the value is stored unchecked, so any int, including negatives,
	 * is kept as given.
	 */
	public int getTotalProgress()
	{
		return (mTotalProgress != null ? mTotalProgress.getValue() : 0);
	}
	
	/**
	 * A later call changes the existing wrapper and marks it changed; the first call only attaches
	 * a new one.
	 */
	public void setTotalProgress(int intotalProgress)
	{
		if (mTotalProgress != null)
		{
			mTotalProgress.setValue( intotalProgress );
			mTotalProgress.set_Changed( true );
		}
		else
		{
			setTotalProgressWrapper( new IntegerWrapper( this, intotalProgress ) );
		}
	}
	
	/**
	 * Same replace-at-index rule; passing the wrapper already held does nothing.
	 */
	public void setTotalProgressWrapper(IntegerWrapper _TotalProgress)
	{
		if (mTotalProgress != _TotalProgress)
		{
			int lPosition = -1;
			if (mTotalProgress != null)
			{
				lPosition = getChildren().indexOf( mTotalProgress );
				remove_Child( lPosition, PROPERTY_TOTALPROGRESS );
			}
			mTotalProgress = _TotalProgress;
			if (mTotalProgress != null)
			{
				mTotalProgress.set_PropertyName( PROPERTY_TOTALPROGRESS );
				if (lPosition > -1)
				{
					add_Child( lPosition, mTotalProgress, PROPERTY_TOTALPROGRESS );
				}
				else
				{
					add_Child( mTotalProgress, PROPERTY_TOTALPROGRESS );
				}
			}
		}
	}
	
	public IntegerWrapper getTotalProgressWrapper()
	{
		return mTotalProgress;
	}
	
	/**
	 * Unlike the publish name, a missing album yields null, so callers must handle null.
	 */
	public String getCurrentAlbum()
	{
		return (mCurrentAlbum != null ? mCurrentAlbum.getValue() : null);
	}
	
	public void setCurrentAlbum(String incurrentAlbum)
	{
		if (mCurrentAlbum != null)
		{
			mCurrentAlbum.setValue( incurrentAlbum );
			mCurrentAlbum.set_Changed( true );
		}
		else
		{
			setCurrentAlbumWrapper( new StringWrapper( this, incurrentAlbum ) );
		}
	}
	
	/**
	 * Same replace-at-index rule; null removes the album child and getCurrentAlbum returns null
	 * again.
	 */
	public void setCurrentAlbumWrapper(StringWrapper _CurrentAlbum)
	{
		if (mCurrentAlbum != _CurrentAlbum)
		{
			int lPosition = -1;
			if (mCurrentAlbum != null)
			{
				lPosition = getChildren().indexOf( mCurrentAlbum );
				remove_Child( lPosition, PROPERTY_CURRENTALBUM );
			}
			mCurrentAlbum = _CurrentAlbum;
			if (mCurrentAlbum != null)
			{
				mCurrentAlbum.set_PropertyName( PROPERTY_CURRENTALBUM );
				if (lPosition > -1)
				{
					add_Child( lPosition, mCurrentAlbum, PROPERTY_CURRENTALBUM );
				}
				else
				{
					add_Child( mCurrentAlbum, PROPERTY_CURRENTALBUM );
				}
			}
		}
	}
	
	public StringWrapper getCurrentAlbumWrapper()
	{
		return mCurrentAlbum;
	}
	
	/**
	 * Null while no title wrapper is attached.
	 */
	public String getCurrentTitle()
	{
		return (mCurrentTitle != null ? mCurrentTitle.getValue() : null);
	}
	
	public void setCurrentTitle(String incurrentTitle)
	{
		if (mCurrentTitle != null)
		{
			mCurrentTitle.setValue( incurrentTitle );
			mCurrentTitle.set_Changed( true );
		}
		else
		{
			setCurrentTitleWrapper( new StringWrapper( this, incurrentTitle ) );
		}
	}
	
	/**
	 * Swaps the title child in place when one exists, and appends otherwise.
	 */
	public void setCurrentTitleWrapper(StringWrapper _CurrentTitle)
	{
		if (mCurrentTitle != _CurrentTitle)
		{
			int lPosition = -1;
			if (mCurrentTitle != null)
			{
				lPosition = getChildren().indexOf( mCurrentTitle );
				remove_Child( lPosition, PROPERTY_CURRENTTITLE );
			}
			mCurrentTitle = _CurrentTitle;
			if (mCurrentTitle != null)
			{
				mCurrentTitle.set_PropertyName( PROPERTY_CURRENTTITLE );
				if (lPosition > -1)
				{
					add_Child( lPosition, mCurrentTitle, PROPERTY_CURRENTTITLE );
				}
				else
				{
					add_Child( mCurrentTitle, PROPERTY_CURRENTTITLE );
				}
			}
		}
	}
	
	public StringWrapper getCurrentTitleWrapper()
	{
		return mCurrentTitle;
	}
	
	/**
	 * Null while no artist wrapper is attached.
	 */
	public String getCurrentArtist()
	{
		return (mCurrentArtist != null ? mCurrentArtist.getValue() : null);
	}
	
	public void setCurrentArtist(String incurrentArtist)
	{
		if (mCurrentArtist != null)
		{
			mCurrentArtist.setValue( incurrentArtist );
			mCurrentArtist.set_Changed( true );
		}
		else
		{
			setCurrentArtistWrapper( new StringWrapper( this, incurrentArtist ) );
		}
	}
	
	/**
	 * Same replace-at-index rule as the other wrapper setters, under "currentArtist".
	 */
	public void setCurrentArtistWrapper(StringWrapper _CurrentArtist)
	{
		if (mCurrentArtist != _CurrentArtist)
		{
			int lPosition = -1;
			if (mCurrentArtist != null)
			{
				lPosition = getChildren().indexOf( mCurrentArtist );
				remove_Child( lPosition, PROPERTY_CURRENTARTIST );
			}
			mCurrentArtist = _CurrentArtist;
			if (mCurrentArtist != null)
			{
				mCurrentArtist.set_PropertyName( PROPERTY_CURRENTARTIST );
				if (lPosition > -1)
				{
					add_Child( lPosition, mCurrentArtist, PROPERTY_CURRENTARTIST );
				}
				else
				{
					add_Child( mCurrentArtist, PROPERTY_CURRENTARTIST );
				}
			}
		}
	}
	
	public StringWrapper getCurrentArtistWrapper()
	{
		return mCurrentArtist;
	}
	
	/**
	 * Defaults to 0 when absent; nothing here ties it to totalProgress, so the two values are set
	 * and read independently.
	 */
	public int getCurrentProgress()
	{
		return (mCurrentProgress != null ? mCurrentProgress.getValue() : 0);
	}
	
	/**
	 * The first call attaches a new wrapper; later calls update it and flag it changed.
	 */
	public void setCurrentProgress(int incurrentProgress)
	{
		if (mCurrentProgress != null)
		{
			mCurrentProgress.setValue( incurrentProgress );
			mCurrentProgress.set_Changed( true );
		}
		else
		{
			setCurrentProgressWrapper( new IntegerWrapper( this, incurrentProgress ) );
		}
	}
	
	/**
	 * Same replace-at-index rule; null detaches the current-progress child.
	 */
	public void setCurrentProgressWrapper(IntegerWrapper _CurrentProgress)
	{
		if (mCurrentProgress != _CurrentProgress)
		{
			int lPosition = -1;
			if (mCurrentProgress != null)
			{
				lPosition = getChildren().indexOf( mCurrentProgress );
				remove_Child( lPosition, PROPERTY_CURRENTPROGRESS );
			}
			mCurrentProgress = _CurrentProgress;
			if (mCurrentProgress != null)
			{
				mCurrentProgress.set_PropertyName( PROPERTY_CURRENTPROGRESS );
				if (lPosition > -1)
				{
					add_Child( lPosition, mCurrentProgress, PROPERTY_CURRENTPROGRESS );
				}
				else
				{
					add_Child( mCurrentProgress, PROPERTY_CURRENTPROGRESS );
				}
			}
		}
	}
	
	public IntegerWrapper getCurrentProgressWrapper()
	{
		return mCurrentProgress;
	}
	
	/**
	 * Null while no artwork wrapper is attached; the string is returned exactly as stored.
	 */
	public String getCurrentArtwork()
	{
		return (mCurrentArtwork != null ? mCurrentArtwork.getValue() : null);
	}
	
	public void setCurrentArtwork(String incurrentArtwork)
	{
		if (mCurrentArtwork != null)
		{
			mCurrentArtwork.setValue( incurrentArtwork );
			mCurrentArtwork.set_Changed( true );
		}
		else
		{
			setCurrentArtworkWrapper( new StringWrapper( this, incurrentArtwork ) );
		}
	}
	
	/**
	 * Last wrapper setter; it keeps the child position on replace and appends on first set, like
	 * the other eight.
	 */
	public void setCurrentArtworkWrapper(StringWrapper _CurrentArtwork)
	{
		if (mCurrentArtwork != _CurrentArtwork)
		{
			int lPosition = -1;
			if (mCurrentArtwork != null)
			{
				lPosition = getChildren().indexOf( mCurrentArtwork );
				remove_Child( lPosition, PROPERTY_CURRENTARTWORK );
			}
			mCurrentArtwork = _CurrentArtwork;
			if (mCurrentArtwork != null)
			{
				mCurrentArtwork.set_PropertyName( PROPERTY_CURRENTARTWORK );
				if (lPosition > -1)
				{
					add_Child( lPosition, mCurrentArtwork, PROPERTY_CURRENTARTWORK );
				}
				else
				{
					add_Child( mCurrentArtwork, PROPERTY_CURRENTARTWORK );
				}
			}
		}
	}
	
	/**
	 * Returns the live wrapper that is also the child part, or null when the artwork was never
	 * set.
	 */
	public StringWrapper getCurrentArtworkWrapper()
	{
		return mCurrentArtwork;
	}
}
