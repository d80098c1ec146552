package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * A genre item with title, link and cover strings and a list of radios. Each radio is held both in
 * mRadio and in the model's children list.
 */
public abstract class DeezerGenre extends DeezerItem {
	
	public static final String PROPERTY_COVER = "cover";
 	public static final String PROPERTY_RADIO = "radio";
	public static final String PROPERTY_LINK = "link";
	public static final String PROPERTY_TITLE = "title";
	public static final QName DEFAULT_QNAME = new QName("DeezerGenre", DeezerItem.DEFAULT_NAMESPACE);
    
    public DeezerGenre(final DefaultModelPart inParent) {
        super(inParent);
    }
  
    @SuppressWarnings("unchecked")
	@Override
	public Class get_ModelPartClass() {
        return DeezerGenre.class;
    }
    
    @Override
    public String get_PropertyName( final ModelPart inContainedChild ) {
      final String result;

      if( this.getTitleWrapper() == inContainedChild ) {
        result = PROPERTY_TITLE;
      } else if( this.getLinkWrapper() == inContainedChild ) {
        result = PROPERTY_LINK;
      } else if( this.getCoverWrapper() == inContainedChild ) {
        result = PROPERTY_COVER;
      } else if( this.getRadio().contains(inContainedChild) ) {
        result = PROPERTY_RADIO;
      } else {
        result = super.get_PropertyName(inContainedChild);
      }
      return result;
    }

    public void updateReferenceStrings(final MelririxModelPart inRoot, final List inParentChildren, String inReferenceString) {
      String referenceString; 

      // A null parent-children list marks this genre as the root, so paths start at "#/" and
      // inReferenceString is ignored.
      if( inParentChildren == null ) {
        referenceString = "#/";
      } else {
        referenceString = inReferenceString;
      }
      Object current;
      String elementName;
      Iterator iter = getChildren().iterator();
      final Map propertyNames = new HashMap();
      while( iter.hasNext() ) {
        current = iter.next();
        if( current instanceof DefaultModelPart ) {
          elementName = ((DefaultModelPart)current).get_PropertyName();
          // Counts are kept per property name, so a title or cover child placed between radios
          // does not shift the radio indices.
          Integer currentElementCountInteger = (Integer)propertyNames.get(elementName);
          int currentElementCount = 0; 
          if( currentElementCountInteger != null ) {
            currentElementCount = currentElementCountInteger.intValue();
          }
          final String currentStep = referenceString + "/@" + elementName;
          // The count is bumped before the radio check, so every model-part child advances the
          // index of its own property group.
          propertyNames.put(elementName,Integer.valueOf(currentElementCount+1));
  
          // only update reference strings of radios actually contained in this genre
          if( current instanceof DeezerRadio && getRadio().contains(current) ) {
            ((DeezerRadio)current).set_ReferenceString(currentStep+"."+currentElementCount);
            ((DeezerRadio)current).updateReferenceStrings(inRoot,getChildren(),currentStep+"."+currentElementCount);
          } else {
            System.err.println("Error updating references for "+(current+" in "+getClass()));
          }
        }
      }
    }

    @Override
    public QName get_DefaultName() {
      return DEFAULT_QNAME;
    } 

    @Override
    public String get_EClassName() {
      return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerGenre";
    }

    @Override
    public String hasId() {
      return PROPERTY_IDENTIFIER;
    }

    /**
     * Returns a string representation of this DeezerGenre.
     * @return String -
     */
    @Override
    public String toString() {
      String result = getIdentifier();
      if( result == null ) {
        result = "";
      }
      return result;
    }
    
    @Override
    public String get_ReferenceString(final ModelPart inReferencer) {
      final String result;

      if( !is_ReferencePlaceHolder() ) {
        result = get_Id();
      } else {
        result = super.get_ReferenceString(inReferencer);
      }
      return result;
    }
    
    /**
     * The radio is created by the factory with this genre as parent, then attached through
     * addRadio so it enters both mRadio and the children list.
     */
    public DeezerRadio newRadio() {
      // create the radio
      final DeezerRadio inradio =  PackageFactory.newDeezerRadio(this); 
    
      // and add to container
      addRadio(inradio);
      return inradio;
    }   
    
    @Override
    public void initDefaultValues(final ModelPartContainerIf inLocalRoot, final ModelPartContainerIf inGlobalRoot) {
      super.initDefaultValues(inLocalRoot,inGlobalRoot);
    }

    /**
     * Returns the value of field title.
     * @return the value
     */
    public String getTitle() {
      // Returns null while no title wrapper exists. Link and cover behave the same way.
      return mTitle != null ? mTitle.getValue() : null;
    }

    /**
     * Sets the value of field title.
     * @param inTitle - the value to set.
     */
    public void setTitle( final String inTitle ) {
      if( mTitle != null ) {
        mTitle.setValue(inTitle);
        mTitle.set_Changed(true);
      } else {
        setTitleWrapper(new StringWrapper(this,inTitle));
      }
    }

    /**
     * Sets the ModelPart of field title.
     * @param inTitle - the value to set.
     */
    public void setTitleWrapper( final StringWrapper inTitle ) {
      // Replacing keeps the new wrapper at the old one's index among the children, and a first set
      // appends. Passing null detaches the title and leaves getTitle returning null.
      if( mTitle != inTitle ) {
        final int position;
          if( mTitle != null ) {
          position = getChildren().indexOf(mTitle);
          remove_Child(position,PROPERTY_TITLE);
        } else {
          position = -1;
        }
        
        mTitle = inTitle;
        if( mTitle != null ) {
          mTitle.set_PropertyName(PROPERTY_TITLE);
          
          if( position > -1 ) {
            add_Child(position,mTitle,PROPERTY_TITLE);
          } else {
            add_Child(mTitle,PROPERTY_TITLE);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field title.
     * @return the value
     */
    public StringWrapper getTitleWrapper() {
      return mTitle;
    }
    
    /**
     * Returns the value of field Link.
     * @return the value
     */
    public String getLink() {
      return mLink != null ? mLink.getValue() : null;
    }

    /**
     * Sets the value of field Link.
     * @param inLink - the value to set.
     */
    public void setLink( final String inLink ) {
      if( mLink != null ) {
        mLink.setValue(inLink);
        mLink.set_Changed(true);
      } else {
        setLinkWrapper(new StringWrapper(this,inLink));
      }
    }

    /**
     * Sets the ModelPart of field Link.
     * @param inLink - the value to set.
     */
    public void setLinkWrapper( final StringWrapper inLink ) {
      if( mLink != inLink ) {
        final int position;
          if( mLink != null ) {
          position = getChildren().indexOf(mLink);
          remove_Child(position,PROPERTY_LINK);
        } else {
          position = -1;
        }
        
        mLink = inLink;
        if( mLink != null ) {
          mLink.set_PropertyName(PROPERTY_LINK);
          
          if( position > -1 ) {
            add_Child(position,mLink,PROPERTY_LINK);
          } else {
            add_Child(mLink,PROPERTY_LINK);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field Link.
     * @return the value
     */
    public StringWrapper getLinkWrapper() {
      return mLink;
    }
    
    /**
     * Returns the value of field cover.
     * @return the value
     */
    public String getCover() {
      return mCover != null ? mCover.getValue() : null;
    }

    /**
     * Sets the value of field cover.
     * @param inCover - the value to set.
     */
    public void setCover( final String inCover ) {
      if( mCover != null ) {
        mCover.setValue(inCover);
        mCover.set_Changed(true);
      } else {
        setCoverWrapper(new StringWrapper(this,inCover));
      }
    }

    /**
     * Sets the ModelPart of field cover.
     * @param inCover - the value to set.
     */
    public void setCoverWrapper( final StringWrapper inCover ) {
      if( mCover != inCover ) {
        final int position;
          if( mCover != null ) {
          position = getChildren().indexOf(mCover);
          remove_Child(position,PROPERTY_COVER);
        } else {
          position = -1;
        }
        
        mCover = inCover;
        if( mCover != null ) {
          mCover.set_PropertyName(PROPERTY_COVER);
          
          if( position > -1 ) {
            add_Child(position,mCover,PROPERTY_COVER);
          } else {
            add_Child(mCover,PROPERTY_COVER);
          }
        }
      }
    }

    /**
     * Returns the ModelPart of field cover.
     * @return the value
     */
    public StringWrapper getCoverWrapper() {
      return mCover;
    }
    
    /**
     * Returns the value of field Radio.
     * @return the value
     */
    public List<DeezerRadio> getRadio() {
      // initialize container field
      if( mRadio == null ) {
        // The list is created on first access, so callers never see null and can call contains or
        // indexOf directly.
        mRadio = new LinkedList<DeezerRadio>();
      }
      return mRadio;
    }

    /**
     * Adds a radio to field Radio.
     * @param inRadio - the radio to add.
     */
    public void addRadio( final DeezerRadio inRadio ) {
      // Passes the lazily created list, so add_Part always gets a non-null target.
      add_Part(this,inRadio,getRadio(),PROPERTY_RADIO);
    }

    /**
     * Removes a radio from field Radio.
     * @param inRadio - the radio to remove.
     * @return the former index of the radio, or -1
     */
    public int removeRadio( final DeezerRadio inRadio ) {
      // Returns the radio's index in mRadio before removal. The result is -1 for null or for a
      // radio not held by this genre, and in that case nothing is removed.
      final int position;
      if( inRadio != null ) {
        position = getRadio().indexOf(inRadio);
        if( position > -1 ) {
          getRadio().remove(inRadio);
          remove_Child(inRadio,PROPERTY_RADIO);
        }
      } else {
        position = -1;
      }
      return position;
    }

    private StringWrapper mLink;
	private List<DeezerRadio> mRadio;
	private StringWrapper mTitle;
	private StringWrapper mCover;
}
