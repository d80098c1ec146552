/*
 * Abstract model part for an iPod data source that adds four boolean settings to the shared data
 * source model. Each setting lives in a BooleanWrapper that is both held in a field and attached
 * as a named child of this part, so the field and the children list must stay in step. Getters
 * fall back to a fixed default while no wrapper exists, and setters either update the existing
 * wrapper and flag it changed or create and attach a new one. get_PropertyName maps an attached
 * wrapper back to its property name by identity, and identifier and id from the base class drive
 * the string and reference forms.
 */
package com.melririx.player.model.configuration.datasources.ipod;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import org.dom4j.QName;

public abstract class IPodDataSource extends AbstractDataSource  {
    /**
     * Used as the property name of the matching child wrapper; the XML implementation also uses
     * these strings as attribute names.
     */
    public static final String PROPERTY_SHOWCLOUDITEMS = "showCloudItems";
    public static final String PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST = "showCompilationsInsteadOfPodCast";
    public static final String PROPERTY_SHOWGENRESINSTEADOFPODCAST = "showGenresInsteadOfPodCast";
    public static final String PROPERTY_USEALBUMARTISTS = "useAlbumArtists";
    public IPodDataSource(DefaultModelPart parent) {
        super(parent);
    }

    /**
     * Always reports the abstract type, even for a concrete subclass instance.
     */
    public Class get_ModelPartClass() {
        return IPodDataSource.class;
    }

    /**
     * Wrappers are matched by reference identity, not equality, so a child answers to a name only
     * if it is the very instance held in a field; any other child is resolved by the superclass.
     */
    public String get_PropertyName(ModelPart containedChild) {
        if (getShowCloudItemsWrapper() == containedChild) {
            return PROPERTY_SHOWCLOUDITEMS;
        }
        else if (getShowGenresInsteadOfPodCastWrapper() == containedChild) {
            return PROPERTY_SHOWGENRESINSTEADOFPODCAST;
        }
        else if (getUseAlbumArtistsWrapper() == containedChild) {
            return PROPERTY_USEALBUMARTISTS;
        }
        else if (getShowCompilationsInsteadOfPodCastWrapper() == containedChild) {
            return PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST;
        }

        return super.get_PropertyName(containedChild);
    }

    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }

    public String get_EClassName() {
        return "http://www.airsuite.de#//configuration/datasources/ipod/IPodDataSource"; //$NON-NLS-1$
    }

    /**
     * Element name for this part in the base class's default namespace; the XML writer takes its
     * local part as the xsi:type value.
     */
    public static final QName DEFAULT_QNAME = new QName("IPodDataSource", DEFAULT_NAMESPACE); //$NON-NLS-1$

    public String hasId() {
        return "identifier";
    }

    /**
     * Never returns null: a part without an identifier prints as the empty string.
     */
    public String toString() {
        String result = getIdentifier();
        if (result == null) {
            result = ""; //$NON-NLS-1$
        }
        return result;
    }

    /**
     * A real part is referenced by its id, while a reference placeholder lets the superclass build
     * the reference string.
     */
    public String get_ReferenceString(ModelPart referencer) {
        return !is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer);
    }

    /**
     * Adds no defaults of its own; the setting defaults are applied lazily by the getters instead.
     */
    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
        super.initDefaultValues(localRoot, globalRoot);
    }

    private BooleanWrapper mShowCloudItems;

    public boolean isShowCloudItems() {
        // With no wrapper yet, cloud items count as shown (true); the other three settings default
        // to false.
        return mShowCloudItems != null ? mShowCloudItems.getValue() : true;
    }

    public void setShowCloudItems(boolean inshowCloudItems) {
        // Reusing the existing wrapper keeps its position among the children, and the changed flag
        // is what makes the XML writer emit this setting.
        if (mShowCloudItems != null) {
            mShowCloudItems.setValue(inshowCloudItems);
            mShowCloudItems.set_Changed(true);
        }
        else {
            setShowCloudItemsWrapper(new BooleanWrapper(this, inshowCloudItems));
        }
    }

    /**
     * Swapping wrappers keeps the child order. The old wrapper's index is recorded before it is
     * removed, and the new wrapper goes back into that slot. Passing the same instance does
     * nothing, and passing null only detaches the old wrapper. Example: an old wrapper at index 2
     * is removed and the new one is added at index 2, not at the end.
     */
    public void setShowCloudItemsWrapper(BooleanWrapper _ShowCloudItems) {
        if (mShowCloudItems != _ShowCloudItems) {
            int position = -1;
            if (mShowCloudItems != null) {
                position = getChildren().indexOf(mShowCloudItems);
                remove_Child(position, PROPERTY_SHOWCLOUDITEMS);
            }
            mShowCloudItems = _ShowCloudItems;
            if (mShowCloudItems != null) {
                mShowCloudItems.set_PropertyName(PROPERTY_SHOWCLOUDITEMS);
                // position stays -1 when there was no previous wrapper, so the new one is appended
                // instead.
                if (position > -1) {
                    add_Child(position, mShowCloudItems, PROPERTY_SHOWCLOUDITEMS);
                }
                else {
                    add_Child(mShowCloudItems, PROPERTY_SHOWCLOUDITEMS);
                }
            }
        }
    }

    public BooleanWrapper getShowCloudItemsWrapper() {
        return mShowCloudItems;
    }

    private BooleanWrapper mShowGenresInsteadOfPodCast;

    public boolean isShowGenresInsteadOfPodCast() {
        // Defaults to false when unset, unlike the cloud-items setting.
        return mShowGenresInsteadOfPodCast != null ? mShowGenresInsteadOfPodCast.getValue() : false;
    }

    public void setShowGenresInsteadOfPodCast(boolean inshowGenresInsteadOfPodCast) {
        if (mShowGenresInsteadOfPodCast != null) {
            mShowGenresInsteadOfPodCast.setValue(inshowGenresInsteadOfPodCast);
            mShowGenresInsteadOfPodCast.set_Changed(true);
        }
        else {
            setShowGenresInsteadOfPodCastWrapper(new BooleanWrapper(this, inshowGenresInsteadOfPodCast));
        }
    }

    public void setShowGenresInsteadOfPodCastWrapper(BooleanWrapper _ShowGenresInsteadOfPodCast) {
        if (mShowGenresInsteadOfPodCast != _ShowGenresInsteadOfPodCast) {
            int position = -1;
            if (mShowGenresInsteadOfPodCast != null) {
                position = getChildren().indexOf(mShowGenresInsteadOfPodCast);
                remove_Child(position, PROPERTY_SHOWGENRESINSTEADOFPODCAST);
            }
            mShowGenresInsteadOfPodCast = _ShowGenresInsteadOfPodCast;
            if (mShowGenresInsteadOfPodCast != null) {
                mShowGenresInsteadOfPodCast.set_PropertyName(PROPERTY_SHOWGENRESINSTEADOFPODCAST);
                if (position > -1) {
                    add_Child(position, mShowGenresInsteadOfPodCast, PROPERTY_SHOWGENRESINSTEADOFPODCAST);
                }
                else {
                    add_Child(mShowGenresInsteadOfPodCast, PROPERTY_SHOWGENRESINSTEADOFPODCAST);
                }
            }
        }
    }

    public BooleanWrapper getShowGenresInsteadOfPodCastWrapper() {
        return mShowGenresInsteadOfPodCast;
    }

    private BooleanWrapper mUseAlbumArtists;

    public boolean isUseAlbumArtists() {
        return mUseAlbumArtists != null ? mUseAlbumArtists.getValue() : false;
    }

    public void setUseAlbumArtists(boolean inuseAlbumArtists) {
        if (mUseAlbumArtists != null) {
            mUseAlbumArtists.setValue(inuseAlbumArtists);
            mUseAlbumArtists.set_Changed(true);
        }
        else {
            setUseAlbumArtistsWrapper(new BooleanWrapper(this, inuseAlbumArtists));
        }
    }

    public void setUseAlbumArtistsWrapper(BooleanWrapper _UseAlbumArtists) {
        if (mUseAlbumArtists != _UseAlbumArtists) {
            int position = -1;
            if (mUseAlbumArtists != null) {
                position = getChildren().indexOf(mUseAlbumArtists);
                remove_Child(position, PROPERTY_USEALBUMARTISTS);
            }
            mUseAlbumArtists = _UseAlbumArtists;
            if (mUseAlbumArtists != null) {
                mUseAlbumArtists.set_PropertyName(PROPERTY_USEALBUMARTISTS);
                if (position > -1) {
                    add_Child(position, mUseAlbumArtists, PROPERTY_USEALBUMARTISTS);
                }
                else {
                    add_Child(mUseAlbumArtists, PROPERTY_USEALBUMARTISTS);
                }
            }
        }
    }

    public BooleanWrapper getUseAlbumArtistsWrapper() {
        return mUseAlbumArtists;
    }

    private BooleanWrapper mShowCompilationsInsteadOfPodCast;

    public boolean isShowCompilationsInsteadOfPodCast() {
        return mShowCompilationsInsteadOfPodCast != null ? mShowCompilationsInsteadOfPodCast.getValue() : false;
    }

    public void setShowCompilationsInsteadOfPodCast(boolean inshowCompilationsInsteadOfPodCast) {
        if (mShowCompilationsInsteadOfPodCast != null) {
            mShowCompilationsInsteadOfPodCast.setValue(inshowCompilationsInsteadOfPodCast);
            mShowCompilationsInsteadOfPodCast.set_Changed(true);
        }
        else {
            setShowCompilationsInsteadOfPodCastWrapper(new BooleanWrapper(this, inshowCompilationsInsteadOfPodCast));
        }
    }

    public void setShowCompilationsInsteadOfPodCastWrapper(BooleanWrapper _ShowCompilationsInsteadOfPodCast) {
        if (mShowCompilationsInsteadOfPodCast != _ShowCompilationsInsteadOfPodCast) {
            int position = -1;
            if (mShowCompilationsInsteadOfPodCast != null) {
                position = getChildren().indexOf(mShowCompilationsInsteadOfPodCast);
                remove_Child(position, PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST);
            }
            mShowCompilationsInsteadOfPodCast = _ShowCompilationsInsteadOfPodCast;
            if (mShowCompilationsInsteadOfPodCast != null) {
                mShowCompilationsInsteadOfPodCast.set_PropertyName(PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST);
                if (position > -1) {
                    add_Child(position, mShowCompilationsInsteadOfPodCast, PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST);
                }
                else {
                    add_Child(mShowCompilationsInsteadOfPodCast, PROPERTY_SHOWCOMPILATIONSINSTEADOFPODCAST);
                }
            }
        }
    }

    public BooleanWrapper getShowCompilationsInsteadOfPodCastWrapper() {
        return mShowCompilationsInsteadOfPodCast;
    }

}
