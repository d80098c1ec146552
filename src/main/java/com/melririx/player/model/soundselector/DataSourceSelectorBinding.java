/*
 * Abstract model part that pairs one data source with one action. Each is held both in a field and
 * in the generic child list, so the model framework sees both as children. The setters keep field
 * and list in step: a replaced value takes the old value's place in the child list, and a first
 * value is appended. XML reading and writing and placeholder resolution are in
 * DefaultDataSourceSelectorBindingImpl.
 */
package com.melririx.player.model.soundselector;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class DataSourceSelectorBinding extends MelririxModelPart {
	/**
	 * These names serve as child property keys and as the XML attribute names for the two
	 * references.
	 */
	public static final String PROPERTY_ACTION = "action";
	public static final String PROPERTY_DATASOURCE = "dataSource";
	public static final QName DEFAULT_QNAME = new QName("DataSourceSelectorBinding", MelririxModelPart.DEFAULT_NAMESPACE);
	
	private AbstractAction mAction;
	private AbstractDataSource mDataSource;

	public DataSourceSelectorBinding(DefaultModelPart parent) {
		super(parent);
	}

	@SuppressWarnings("rawtypes")
	public Class get_ModelPartClass() {
		return DataSourceSelectorBinding.class;
	}

	public String get_PropertyName(ModelPart containedChild) {
		return super.get_PropertyName(containedChild);
	}



	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	/**
	 * Returns the namespaceURI and the ecore name of the Ecore Model Type it implements
	 */
	public String get_EClassName() {
		return "http://www.airsuite.de#//soundselector/DataSourceSelectorBinding";
	}

	/**
	 * Shows the data source's text, or "New" while no data source is set, so an unfilled binding
	 * still has a label.
	 */
	public String toString() {
		AbstractDataSource dataSource = getDataSource();
		return (dataSource != null)?dataSource.toString():"New";
	}



	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	public AbstractDataSource getDataSource() {
		return mDataSource;
	}

	/**
	 * The comparison is by identity, so setting the same object again does nothing. When an old
	 * value exists, its child index is taken before removal and the new value is inserted at that
	 * index, so child order stays stable; e.g. an old source at index 2 is replaced at index 2.
	 * With no old value, the new one is appended. The field already holds the new value when
	 * remove_Child runs.
	 */
	public void setDataSource(AbstractDataSource indataSource) {
		if (mDataSource != indataSource) {
			int i = -1;
			if (mDataSource != null) {
				i = getChildren().indexOf(mDataSource);
				mDataSource = indataSource;
				remove_Child(i, DataSourceSelectorBinding.PROPERTY_DATASOURCE);
			} else mDataSource = indataSource;
			
			if (i > -1) {
				add_Child(i, mDataSource, DataSourceSelectorBinding.PROPERTY_DATASOURCE);
			} else add_Child(mDataSource, DataSourceSelectorBinding.PROPERTY_DATASOURCE);
		}
	}

	public AbstractAction getAction() {
		return mAction;
	}

	/**
	 * Same replace-in-place pattern as setDataSource, applied to the action child under the action
	 * property.
	 */
	public void setAction(AbstractAction inaction) {
		if (mAction != inaction) {
			int i = -1;
			if (mAction != null) {
				i = getChildren().indexOf(mAction);
				mAction = inaction;
				remove_Child(i, DataSourceSelectorBinding.PROPERTY_ACTION);
			} else mAction = inaction;
			
			if (i > -1) {
				add_Child(i, mAction, DataSourceSelectorBinding.PROPERTY_ACTION);
			} else add_Child(mAction, DataSourceSelectorBinding.PROPERTY_ACTION);
		}
	}
}
