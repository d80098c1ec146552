/*
 * Adds a data source reference to an action, held both in a field and as a child under the
 * "dataSource" property. Identifier, icon and visibility come from AbstractAction. The id,
 * reference string and toString behaviour here repeats that of AbstractAction. setDataSource
 * replaces the child at the old child's index, so the order of children stays stable.
 */
package com.melririx.player.model.action;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

/**
 * Action that refers to a data source to be opened.
 */
public abstract class OpenDataSourceAction extends AbstractAction {
	
	public static final String PROPERTY_DATASOURCE = "dataSource";

	public static final QName DEFAULT_QNAME = new QName("OpenDataSourceAction", DEFAULT_NAMESPACE);

	
	/**
	 * Null until setDataSource is first called with a data source.
	 */
	private AbstractDataSource mDataSource;

	public OpenDataSourceAction(DefaultModelPart inParentPart) 
		{
			super (inParentPart);
		}

	public Class get_ModelPartClass() {
		return OpenDataSourceAction.class;
	}
	
	public String get_PropertyName(ModelPart containedChild) {
	  // Adds no name for the data source child; naming is left entirely to the superclass.
	  return super.get_PropertyName(containedChild);
	}
	
	public QName get_DefaultName() {
	  return DEFAULT_QNAME;
	}
	
	public String get_EClassName() {
		return "http://www.airsuite.de#//action/OpenDataSourceAction"; //$NON-NLS-1$
	}
	
	/**
	 * The identifier stays the id property, as in AbstractAction.
	 */
	public String hasId()
	{
		return PROPERTY_IDENTIFIER;
	}
	
	public String toString() {
		String result = getIdentifier();
		if(result==null) 
		{
			result = ""; //$NON-NLS-1$
		}
		return result; 
	}
	
	public String get_ReferenceString(ModelPart referencer) {
		
		if(!is_ReferencePlaceHolder()) {
			return get_Id();
		}
		else {
			return super.get_ReferenceString(referencer);
		}
	}  
	
	public void initDefaultValues(ModelPartContainerIf inModelRoot, ModelPartContainerIf inGlobalRoot) {
		super.initDefaultValues(inModelRoot, inGlobalRoot);
	}

	// reference 'DataSource'
	
	public AbstractDataSource getDataSource() {
		return mDataSource;
	}

	/**
	 * Setting the current data source again does nothing.
	 */
	public void setDataSource(AbstractDataSource indataSource) {
		if (mDataSource != indataSource)
		{
			int position = -1;
			if (mDataSource != null) {
				// The field is updated before remove_Child runs, and the new data source is then
				// inserted at the old one's index.
				position = this.getChildren().indexOf(mDataSource);
				mDataSource = indataSource;
				remove_Child(position, PROPERTY_DATASOURCE);
			}
			else {
				mDataSource = indataSource;
			}
			// With no previous data source, position is -1, so the new one is appended instead.
			if(position > -1) {
				add_Child(position, indataSource, PROPERTY_DATASOURCE);
			}
			else {
				add_Child(indataSource, PROPERTY_DATASOURCE);
			}
		}
	}
}
