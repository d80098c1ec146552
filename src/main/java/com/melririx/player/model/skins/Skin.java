package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Model part for one skin. It holds two strings (name, skinId), two screen sizes, and seven
 * single-valued child parts. Each child property is kept both in its own field and in
 * getChildren() under the matching PROPERTY_ constant.
 */
public abstract class Skin extends MelririxModelPart
{
	/**
	 * Das abstract ModelPart Skin
	 * 
	 */

	/**
	 * the default dom4j QName used for serializing an element of the Skin class
	 */
	public static final QName DEFAULT_QNAME=new QName("Skin", DEFAULT_NAMESPACE);
	/**
	 * The name of the property stage in the meta model 
	 */
	public static final String PROPERTY_STAGE="stage";
	/**
	 * The name of the property container in the meta model 
	 */
	public static final String PROPERTY_CONTAINER="container";
	/**
	 * The name of the property playlist in the meta model 
	 */
	public static final String PROPERTY_PLAYLIST="playlist";
	/**
	 * The name of the property help in the meta model 
	 */
	public static final String PROPERTY_HELP="help";
	/**
	 * The name of the property shop in the meta model 
	 */
	public static final String PROPERTY_SHOP="shop";
	/**
	 * The name of the property trackinfo in the meta model 
	 */
	public static final String PROPERTY_TRACKINFO="trackinfo";
	/**
	 * The name of the property name in the meta model 
	 */
	public static final String PROPERTY_NAME="name";
	/**
	 * The name of the property skinId in the meta model 
	 */
	public static final String PROPERTY_SKINID="skinId";
	/**
	 * The name of the property screenWidth in the meta model 
	 */
	public static final String PROPERTY_SCREENWIDTH="screenWidth";
	/**
	 * The name of the property screenHeight in the meta model 
	 */
	public static final String PROPERTY_SCREENHEIGHT="screenHeight";
	/**
	 * The name of the property itunes in the meta model 
	 */
	public static final String PROPERTY_ITUNES="itunes";
	
	/**
	 * creates the part as child of the given parent
	 */
	public Skin(DefaultModelPart _parent)
	{
		super(_parent);
	}
	
	
	/**
	   * returns the interface type of this modelpart
	   */
	  
	  @Override
	  public Class get_ModelPartClass()
	  {
	    return Skin.class;
	  }// get_ModelPartClass()
	
	/**
	   * returns the name of the property under which the given child is contained
	   */
	  
	  @Override
	  public String get_PropertyName(ModelPart containedChild)
	  {
	    // Matches by identity, in this order, and the first hit wins. A part held as both help and
	    // trackinfo is reported as "help". A part matching no property falls through to the
	    // superclass.
	    return  
	           (getNameWrapper() == containedChild) ? PROPERTY_NAME :
	           (getSkinIdWrapper() == containedChild) ? PROPERTY_SKINID :
	           (getStage() == containedChild) ? PROPERTY_STAGE :
	           (getContainer() == containedChild) ? PROPERTY_CONTAINER :
	           (getPlaylist() == containedChild) ? PROPERTY_PLAYLIST :
	           (getHelp() == containedChild) ? PROPERTY_HELP :
	           (getShop() == containedChild) ? PROPERTY_SHOP :
	           (getTrackinfo() == containedChild) ? PROPERTY_TRACKINFO :
	           (getScreenWidthWrapper() == containedChild) ? PROPERTY_SCREENWIDTH :
	           (getScreenHeightWrapper() == containedChild) ? PROPERTY_SCREENHEIGHT :
	           (getItunes() == containedChild) ? PROPERTY_ITUNES :
	            super.get_PropertyName( containedChild );
	  } // get_PropertyName
	  
	  /**
	   * updates the reference strings of the contained ModelPart elements and passes the update on to them
	   */
	  
	  @SuppressWarnings("unchecked")
	  public void updateReferenceStrings( MelririxModelPart _root, List _parentChildren, String _context )
	  {
	    // A null parent list marks this skin as the root of the update, so paths start at "#/".
	    // Otherwise the caller's context is extended.
	    if( _parentChildren == null )
	    {
	      _context = "#/";
	    }
	    
	    Iterator it = getChildren().iterator();
	    Map<String, Integer> thePropertyNameMap = new HashMap<String, Integer>();
	    while( it.hasNext() )
	    {
	      Object child = it.next();
	      if( child instanceof DefaultModelPart )
	      {
	        String propName = ((DefaultModelPart)child).get_PropertyName();
	        
	        Integer theIntWrapper = thePropertyNameMap.get( propName );
	        int theCurrentCount = 0;
	        if( theIntWrapper != null )
	          theCurrentCount = theIntWrapper.intValue();
	        
	        // The path is the context plus the child's property name. From the root, the stage
	        // child gets "#//@stage". Under a Skins list it gets something like
	        // "#//@skin.1/@stage".
	        String theRefString = _context + "/@" + propName;
	        thePropertyNameMap.put( propName, new Integer( theCurrentCount+1 ) );
	        
	        // Each branch needs both the type and identity with the role's field. A part of the
	        // right type held outside that role is not matched. The help test runs before the
	        // trackinfo test, and both roles hold a HelpDialog.
	        if( (child instanceof StageSettings) && (getStage() == child) )
	        {
	          ((StageSettings)child).set_ReferenceString( theRefString );
	          ((StageSettings)child).updateReferenceStrings( _root, getChildren(), theRefString );
	        }
	        else if( (child instanceof ContainerSettings) && (getContainer() == child) )
	        {
	          ((ContainerSettings)child).set_ReferenceString( theRefString );
	          ((ContainerSettings)child).updateReferenceStrings( _root, getChildren(), theRefString );
	        }
	        else if( (child instanceof PlaylistSettings) && (getPlaylist() == child) )
	        {
	          ((PlaylistSettings)child).set_ReferenceString( theRefString );
	          ((PlaylistSettings)child).updateReferenceStrings( _root, getChildren(), theRefString );
	        }
	        else if( (child instanceof HelpDialog) && (getHelp() == child) )
	        {
	          ((HelpDialog)child).set_ReferenceString( theRefString );
	          ((HelpDialog)child).updateReferenceStrings( _root, getChildren(), theRefString );
	        }
	        else if( (child instanceof ShopDialog) && (getShop() == child) )
	        {
	          ((ShopDialog)child).set_ReferenceString( theRefString );
	          ((ShopDialog)child).updateReferenceStrings( _root, getChildren(), theRefString );
	        }
	        else if( (child instanceof HelpDialog) && (getTrackinfo() == child) )
	        {
	          ((HelpDialog)child).set_ReferenceString( theRefString );
	          ((HelpDialog)child).updateReferenceStrings( _root, getChildren(), theRefString );
	        }
	        else if( (child instanceof ITunesDialog) && (getItunes() == child) )
	        {
	          ((ITunesDialog)child).set_ReferenceString( theRefString );
	          ((ITunesDialog)child).updateReferenceStrings( _root, getChildren(), theRefString );
	        }
	        else
	        {
	          // A child matching no role is only reported on stderr. Its reference string is left
	          // unchanged and the loop goes on.
	          System.err.println("Error updating references for "+child+" in "+getClass());
	        }
	      }
	    }
	  }
	  
  /**
   * returns the constant default QName of this part
   */
	
  @Override
  public QName get_DefaultName()
  {
      return DEFAULT_QNAME;
  } // get_DefaultName()

	/**
	   * returns the name of the meta class in the meta model
	   */
	  
	  @Override
	  public String get_EClassName()
	  {
	    return "http://www.airsuite.de#//skins/Skin";
	  }  // get_EClassName()


  /**
   * returns the class in which the identifier property of this part is defined
   * @return the class defining the identifier property
   */
  
  @Override
  public Class get_IdDefinedIn()
  {
    return Skin.class;  
  } // get_IdDefinedIn()


  /**
   * returns the name of the id property of this part
   * @return the name of the id property
   */
  
	@Override
  public String hasId()
  {
    // Must stay equal to PROPERTY_SKINID, the property the id is read from.
    return "skinId";
  } // hasId()
	
	/**
	 * returns a readable string for this part
	 * @return the readable string describing this part
	 */                                   

  @Override
  public String toString()
  {
    // Never returns null. A skin without a skinId prints as "".
    String s = getSkinId();
    return (s == null)? "" : s;
  } // toString()
  
  /**
   * returns the reference string, which is used when this part references another part.
   * @return the reference string value of this part
   */
  
  
  @Override
  public String get_ReferenceString(ModelPart _referencer)
  {
    // Placeholders use the superclass reference. Real skins are referenced by get_Id(), not by a
    // path.
    return is_ReferencePlaceHolder() ? super.get_ReferenceString( _referencer ) : get_Id();
  } // get_ReferenceString(...)
  

	/**
	 * creates a new object stage serving as container and child of the current object and stores it in the role stage.
	 * @return the new created child object
	 */
  
  public StageSettings newStage()
  {
    // The factory creates the part with this skin as parent. setStage then replaces any stage
    // already held, at the same child position.
    StageSettings instage = PackageFactory.newStageSettings( this );
    setStage( instage );
    return instage;
  } // newStage()
	/**
	 * creates a new object container serving as container and child of the current object and stores it in the role container.
	 * @return the new created child object
	 */
  
  public ContainerSettings newContainer()
  {
    ContainerSettings incontainer = PackageFactory.newContainerSettings( this );
    setContainer( incontainer );
    return incontainer;
  } // newContainer()
	/**
	 * creates a new object playlist serving as container and child of the current object and stores it in the role playlist.
	 * @return the new created child object
	 */
  
  public PlaylistSettings newPlaylist()
  {
    PlaylistSettings inplaylist = PackageFactory.newPlaylistSettings( this );
    setPlaylist( inplaylist );
    return inplaylist;
  } // newPlaylist()
	/**
	 * creates a new object help serving as container and child of the current object and stores it in the role help.
	 * @return the new created child object
	 */
  
  public HelpDialog newHelp()
  {
    HelpDialog inhelp = PackageFactory.newHelpDialog( this );
    setHelp( inhelp );
    return inhelp;
  } // newHelp()
	/**
	 * creates a new object shop serving as container and child of the current object and stores it in the role shop.
	 * @return the new created child object
	 */
  
  public ShopDialog newShop()
  {
    ShopDialog inshop = PackageFactory.newShopDialog( this );
    setShop( inshop );
    return inshop;
  } // newShop()
	/**
	 * creates a new object trackinfo serving as container and child of the current object and stores it in the role trackinfo.
	 * @return the new created child object
	 */
  
  public HelpDialog newTrackinfo()
  {
    // Trackinfo is built with the same factory method as help. The two roles differ only by field
    // and property name.
    HelpDialog intrackinfo = PackageFactory.newHelpDialog( this );
    setTrackinfo( intrackinfo );
    return intrackinfo;
  } // newTrackinfo()
	/**
	 * creates a new object itunes serving as container and child of the current object and stores it in the role itunes.
	 * @return the new created child object
	 */
  
  public ITunesDialog newItunes()
  {
    ITunesDialog initunes = PackageFactory.newITunesDialog( this );
    setItunes( initunes );
    return initunes;
  } // newItunes()

	/**
	 * initializes the default values of the modelpart
	 * @param _local
	 *          the local root
	 * @param _global
	 *          the global root
	 */
  
  
  @Override
  public void initDefaultValues(ModelPartContainerIf _local, ModelPartContainerIf _global)
  {
    super.initDefaultValues(_local, _global);
  }  // initDefaultValues(...)
  
  /**
   * typesafe getter method for property name
   * @return property value if available, null otherwise
   */
  
  private StringWrapper mName;
  
  public String getName()
  {
    // Null only when no wrapper exists. A wrapper holding null also gives null.
    return (mName == null) ? null : mName.getValue();
  }// getName
  
  /**
   * genericSetter Method for property name
   * @param _Name the new simple content String to store for property name
   */
  
  public void setName( String _Name )
  {
    // An existing wrapper is updated in place and flagged as changed, so its child position and
    // identity stay the same. setName(null) keeps the wrapper and stores null in it. Without a
    // wrapper, a new one is created and attached as a child.
    if( mName != null )
    {
      mName.setValue( _Name );
      mName.set_Changed( true );
    }
    else
    {
      setNameWrapper( new StringWrapper( this, _Name ) );
    }// if mName
  } // setName(...)
  
  /**
   * typesafe setter method for property name
   */
  
  public void setNameWrapper( StringWrapper _Name)
  {
    // Setting the same wrapper again is a no-op, so it is not removed and re-added. Passing null
    // detaches the current wrapper and leaves mName null.
    if( mName != _Name )
    {
      int thePosition = -1;
      if( mName != null )
      {
        // The index is read before removal, because the wrapper cannot be found in the list after
        // remove_Child.
        thePosition = getChildren().indexOf( (ModelPart)mName );
        remove_Child( thePosition,PROPERTY_NAME );
      }
      mName = _Name;
      if( mName != null )
      {
        mName.set_PropertyName( PROPERTY_NAME );
        // A replacement takes the old wrapper's place in getChildren(). A first-time wrapper is
        // appended.
        if( thePosition > -1 )
        {
          add_Child( thePosition, mName, PROPERTY_NAME );
        }
        else
        {
          add_Child( mName, PROPERTY_NAME );
        }
      }
    }
  } // setNameWrapper(...)
  
  /**
   * typesafe getter for property name
   * @return the wrapper of the property, or null
   */
  
  public StringWrapper getNameWrapper()
  {
    return mName;
  }// getNameWrapper()
  
  private StringWrapper mSkinId;
  
  public String getSkinId()
  {
    return (mSkinId == null) ? null : mSkinId.getValue();
  }// getSkinId
  
  /**
   * genericSetter Method for property skinId
   * @param _SkinId the new simple content String to store for property skinId
   */
  
  public void setSkinId( String _SkinId )
  {
    if( mSkinId != null )
    {
      mSkinId.setValue( _SkinId );
      mSkinId.set_Changed( true );
    }
    else
    {
      setSkinIdWrapper( new StringWrapper( this, _SkinId ) );
    }// if mSkinId
  } // setSkinId(...)
  
  /**
   * typesafe setter method for property skinId
   */
  
  public void setSkinIdWrapper( StringWrapper _SkinId)
  {
    // Same replace-in-place rules as setNameWrapper, for skinId.
    if( mSkinId != _SkinId )
    {
      int thePosition = -1;
      if( mSkinId != null )
      {
        thePosition = getChildren().indexOf( (ModelPart)mSkinId );
        remove_Child( thePosition,PROPERTY_SKINID );
      }
      mSkinId = _SkinId;
      if( mSkinId != null )
      {
        mSkinId.set_PropertyName( PROPERTY_SKINID );
        if( thePosition > -1 )
        {
          add_Child( thePosition, mSkinId, PROPERTY_SKINID );
        }
        else
        {
          add_Child( mSkinId, PROPERTY_SKINID );
        }
      }
    }
  } // setSkinIdWrapper(...)
  
  /**
   * typesafe getter for property skinId
   * @return the wrapper of the property, or null
   */
  
  public StringWrapper getSkinIdWrapper()
  {
    return mSkinId;
  }// getSkinIdWrapper()
  
  
	private StageSettings mStage;
	/**
	 * getter for property stage
	 */
	
  public StageSettings getStage()
  {
    return mStage;
  } // getStage()
  
  	/**
	 * generic setter for property stage
	 * @param instage - the new aggregated child to store in stage
	 */
  
  public void setStage( StageSettings instage )
  {
    // Same position-preserving replacement as the wrapper setters. The old child's index decides
    // whether the new one is inserted there or appended.
    if( mStage != instage )
    {
      int thePosition = -1;
      if( mStage != null )
      {
        thePosition = getChildren().indexOf( mStage );
        // Unlike the wrapper setters, the field already holds the new child when remove_Child
        // runs.
        mStage = instage;
        remove_Child( thePosition, PROPERTY_STAGE );
      }
      else 
      {
        mStage = instage; 
      }
      if( thePosition > -1 )
      {
        add_Child( thePosition, mStage, PROPERTY_STAGE );
      }
      else
      {
        add_Child( mStage, PROPERTY_STAGE );
      }
    }
  } // setStage()
	private ContainerSettings mContainer;
	/**
	 * getter for property container
	 */
	
  public ContainerSettings getContainer()
  {
    return mContainer;
  } // getContainer()
  
  	/**
	 * generic setter for property container
	 * @param incontainer - the new aggregated child to store in container
	 */
  
  public void setContainer( ContainerSettings incontainer )
  {
    // Same steps as setStage, for container.
    if( mContainer != incontainer )
    {
      int thePosition = -1;
      if( mContainer != null )
      {
        thePosition = getChildren().indexOf( mContainer );
        mContainer = incontainer;
        remove_Child( thePosition, PROPERTY_CONTAINER );
      }
      else 
      {
        mContainer = incontainer; 
      }
      if( thePosition > -1 )
      {
        add_Child( thePosition, mContainer, PROPERTY_CONTAINER );
      }
      else
      {
        add_Child( mContainer, PROPERTY_CONTAINER );
      }
    }
  } // setContainer()
	private PlaylistSettings mPlaylist;
	/**
	 * getter for property playlist
	 */
	
  public PlaylistSettings getPlaylist()
  {
    return mPlaylist;
  } // getPlaylist()
  
  	/**
	 * generic setter for property playlist
	 * @param inplaylist - the new aggregated child to store in playlist
	 */
  
  public void setPlaylist( PlaylistSettings inplaylist )
  {
    // Same steps as setStage, for playlist.
    if( mPlaylist != inplaylist )
    {
      int thePosition = -1;
      if( mPlaylist != null )
      {
        thePosition = getChildren().indexOf( mPlaylist );
        mPlaylist = inplaylist;
        remove_Child( thePosition, PROPERTY_PLAYLIST );
      }
      else 
      {
        mPlaylist = inplaylist; 
      }
      if( thePosition > -1 )
      {
        add_Child( thePosition, mPlaylist, PROPERTY_PLAYLIST );
      }
      else
      {
        add_Child( mPlaylist, PROPERTY_PLAYLIST );
      }
    }
  } // setPlaylist()
	private HelpDialog mHelp;
	/**
	 * getter for property help
	 */
	
  public HelpDialog getHelp()
  {
    return mHelp;
  } // getHelp()
  
  	/**
	 * generic setter for property help
	 * @param inhelp - the new aggregated child to store in help
	 */
  
  public void setHelp( HelpDialog inhelp )
  {
    // Same steps as setStage, for help.
    if( mHelp != inhelp )
    {
      int thePosition = -1;
      if( mHelp != null )
      {
        thePosition = getChildren().indexOf( mHelp );
        mHelp = inhelp;
        remove_Child( thePosition, PROPERTY_HELP );
      }
      else 
      {
        mHelp = inhelp; 
      }
      if( thePosition > -1 )
      {
        add_Child( thePosition, mHelp, PROPERTY_HELP );
      }
      else
      {
        add_Child( mHelp, PROPERTY_HELP );
      }
    }
  } // setHelp()
	private ShopDialog mShop;
	/**
	 * getter for property shop
	 */
	
  public ShopDialog getShop()
  {
    return mShop;
  } // getShop()
  
  	/**
	 * generic setter for property shop
	 * @param inshop - the new aggregated child to store in shop
	 */
  
  public void setShop( ShopDialog inshop )
  {
    // Same steps as setStage, for shop.
    if( mShop != inshop )
    {
      int thePosition = -1;
      if( mShop != null )
      {
        thePosition = getChildren().indexOf( mShop );
        mShop = inshop;
        remove_Child( thePosition, PROPERTY_SHOP );
      }
      else 
      {
        mShop = inshop; 
      }
      if( thePosition > -1 )
      {
        add_Child( thePosition, mShop, PROPERTY_SHOP );
      }
      else
      {
        add_Child( mShop, PROPERTY_SHOP );
      }
    }
  } // setShop()
	private HelpDialog mTrackinfo;
	/**
	 * getter for property trackinfo
	 */
	
  public HelpDialog getTrackinfo()
  {
    return mTrackinfo;
  } // getTrackinfo()
  
  	/**
	 * generic setter for property trackinfo
	 * @param intrackinfo - the new aggregated child to store in trackinfo
	 */
  
  public void setTrackinfo( HelpDialog intrackinfo )
  {
    // Same steps as setStage, for trackinfo.
    if( mTrackinfo != intrackinfo )
    {
      int thePosition = -1;
      if( mTrackinfo != null )
      {
        thePosition = getChildren().indexOf( mTrackinfo );
        mTrackinfo = intrackinfo;
        remove_Child( thePosition, PROPERTY_TRACKINFO );
      }
      else 
      {
        mTrackinfo = intrackinfo; 
      }
      if( thePosition > -1 )
      {
        add_Child( thePosition, mTrackinfo, PROPERTY_TRACKINFO );
      }
      else
      {
        add_Child( mTrackinfo, PROPERTY_TRACKINFO );
      }
    }
  } // setTrackinfo()

  private IntegerWrapper mScreenWidth;
  
  public int getScreenWidth()
  {
    // Without a wrapper the width reads as 1024. Once set, the stored value is used, even 0.
    // Removing the wrapper with setScreenWidthWrapper(null) brings back 1024.
    return (mScreenWidth == null) ? 1024 : mScreenWidth.getValue();
  }// getScreenWidth
  
  /**
   * genericSetter Method for property screenWidth
   * @param _ScreenWidth the new simple content int to store for property screenWidth
   */
  
  public void setScreenWidth( int _ScreenWidth )
  {
    // Updates the existing wrapper in place and flags it as changed. The first call creates and
    // attaches a wrapper, so the 1024 default stops applying.
    if( mScreenWidth != null )
    {
      mScreenWidth.setValue( _ScreenWidth );
      mScreenWidth.set_Changed( true );
    }
    else
    {
      setScreenWidthWrapper( new IntegerWrapper( this, _ScreenWidth ) );
    }// if mScreenWidth
  } // setScreenWidth(...)
  
  /**
   * typesafe setter method for property screenWidth
   */
  
  public void setScreenWidthWrapper( IntegerWrapper _ScreenWidth)
  {
    // Same replace-in-place rules as setNameWrapper, for screenWidth.
    if( mScreenWidth != _ScreenWidth )
    {
      int thePosition = -1;
      if( mScreenWidth != null )
      {
        thePosition = getChildren().indexOf( (ModelPart)mScreenWidth );
        remove_Child( thePosition,PROPERTY_SCREENWIDTH );
      }
      mScreenWidth = _ScreenWidth;
      if( mScreenWidth != null )
      {
        mScreenWidth.set_PropertyName( PROPERTY_SCREENWIDTH );
        if( thePosition > -1 )
        {
          add_Child( thePosition, mScreenWidth, PROPERTY_SCREENWIDTH );
        }
        else
        {
          add_Child( mScreenWidth, PROPERTY_SCREENWIDTH );
        }
      }
    }
  } // setScreenWidthWrapper(...)
  
  /**
   * typesafe getter for property screenWidth
   * @return the wrapper of the property, or null
   */
  
  public IntegerWrapper getScreenWidthWrapper()
  {
    return mScreenWidth;
  }// getScreenWidthWrapper()
  
  
  private IntegerWrapper mScreenHeight;
  
  public int getScreenHeight()
  {
    // Without a wrapper the height reads as 768. Once set, the stored value is used. Removing the
    // wrapper brings back 768.
    return (mScreenHeight == null) ? 768 : mScreenHeight.getValue();
  }// getScreenHeight
  
  /**
   * genericSetter Method for property screenHeight
   * @param _ScreenHeight the new simple content int to store for property screenHeight
   */
  
  public void setScreenHeight( int _ScreenHeight )
  {
    if( mScreenHeight != null )
    {
      mScreenHeight.setValue( _ScreenHeight );
      mScreenHeight.set_Changed( true );
    }
    else
    {
      setScreenHeightWrapper( new IntegerWrapper( this, _ScreenHeight ) );
    }// if mScreenHeight
  } // setScreenHeight(...)
  
  /**
   * typesafe setter method for property screenHeight
   */
  
  public void setScreenHeightWrapper( IntegerWrapper _ScreenHeight)
  {
    // Same replace-in-place rules as setNameWrapper, for screenHeight.
    if( mScreenHeight != _ScreenHeight )
    {
      int thePosition = -1;
      if( mScreenHeight != null )
      {
        thePosition = getChildren().indexOf( (ModelPart)mScreenHeight );
        remove_Child( thePosition,PROPERTY_SCREENHEIGHT );
      }
      mScreenHeight = _ScreenHeight;
      if( mScreenHeight != null )
      {
        mScreenHeight.set_PropertyName( PROPERTY_SCREENHEIGHT );
        if( thePosition > -1 )
        {
          add_Child( thePosition, mScreenHeight, PROPERTY_SCREENHEIGHT );
        }
        else
        {
          add_Child( mScreenHeight, PROPERTY_SCREENHEIGHT );
        }
      }
    }
  } // setScreenHeightWrapper(...)
  
  /**
   * typesafe getter for property screenHeight
   * @return the wrapper of the property, or null
   */
  
  public IntegerWrapper getScreenHeightWrapper()
  {
    return mScreenHeight;
  }// getScreenHeightWrapper()
  
  
	private ITunesDialog mItunes;
	/**
	 * getter for property itunes
	 */
	
  public ITunesDialog getItunes()
  {
    return mItunes;
  } // getItunes()
  
  	/**
	 * generic setter for property itunes
	 * @param initunes - the new aggregated child to store in itunes
	 */
  
  public void setItunes( ITunesDialog initunes )
  {
    // Same steps as setStage, for itunes.
    if( mItunes != initunes )
    {
      int thePosition = -1;
      if( mItunes != null )
      {
        thePosition = getChildren().indexOf( mItunes );
        mItunes = initunes;
        remove_Child( thePosition, PROPERTY_ITUNES );
      }
      else 
      {
        mItunes = initunes; 
      }
      if( thePosition > -1 )
      {
        add_Child( thePosition, mItunes, PROPERTY_ITUNES );
      }
      else
      {
        add_Child( mItunes, PROPERTY_ITUNES );
      }
    }
  } // setItunes()
  
  
}// class
