package com.melririx.player.model.action;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.skins.AbstractDialogSettings;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Abstract model part for an action that opens a dialog. Each wrapper property is held twice, in
 * its field and as a child under its property name, so the setters must keep both in step.
 */
public abstract class OpenDialogAction extends AbstractAction {
	private StringWrapper mViewConrollerId;
	private StringWrapper mStoryBoardName;
	private BooleanWrapper mSkipDialog;
	/**
	 * Created on first access through getDirectPlaylistEntries, so read it only through that
	 * getter.
	 */
	private List<AbstractPlaylistEntry> mDirectPlaylistEntries;
	private AbstractDialogSettings mSkinSettings;
	
	/** Constant for the "storyBoardName" property name. */
  public static final String PROPERTY_STORYBOARDNAME = "storyBoardName";
  /** Constant for the "viewConrollerId" property name. */
  public static final String PROPERTY_VIEWCONROLLERID = "viewConrollerId";
  /** Constant for the "skipDialog" property name. */
  public static final String PROPERTY_SKIPDIALOG = "skipDialog";
  /** Constant for the "directPlaylistEntries" property name. */
  public static final String PROPERTY_DIRECTPLAYLISTENTRIES = "directPlaylistEntries";
  /** Constant for the "skinSettings" property name. */
  public static final String PROPERTY_SKINSETTINGS = "skinSettings";
	
  /** Constant for the QName of the "OpenDialogAction" object. */
  public static final QName DEFAULT_QNAME = new QName("OpenDialogAction", AbstractAction.DEFAULT_NAMESPACE);
  
	public OpenDialogAction(DefaultModelPart aContainer) {
		super(aContainer);
	}

	@Override
	public Class get_ModelPartClass() {
		return OpenDialogAction.class;
	}

	@Override
	public String get_PropertyName(ModelPart aContainedChild) {
		// Wrappers are matched by identity, not equals. Playlist entries go through List.contains,
		// which uses equals. Any child that matches none of these falls through to the superclass.
		return (getStoryBoardNameWrapper() == aContainedChild)
	        ? PROPERTY_STORYBOARDNAME
	        : (getViewConrollerIdWrapper() == aContainedChild)
	          ? PROPERTY_VIEWCONROLLERID
	          : (getSkipDialogWrapper() == aContainedChild)
	            ? PROPERTY_SKIPDIALOG
	            : getDirectPlaylistEntries().contains(aContainedChild) 
	              ? PROPERTY_DIRECTPLAYLISTENTRIES	            
	              : super.get_PropertyName(aContainedChild);
	}
	
  public void updateReferenceStrings(MelririxModelPart aRoot, List aParentList, String aReferenceStringBase) {
    // With no parent list this part is taken as the root of the path, and any base passed in is
    // ignored.
    if(aParentList == null) {
      aReferenceStringBase = "#/";
    }
    Iterator lIt = this.getChildren().iterator();
    // Counts children per property name, so siblings that share a name get indices 0, 1, 2 in
    // child order.
    Map<String, Integer> lElementNameCountMap = new HashMap<String, Integer>();

    while(lIt.hasNext()) {
      Object lCurChild = lIt.next();
      if(lCurChild instanceof DefaultModelPart) {
        String lElementName = ((DefaultModelPart)lCurChild).get_PropertyName();
        int lElementCount = 0;
        Integer lElementCountInteger = lElementNameCountMap.get(lElementName);
        if(lElementCountInteger != null) {
          lElementCount = lElementCountInteger;
        }

        String lNewReferenceStringBase = aReferenceStringBase + "/@"+lElementName;
        // The count is raised for every named child, not only playlist entries, so an entry's
        // index is its position among all children with the same property name.
        lElementNameCountMap.put(lElementName, lElementCount + 1);
        
        // Only children that are also in the direct entry list are updated, and they recurse with
        // this part's children as their parent list.
        if(lCurChild instanceof AbstractPlaylistEntry && getDirectPlaylistEntries().contains(lCurChild)) {
          ((AbstractPlaylistEntry)lCurChild).set_ReferenceString(lCurChild.toString());
          ((AbstractPlaylistEntry)lCurChild).updateReferenceStrings(aRoot,
                                                          this.getChildren(),
                                                          lNewReferenceStringBase+"."+lElementCount);
        } else {
          // Any other model-part child, the wrappers included, is only reported on stderr and
          // keeps its reference string.
          System.err.println("Error updating references for "+lCurChild+" in "+OpenDialogAction.this.getClass());
        }
      }
    }
  }
	
	@Override
  public QName get_DefaultName() {
		return OpenDialogAction.DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
    return "http://www.airsuite.de#//action/OpenDialogAction";
	}
	
	@Override
	public String hasId() {
	  // Names the property that holds this part's id.
	  return "identifier";
	}
	
  @Override
  public String toString() {
    // Get the value of the "Identifier" StringWrapper Property.
    String lIdentifierStringValue = getIdentifier();
    // Check if the value is null and use an empty String instead.
    if(lIdentifierStringValue == null) {
        lIdentifierStringValue = "";
    }
    // Return the computed String.
    return lIdentifierStringValue;
	}

	@Override
	public String get_ReferenceString(ModelPart aReferencer) {
		// Placeholders keep the superclass reference string; real instances are referenced by
		// their id.
		return (is_ReferencePlaceHolder()) ? super.get_ReferenceString(aReferencer) : get_Id();
	}
	
	@Override
  public void initDefaultValues(ModelPartContainerIf aRoot, ModelPartContainerIf aParentContainer) {
    super.initDefaultValues(aRoot, aParentContainer);
  
  }
	
	/**
   * This method returns the value of the "storyBoardName" StringWrapper property or null, if no
   * such property is available.<br>
   * @return the value of the property or null, if no value has been set.
   */
  public String getStoryBoardName() {
    // Use a local variable for the value and set it to null.
    String lStoryBoardNameStringValue = null;
    // Check if a StringWrapper named "storyBoardName" exists.
    if(mStoryBoardName != null) {
      // Get its value.
      lStoryBoardNameStringValue = mStoryBoardName.getValue();
    }
    // Return the computed value (or null).
    return lStoryBoardNameStringValue;
  }
	
  /**
   * This method sets the given String parameter as value to the "storyBoardName" StringWrapper
   * property.<br>
   * If no such property exists, a new StringWrapper is created and added to the containers childs.
   * @param inStoryBoardName The String that will be set as value of the
   *            StringWrapper.
   */
  public void setStoryBoardName(String inStoryBoardName) {
    // Check if a StringWrapper named "storyBoardName" exists.
    if(mStoryBoardName != null) {
      // Set the given value as value for the StringWrapper.
      mStoryBoardName.setValue(inStoryBoardName);
      // Mark the StringWrapper as changed.
      mStoryBoardName.set_Changed(true);
    } else {
      // Create a StringWrapper with the given value and add it to the containers childs.
      setStoryBoardNameWrapper(new StringWrapper(this, inStoryBoardName));
    }
  }

  /**
   * Set the given StringWrapper as "storyBoardName" property.<br>
   * If an old property exists, it is removed from the current containers childs.
   * @param inStoryBoardNameWrapper The new StringWrapper as property.
   * @see #setStoryBoardName(String)
   * @see #getStoryBoardNameWrapper()
   */
  public void setStoryBoardNameWrapper(StringWrapper inStoryBoardNameWrapper) {
    // Check if the given StringWrapper is the same as the private mStoryBoardName field.
    if(mStoryBoardName != inStoryBoardNameWrapper) {
      // Only remove the old value when it exists.
      int lOldIndex = -1;
      // The old wrapper's index is kept so the new one takes the same child position, which keeps
      // the child order and the per-name indices in updateReferenceStrings stable. If the new
      // wrapper is null, the old one is only removed and the property is cleared.
      if(mStoryBoardName != null) {
        // Remember the old index for a possible add at the same location.
        lOldIndex = getChildren().indexOf(mStoryBoardName);
        // Remove the old StringWrapper.
        this.remove_Child(lOldIndex, PROPERTY_STORYBOARDNAME);
      }
      // Set the new StringWrapper.
      mStoryBoardName = inStoryBoardNameWrapper;
      // Only add the value if it is not null.
      if(mStoryBoardName != null) {
        // Set the property name for the data model.
      	mStoryBoardName.set_PropertyName(PROPERTY_STORYBOARDNAME);
        if(lOldIndex > -1) {
          // A Property was already existing so use its index here for the new one.
          this.add_Child(lOldIndex, mStoryBoardName, PROPERTY_STORYBOARDNAME);
        } else {
          // With no earlier wrapper, or one not found among the children, the new wrapper is
          // appended at the end.
          this.add_Child( mStoryBoardName, PROPERTY_STORYBOARDNAME);
        }
      }
    }
  }
  
  /**
   * This method returns the StringWrapper of the "storyBoardName" property or null, if
   * no such property exists.
   * @return the StringWrapper or null, when no StringWrapper has been set.
   * @see #getStoryBoardName()
   * @see #setStoryBoardNameWrapper(StringWrapper)
   */
	public StringWrapper getStoryBoardNameWrapper() {
		return mStoryBoardName;
	}

	
	/**
   * This method returns the value of the "viewConrollerId" StringWrapper property or null, if no
   * such property is available.<br>
   * @return the value of the property or null, if no value has been set.
   */
  public String getViewConrollerId() {
    // Use a local variable for the value and set it to null.
    String lViewConrollerIdStringValue = null;
    // Check if a StringWrapper named "viewConrollerId" exists.
    if(mViewConrollerId != null) {
      // Get its value.
      lViewConrollerIdStringValue = mViewConrollerId.getValue();
    }
    // Return the computed value (or null).
    return lViewConrollerIdStringValue;
  }
  
  /**
   * This method sets the given String parameter as value to the "viewConrollerId" StringWrapper
   * property.<br>
   * If no such property exists, a new StringWrapper is created and added to the containers childs.
   * @param inViewConrollerId The String that will be set as value of the
   *            StringWrapper.
   */
  public void setViewConrollerId(String inViewConrollerId) {
    // Check if a StringWrapper named "viewConrollerId" exists.
    if(mViewConrollerId != null) {
      // Set the given value as value for the StringWrapper.
      mViewConrollerId.setValue(inViewConrollerId);
      // Mark the StringWrapper as changed.
      mViewConrollerId.set_Changed(true);
    } else {
      // Create a StringWrapper with the given value and add it to the containers childs.
      setViewConrollerIdWrapper(new StringWrapper(this, inViewConrollerId));
    }
  }

  /**
   * Set the given StringWrapper as "viewConrollerId" property.<br>
   * If an old property exists, it is removed from the current containers childs.
   * @param inViewConrollerIdWrapper The new StringWrapper as property.
   * @see #setViewConrollerId(String)
   * @see #getViewConrollerIdWrapper()
   */
  public void setViewConrollerIdWrapper(StringWrapper inViewConrollerIdWrapper) {
    // Check if the given StringWrapper is the same as the private mViewConrollerId field.
    if(mViewConrollerId != inViewConrollerIdWrapper) {
      // Only remove the old value when it exists.
      int lOldIndex = -1;
      // Same replacement rule as the storyBoardName wrapper: remove the old child, then reinsert
      // the new one at the old index, or append it.
      if(mViewConrollerId != null) {
        // Remember the old index for a possible add at the same location.
        lOldIndex = getChildren().indexOf(mViewConrollerId);
        // Remove the old StringWrapper.
        this.remove_Child(lOldIndex, PROPERTY_VIEWCONROLLERID);
      }
      // Set the new StringWrapper.
      mViewConrollerId = inViewConrollerIdWrapper;
      // Only add the value if it is not null.
      if(mViewConrollerId != null) {
        // Set the property name for the data model.
        mViewConrollerId.set_PropertyName(PROPERTY_VIEWCONROLLERID);
        if(lOldIndex > -1) {
          // A Property was already existing so use its index here for the new one.
          this.add_Child(lOldIndex, mViewConrollerId, PROPERTY_VIEWCONROLLERID);
        } else {
          this.add_Child( mViewConrollerId, PROPERTY_VIEWCONROLLERID);
        }
      }
    }
  }
  
  /**
   * This method returns the StringWrapper of the "viewConrollerId" property or null, if
   * no such property exists.
   * @return the StringWrapper or null, when no StringWrapper has been set.
   * @see #getViewConrollerId()
   * @see #setViewConrollerIdWrapper(StringWrapper)
   */
	public StringWrapper getViewConrollerIdWrapper() {
		return mViewConrollerId;
	}

	/**
   * Returns the skinSettings reference or null, if that field is not set (yet).
   * @return the value or null if no value has been set yet.
   */
  public AbstractDialogSettings getSkinSettings() {
    return mSkinSettings;
  }
  
  /**
   * Set the given AbstractDialogSettings as skinSettings property.<br>
   * If an old property exists, it is removed from the current containers childs.
   * @param inSkinSettings The new Object as property.
   */
  public void setSkinSettings(AbstractDialogSettings inSkinSettings) {
    // Check if the given value is the same as the private reference.
    if(mSkinSettings != inSkinSettings) {
      // Stays -1 when there was no previous skin settings object, so the new one is appended.
      int lOldIndex = -1;
      // The field is assigned before remove_Child runs; the old object is removed by index, not by
      // reference.
      if(mSkinSettings != null) {
        // Remember the old index for a possible add at the same location.
        lOldIndex = getChildren().indexOf(mSkinSettings);
        // Set the new Object.
        mSkinSettings = inSkinSettings;
        // Remove the old reference and add the new one at the remembered location.
        this.remove_Child(lOldIndex, PROPERTY_SKINSETTINGS);
      } else {
        // Set the new Object.
        mSkinSettings = inSkinSettings;
      }
      // This add runs for any changed value, including a null one.
      if(lOldIndex > -1) {
        // A Property was already existing so use its index here for the new one.
        this.add_Child(lOldIndex, mSkinSettings, PROPERTY_SKINSETTINGS);
      } else {
        this.add_Child( mSkinSettings, PROPERTY_SKINSETTINGS);
      }
    }
  }

  /**
   * This method returns the value of the "skipDialog" BooleanWrapper property or false, if no
   * such property is available.<br>
   * @return the value of the property or false, if no value has been set.
   */
  public boolean isSkipDialog() {
    // Use a local variable for the value and set it to false.
    boolean lSkipDialogBooleanValue = false;
    // Check if a BooleanWrapper named "skipDialog" exists.
    if(mSkipDialog != null) {
      // Get its value.
      lSkipDialogBooleanValue = mSkipDialog.getValue();
    }
    // Return the computed value (or false).
    return lSkipDialogBooleanValue;
  }
  
  /**
   * This method sets the given boolean parameter as value to the "skipDialog" BooleanWrapper
   * property.<br>
   * If no such property exists, a new BooleanWrapper is created and added to the containers childs.
   * @param inSkipDialog The boolean that will be set as value of the
   *            BooleanWrapper.
   */
  public void setSkipDialog(boolean inSkipDialog) {
    // Check if a BooleanWrapper named "skipDialog" exists.
    if(mSkipDialog != null) {
      // Set the given value as value for the BooleanWrapper.
      mSkipDialog.setValue(inSkipDialog);
      // Mark the BooleanWrapper as changed.
      mSkipDialog.set_Changed(true);
    } else {
      // Create a BooleanWrapper with the given value and add it to the containers childs.
      setSkipDialogWrapper(new BooleanWrapper(this, inSkipDialog));
    }
  }

  /**
   * Set the given BooleanWrapper as "skipDialog" property.<br>
   * If an old property exists, it is removed from the current containers childs.
   * @param inSkipDialogWrapper The new BooleanWrapper as property.
   * @see #setSkipDialog(boolean)
   * @see #getSkipDialogWrapper()
   */
  public void setSkipDialogWrapper(BooleanWrapper inSkipDialogWrapper) {
    // Check if the given BooleanWrapper is the same as the private mSkipDialog field.
    if(mSkipDialog != inSkipDialogWrapper) {
      // Only remove the old value when it exists.
      int lOldIndex = -1;
      // Same replacement rule as the other wrapper setters; passing null removes the property.
      if(mSkipDialog != null) {
        // Remember the old index for a possible add at the same location.
        lOldIndex = getChildren().indexOf(mSkipDialog);
        // Remove the old BooleanWrapper.
        this.remove_Child(lOldIndex, PROPERTY_SKIPDIALOG);
      }
      // Set the new BooleanWrapper.
      mSkipDialog = inSkipDialogWrapper;
      // Only add the value if it is not null.
      if(mSkipDialog != null) {
        // Set the property name for the data model.
        mSkipDialog.set_PropertyName(PROPERTY_SKIPDIALOG);
        if(lOldIndex > -1) {
          // A Property was already existing so use its index here for the new one.
          this.add_Child(lOldIndex, mSkipDialog, PROPERTY_SKIPDIALOG);
        } else {
          this.add_Child( mSkipDialog, PROPERTY_SKIPDIALOG);
        }
      }
    }
  }
	
  /**
   * This method returns the BooleanWrapper of the "skipDialog" property or null, if
   * no such property exists.
   * @return the BooleanWrapper or null, when no BooleanWrapper has been set.
   * @see #isSkipDialog()
   * @see #setSkipDialogWrapper(BooleanWrapper)
   */
	public BooleanWrapper getSkipDialogWrapper() {
		return mSkipDialog;
	}

	/**
   * This method returns all references that are added in this DefaultModelPart. <br>
   * If no references are set within this part, an empty List is returned. To change the entries,
   * the respective add and remove methods have to be used.
   * @return the list of currently set references.
   */
  public List<AbstractPlaylistEntry> getDirectPlaylistEntries() {
    // Lazy creation means this getter never returns null. It returns the live list, so changing it
    // directly skips the child bookkeeping done by add and remove.
    if(mDirectPlaylistEntries == null) {
      mDirectPlaylistEntries = new LinkedList<AbstractPlaylistEntry>();
    }
    return mDirectPlaylistEntries;
  }

  /**
   * Adds the given AbstractPlaylistEntry to the list of references in this ModelPart.<br>
   * @param inDirectPlaylistEntries The value to be added to the list.
   */
  public void addDirectPlaylistEntries(AbstractPlaylistEntry inDirectPlaylistEntries) {
    // Goes through add_Part instead of adding to the list directly; removeDirectPlaylistEntries
    // undoes both the list entry and the child.
    add_Part(this, inDirectPlaylistEntries, getDirectPlaylistEntries(), PROPERTY_DIRECTPLAYLISTENTRIES);
  }

  /**
   * Removes the given AbstractPlaylistEntry from the list of references in this ModelPart.<br>
   * @param inDirectPlaylistEntries The value to be removed from the list.
   * @return the list index from the ModelPart that has been removed or -1 if no element has been
   *         removed.
   */
  public int removeDirectPlaylistEntries(AbstractPlaylistEntry inDirectPlaylistEntries) {
    int lRemoveIndex = -1;
    
    // A null argument returns -1 and leaves the list and the children unchanged.
    if(inDirectPlaylistEntries != null) {
      // The index is taken before removal, so the return value is the entry's former position in
      // the list, not in the children.
      lRemoveIndex = getDirectPlaylistEntries().indexOf(inDirectPlaylistEntries);
      if(lRemoveIndex > -1) {
        // The entry must leave both the list and the children; otherwise get_PropertyName and
        // updateReferenceStrings would still treat it as a direct entry.
        getDirectPlaylistEntries().remove(inDirectPlaylistEntries);
        remove_Child(inDirectPlaylistEntries, PROPERTY_DIRECTPLAYLISTENTRIES);
      }
    }
    
    return lRemoveIndex;  
  }
}
