package com.melririx.player.model.configuration.datasources.upnp;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Configuration for a UPnP data source. Each setting is held as a wrapper child under its
 * PROPERTY_ name. A missing wrapper means the getter's default is used, so a setting counts as
 * unset until a setter is first called.
 */
abstract public class UpnpDataSource extends AbstractDataSource  {

   public UpnpDataSource(DefaultModelPart _parent) {
      super(_parent);
   }

    /**
     * returns the class that represents the ModelPart
     * used to be sure to use the right containment structure
     */
    public Class get_ModelPartClass(){
        // Returns this abstract class rather than getClass(), so every subclass reports
        // UpnpDataSource for its containment structure.
        return UpnpDataSource.class;
    }

   /**
    * These names are passed to set_PropertyName, add_Child and remove_Child, and are returned by
    * get_PropertyName. All four places must use the same constant for a setting.
    */
   public static final String PROPERTY_LAZYLOADING = "lazyLoading";
   public static final String PROPERTY_LIMITITEMS = "limitItems";
   public static final String PROPERTY_SUPPORTSEARCHING = "supportSearching";
   public static final String PROPERTY_SUPPRESSDUPLICATETITLES = "suppressDuplicateTitles";
   public static final String PROPERTY_SORTBYORIGINALTRACKNUMBER = "sortByOriginalTrackNumber";
   public static final String PROPERTY_ADAPTINVALIDRESPONSEDOCUMENTS = "adaptInvalidResponseDocuments";
   public static final String PROPERTY_LOADARTWORK = "loadArtwork";
   public static final String PROPERTY_SEARCHUSINGMEDIASERVERSEARCHCAPABILITY = "searchUsingMediaServerSearchCapability";
   /**
    *
    * @param _modelpart
    * @return the property name of an element from UpnpDataSource
    */
   public String get_PropertyName(ModelPart _modelpart){
      // Matching is by identity, so only the exact wrapper instances held in the fields map to
      // these names. Any other part is resolved by the superclass.
      if (getLazyLoadingWrapper() == _modelpart){return PROPERTY_LAZYLOADING;}
      if (getLimitItemsWrapper() == _modelpart){return PROPERTY_LIMITITEMS;}
      if (getSupportSearchingWrapper() == _modelpart){return PROPERTY_SUPPORTSEARCHING;}
      if (getSuppressDuplicateTitlesWrapper() == _modelpart){return PROPERTY_SUPPRESSDUPLICATETITLES;}
      if (getSortByOriginalTrackNumberWrapper() == _modelpart){return PROPERTY_SORTBYORIGINALTRACKNUMBER;}
      if (getAdaptInvalidResponseDocumentsWrapper() == _modelpart){return PROPERTY_ADAPTINVALIDRESPONSEDOCUMENTS;}
      if (getLoadArtworkWrapper() == _modelpart){return PROPERTY_LOADARTWORK;}
      if (getSearchUsingMediaServerSearchCapabilityWrapper() == _modelpart){return PROPERTY_SEARCHUSINGMEDIASERVERSEARCHCAPABILITY;}
      return super.get_PropertyName(_modelpart);
   }



   /**
    * Element name UpnpDataSource in the namespace shared by all data sources in
    * AbstractDataSource.
    */
   public static final QName DEFAULT_QNAME = new QName("UpnpDataSource", AbstractDataSource.DEFAULT_NAMESPACE);

   public QName get_DefaultName(){
      return DEFAULT_QNAME;
   }


   /**
    * A fixed type name for this class. Subclasses report the same name unless they override it.
    */
   public String get_EClassName(){
      return "http://www.airsuite.de#//configuration/datasources/upnp/UpnpDataSource";
   }

 // attributes
 private BooleanWrapper mLazyLoading;
 /**
  * Each field stays null until its setter is first called. While it is null, the field is neither
  * a child nor part of the stored state.
  */
 private IntegerWrapper mLimitItems;
 private BooleanWrapper mSupportSearching;
 private BooleanWrapper mSuppressDuplicateTitles;
 private BooleanWrapper mSortByOriginalTrackNumber;
 private BooleanWrapper mAdaptInvalidResponseDocuments;
 private BooleanWrapper mLoadArtwork;
 private BooleanWrapper mSearchUsingMediaServerSearchCapability;
   // end attributes
   //  overwrite
   public String hasId() {
      return "identifier";
   }

   public String toString(){
      String result = getIdentifier();
      if (result == null){
         result = "";
      }
      return result;
   }

   public String get_ReferenceString(ModelPart _context) {
      // A real instance is referenced by its id. A placeholder leaves the reference string to the
      // superclass.
      return (!is_ReferencePlaceHolder()) ? get_Id() : super.get_ReferenceString(_context);
   }

   /**
    * Adds no defaults of its own. Unset settings get their defaults from the getters instead.
    */
   public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
      super.initDefaultValues(localRoot,globalRoot);
   }

   public boolean isLazyLoading() {
      // Defaults to true when no wrapper is set.
      return  (mLazyLoading != null) ? mLazyLoading.getValue() : true;
   }
   /**
    * change the value of attribute _lazyLoading
    * shortcut for {@link #setLazyLoadingWrapper(BooleanWrapper)}
    * @param inlazyLoading the value to be set
    */
   public void setLazyLoading(boolean inlazyLoading) {
      // An existing wrapper is changed in place and flagged as changed. Only the first assignment
      // creates a wrapper, and that goes through setLazyLoadingWrapper so it is attached as a
      // child.
      if (mLazyLoading != null){
         mLazyLoading.setValue(inlazyLoading);
         mLazyLoading.set_Changed(true);
      } else {
         setLazyLoadingWrapper(new BooleanWrapper(this, inlazyLoading));
      }
   }
   /**
    * change the wrapper that isused for the attribute _lazyLoading
    * remark: setLazyLoadingWrapper() is also called by setLazyLoading()
    * @param _LazyLoading the wrapper to contain the value
    */
   public void setLazyLoadingWrapper(BooleanWrapper _LazyLoading) {
      // Replacing a wrapper keeps its slot in the children list: the old one is removed, and the
      // new one goes back in at the same index, so the order of the children is unchanged. Passing
      // the wrapper already held does nothing. Passing null detaches the current wrapper, and the
      // getter then falls back to its default.
      if (mLazyLoading != _LazyLoading){
         int position = -1;
         if (mLazyLoading != null){
            position = getChildren().indexOf(mLazyLoading);
            remove_Child(position,PROPERTY_LAZYLOADING);
         }
         mLazyLoading = _LazyLoading;
         if (mLazyLoading != null){
            // Set before add_Child so the child already carries its property name when it is
            // attached.
            mLazyLoading.set_PropertyName(PROPERTY_LAZYLOADING);
            // A position above -1 means an old wrapper was detached, so the new one takes its
            // index. On a first assignment it is appended instead.
            if (position > -1){
               add_Child(position,mLazyLoading,PROPERTY_LAZYLOADING);
            } else {
               add_Child(mLazyLoading,PROPERTY_LAZYLOADING);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _lazyLoading
    * @return the stored BooleanWrapper
    */
   public BooleanWrapper getLazyLoadingWrapper() { return mLazyLoading; }

   public int getLimitItems() {
      // Defaults to 0 when no wrapper is set. The value is passed through as stored, with no range
      // check.
      return  (mLimitItems != null) ? mLimitItems.getValue() : 0;
   }
   /**
    * change the value of attribute _limitItems
    * shortcut for {@link #setLimitItemsWrapper(IntegerWrapper)}
    * @param inlimitItems the value to be set
    */
   public void setLimitItems(int inlimitItems) {
      // Same rule as setLazyLoading: an existing wrapper is updated in place and flagged as
      // changed, and otherwise a new one is attached.
      if (mLimitItems != null){
         mLimitItems.setValue(inlimitItems);
         mLimitItems.set_Changed(true);
      } else {
         setLimitItemsWrapper(new IntegerWrapper(this, inlimitItems));
      }
   }
   /**
    * change the wrapper that isused for the attribute _limitItems
    * remark: setLimitItemsWrapper() is also called by setLimitItems()
    * @param _LimitItems the wrapper to contain the value
    */
   public void setLimitItemsWrapper(IntegerWrapper _LimitItems) {
      // Same slot-preserving replacement as setLazyLoadingWrapper.
      if (mLimitItems != _LimitItems){
         int position = -1;
         if (mLimitItems != null){
            position = getChildren().indexOf(mLimitItems);
            remove_Child(position,PROPERTY_LIMITITEMS);
         }
         mLimitItems = _LimitItems;
         if (mLimitItems != null){
            mLimitItems.set_PropertyName(PROPERTY_LIMITITEMS);
            if (position > -1){
               add_Child(position,mLimitItems,PROPERTY_LIMITITEMS);
            } else {
               add_Child(mLimitItems,PROPERTY_LIMITITEMS);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _limitItems
    * @return the stored IntegerWrapper
    */
   public IntegerWrapper getLimitItemsWrapper() { return mLimitItems; }

   public boolean isSupportSearching() {
      // Defaults to true when no wrapper is set.
      return  (mSupportSearching != null) ? mSupportSearching.getValue() : true;
   }
   /**
    * change the value of attribute _supportSearching
    * shortcut for {@link #setSupportSearchingWrapper(BooleanWrapper)}
    * @param insupportSearching the value to be set
    */
   public void setSupportSearching(boolean insupportSearching) {
      // Updates in place when a wrapper exists; otherwise attaches a new one.
      if (mSupportSearching != null){
         mSupportSearching.setValue(insupportSearching);
         mSupportSearching.set_Changed(true);
      } else {
         setSupportSearchingWrapper(new BooleanWrapper(this, insupportSearching));
      }
   }
   /**
    * change the wrapper that isused for the attribute _supportSearching
    * remark: setSupportSearchingWrapper() is also called by setSupportSearching()
    * @param _SupportSearching the wrapper to contain the value
    */
   public void setSupportSearchingWrapper(BooleanWrapper _SupportSearching) {
      // Same slot-preserving replacement as setLazyLoadingWrapper.
      if (mSupportSearching != _SupportSearching){
         int position = -1;
         if (mSupportSearching != null){
            position = getChildren().indexOf(mSupportSearching);
            remove_Child(position,PROPERTY_SUPPORTSEARCHING);
         }
         mSupportSearching = _SupportSearching;
         if (mSupportSearching != null){
            mSupportSearching.set_PropertyName(PROPERTY_SUPPORTSEARCHING);
            if (position > -1){
               add_Child(position,mSupportSearching,PROPERTY_SUPPORTSEARCHING);
            } else {
               add_Child(mSupportSearching,PROPERTY_SUPPORTSEARCHING);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _supportSearching
    * @return the stored BooleanWrapper
    */
   public BooleanWrapper getSupportSearchingWrapper() { return mSupportSearching; }

   public boolean isSuppressDuplicateTitles() {
      // Defaults to false when no wrapper is set.
      return  (mSuppressDuplicateTitles != null) ? mSuppressDuplicateTitles.getValue() : false;
   }
   /**
    * change the value of attribute _suppressDuplicateTitles
    * shortcut for {@link #setSuppressDuplicateTitlesWrapper(BooleanWrapper)}
    * @param insuppressDuplicateTitles the value to be set
    */
   public void setSuppressDuplicateTitles(boolean insuppressDuplicateTitles) {
      // Updates in place when a wrapper exists; otherwise attaches a new one.
      if (mSuppressDuplicateTitles != null){
         mSuppressDuplicateTitles.setValue(insuppressDuplicateTitles);
         mSuppressDuplicateTitles.set_Changed(true);
      } else {
         setSuppressDuplicateTitlesWrapper(new BooleanWrapper(this, insuppressDuplicateTitles));
      }
   }
   /**
    * change the wrapper that isused for the attribute _suppressDuplicateTitles
    * remark: setSuppressDuplicateTitlesWrapper() is also called by setSuppressDuplicateTitles()
    * @param _SuppressDuplicateTitles the wrapper to contain the value
    */
   public void setSuppressDuplicateTitlesWrapper(BooleanWrapper _SuppressDuplicateTitles) {
      // Same slot-preserving replacement as setLazyLoadingWrapper.
      if (mSuppressDuplicateTitles != _SuppressDuplicateTitles){
         int position = -1;
         if (mSuppressDuplicateTitles != null){
            position = getChildren().indexOf(mSuppressDuplicateTitles);
            remove_Child(position,PROPERTY_SUPPRESSDUPLICATETITLES);
         }
         mSuppressDuplicateTitles = _SuppressDuplicateTitles;
         if (mSuppressDuplicateTitles != null){
            mSuppressDuplicateTitles.set_PropertyName(PROPERTY_SUPPRESSDUPLICATETITLES);
            if (position > -1){
               add_Child(position,mSuppressDuplicateTitles,PROPERTY_SUPPRESSDUPLICATETITLES);
            } else {
               add_Child(mSuppressDuplicateTitles,PROPERTY_SUPPRESSDUPLICATETITLES);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _suppressDuplicateTitles
    * @return the stored BooleanWrapper
    */
   public BooleanWrapper getSuppressDuplicateTitlesWrapper() { return mSuppressDuplicateTitles; }

   public boolean isSortByOriginalTrackNumber() {
      // Defaults to false when no wrapper is set.
      return  (mSortByOriginalTrackNumber != null) ? mSortByOriginalTrackNumber.getValue() : false;
   }
   /**
    * change the value of attribute _sortByOriginalTrackNumber
    * shortcut for {@link #setSortByOriginalTrackNumberWrapper(BooleanWrapper)}
    * @param insortByOriginalTrackNumber the value to be set
    */
   public void setSortByOriginalTrackNumber(boolean insortByOriginalTrackNumber) {
      // Updates in place when a wrapper exists; otherwise attaches a new one.
      if (mSortByOriginalTrackNumber != null){
         mSortByOriginalTrackNumber.setValue(insortByOriginalTrackNumber);
         mSortByOriginalTrackNumber.set_Changed(true);
      } else {
         setSortByOriginalTrackNumberWrapper(new BooleanWrapper(this, insortByOriginalTrackNumber));
      }
   }
   /**
    * change the wrapper that isused for the attribute _sortByOriginalTrackNumber
    * remark: setSortByOriginalTrackNumberWrapper() is also called by setSortByOriginalTrackNumber()
    * @param _SortByOriginalTrackNumber the wrapper to contain the value
    */
   public void setSortByOriginalTrackNumberWrapper(BooleanWrapper _SortByOriginalTrackNumber) {
      // Same slot-preserving replacement as setLazyLoadingWrapper.
      if (mSortByOriginalTrackNumber != _SortByOriginalTrackNumber){
         int position = -1;
         if (mSortByOriginalTrackNumber != null){
            position = getChildren().indexOf(mSortByOriginalTrackNumber);
            remove_Child(position,PROPERTY_SORTBYORIGINALTRACKNUMBER);
         }
         mSortByOriginalTrackNumber = _SortByOriginalTrackNumber;
         if (mSortByOriginalTrackNumber != null){
            mSortByOriginalTrackNumber.set_PropertyName(PROPERTY_SORTBYORIGINALTRACKNUMBER);
            if (position > -1){
               add_Child(position,mSortByOriginalTrackNumber,PROPERTY_SORTBYORIGINALTRACKNUMBER);
            } else {
               add_Child(mSortByOriginalTrackNumber,PROPERTY_SORTBYORIGINALTRACKNUMBER);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _sortByOriginalTrackNumber
    * @return the stored BooleanWrapper
    */
   public BooleanWrapper getSortByOriginalTrackNumberWrapper() { return mSortByOriginalTrackNumber; }

   public boolean isAdaptInvalidResponseDocuments() {
      // Defaults to true when no wrapper is set.
      return  (mAdaptInvalidResponseDocuments != null) ? mAdaptInvalidResponseDocuments.getValue() : true;
   }
   /**
    * change the value of attribute _adaptInvalidResponseDocuments
    * shortcut for {@link #setAdaptInvalidResponseDocumentsWrapper(BooleanWrapper)}
    * @param inadaptInvalidResponseDocuments the value to be set
    */
   public void setAdaptInvalidResponseDocuments(boolean inadaptInvalidResponseDocuments) {
      // Updates in place when a wrapper exists; otherwise attaches a new one.
      if (mAdaptInvalidResponseDocuments != null){
         mAdaptInvalidResponseDocuments.setValue(inadaptInvalidResponseDocuments);
         mAdaptInvalidResponseDocuments.set_Changed(true);
      } else {
         setAdaptInvalidResponseDocumentsWrapper(new BooleanWrapper(this, inadaptInvalidResponseDocuments));
      }
   }
   /**
    * change the wrapper that isused for the attribute _adaptInvalidResponseDocuments
    * remark: setAdaptInvalidResponseDocumentsWrapper() is also called by setAdaptInvalidResponseDocuments()
    * @param _AdaptInvalidResponseDocuments the wrapper to contain the value
    */
   public void setAdaptInvalidResponseDocumentsWrapper(BooleanWrapper _AdaptInvalidResponseDocuments) {
      // Same slot-preserving replacement as setLazyLoadingWrapper.
      if (mAdaptInvalidResponseDocuments != _AdaptInvalidResponseDocuments){
         int position = -1;
         if (mAdaptInvalidResponseDocuments != null){
            position = getChildren().indexOf(mAdaptInvalidResponseDocuments);
            remove_Child(position,PROPERTY_ADAPTINVALIDRESPONSEDOCUMENTS);
         }
         mAdaptInvalidResponseDocuments = _AdaptInvalidResponseDocuments;
         if (mAdaptInvalidResponseDocuments != null){
            mAdaptInvalidResponseDocuments.set_PropertyName(PROPERTY_ADAPTINVALIDRESPONSEDOCUMENTS);
            if (position > -1){
               add_Child(position,mAdaptInvalidResponseDocuments,PROPERTY_ADAPTINVALIDRESPONSEDOCUMENTS);
            } else {
               add_Child(mAdaptInvalidResponseDocuments,PROPERTY_ADAPTINVALIDRESPONSEDOCUMENTS);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _adaptInvalidResponseDocuments
    * @return the stored BooleanWrapper
    */
   public BooleanWrapper getAdaptInvalidResponseDocumentsWrapper() { return mAdaptInvalidResponseDocuments; }

   public boolean isLoadArtwork() {
      // Defaults to true when no wrapper is set.
      return  (mLoadArtwork != null) ? mLoadArtwork.getValue() : true;
   }
   /**
    * change the value of attribute _loadArtwork
    * shortcut for {@link #setLoadArtworkWrapper(BooleanWrapper)}
    * @param inloadArtwork the value to be set
    */
   public void setLoadArtwork(boolean inloadArtwork) {
      // Updates in place when a wrapper exists; otherwise attaches a new one.
      if (mLoadArtwork != null){
         mLoadArtwork.setValue(inloadArtwork);
         mLoadArtwork.set_Changed(true);
      } else {
         setLoadArtworkWrapper(new BooleanWrapper(this, inloadArtwork));
      }
   }
   /**
    * change the wrapper that isused for the attribute _loadArtwork
    * remark: setLoadArtworkWrapper() is also called by setLoadArtwork()
    * @param _LoadArtwork the wrapper to contain the value
    */
   public void setLoadArtworkWrapper(BooleanWrapper _LoadArtwork) {
      // Same slot-preserving replacement as setLazyLoadingWrapper.
      if (mLoadArtwork != _LoadArtwork){
         int position = -1;
         if (mLoadArtwork != null){
            position = getChildren().indexOf(mLoadArtwork);
            remove_Child(position,PROPERTY_LOADARTWORK);
         }
         mLoadArtwork = _LoadArtwork;
         if (mLoadArtwork != null){
            mLoadArtwork.set_PropertyName(PROPERTY_LOADARTWORK);
            if (position > -1){
               add_Child(position,mLoadArtwork,PROPERTY_LOADARTWORK);
            } else {
               add_Child(mLoadArtwork,PROPERTY_LOADARTWORK);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _loadArtwork
    * @return the stored BooleanWrapper
    */
   public BooleanWrapper getLoadArtworkWrapper() { return mLoadArtwork; }

   public boolean isSearchUsingMediaServerSearchCapability() {
      // Defaults to false when no wrapper is set.
      return  (mSearchUsingMediaServerSearchCapability != null) ? mSearchUsingMediaServerSearchCapability.getValue() : false;
   }
   /**
    * change the value of attribute _searchUsingMediaServerSearchCapability
    * shortcut for {@link #setSearchUsingMediaServerSearchCapabilityWrapper(BooleanWrapper)}
    * @param insearchUsingMediaServerSearchCapability the value to be set
    */
   public void setSearchUsingMediaServerSearchCapability(boolean insearchUsingMediaServerSearchCapability) {
      // Updates in place when a wrapper exists; otherwise attaches a new one.
      if (mSearchUsingMediaServerSearchCapability != null){
         mSearchUsingMediaServerSearchCapability.setValue(insearchUsingMediaServerSearchCapability);
         mSearchUsingMediaServerSearchCapability.set_Changed(true);
      } else {
         setSearchUsingMediaServerSearchCapabilityWrapper(new BooleanWrapper(this, insearchUsingMediaServerSearchCapability));
      }
   }
   /**
    * change the wrapper that isused for the attribute _searchUsingMediaServerSearchCapability
    * remark: setSearchUsingMediaServerSearchCapabilityWrapper() is also called by setSearchUsingMediaServerSearchCapability()
    * @param _SearchUsingMediaServerSearchCapability the wrapper to contain the value
    */
   public void setSearchUsingMediaServerSearchCapabilityWrapper(BooleanWrapper _SearchUsingMediaServerSearchCapability) {
      // Same slot-preserving replacement as setLazyLoadingWrapper.
      if (mSearchUsingMediaServerSearchCapability != _SearchUsingMediaServerSearchCapability){
         int position = -1;
         if (mSearchUsingMediaServerSearchCapability != null){
            position = getChildren().indexOf(mSearchUsingMediaServerSearchCapability);
            remove_Child(position,PROPERTY_SEARCHUSINGMEDIASERVERSEARCHCAPABILITY);
         }
         mSearchUsingMediaServerSearchCapability = _SearchUsingMediaServerSearchCapability;
         if (mSearchUsingMediaServerSearchCapability != null){
            mSearchUsingMediaServerSearchCapability.set_PropertyName(PROPERTY_SEARCHUSINGMEDIASERVERSEARCHCAPABILITY);
            if (position > -1){
               add_Child(position,mSearchUsingMediaServerSearchCapability,PROPERTY_SEARCHUSINGMEDIASERVERSEARCHCAPABILITY);
            } else {
               add_Child(mSearchUsingMediaServerSearchCapability,PROPERTY_SEARCHUSINGMEDIASERVERSEARCHCAPABILITY);
            }
         }
      }
   }
   /**
    * get the wrapper that is used for the attribute _searchUsingMediaServerSearchCapability
    * @return the stored BooleanWrapper
    */
   public BooleanWrapper getSearchUsingMediaServerSearchCapabilityWrapper() { return mSearchUsingMediaServerSearchCapability; }
}
