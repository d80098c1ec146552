/*
 * Playlist entry type that refers to one AbstractDataSource, kept both in a field and as a
 * contained child under the dataSource property. getDataSource returns null until a source is set.
 * The text form and reference string come from the entry's ID.
 */
package com.melririx.player.model.playlist;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class DatasourceRelatedPE
	extends AbstractPlaylistEntry
{

	public DatasourceRelatedPE(final DefaultModelPart parent) {super(parent);}

	public static final String PROPERTY_DATASOURCE = "dataSource";

	public static final QName DEFAULT_QNAME = new QName("DatasourceRelatedPE", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {return DatasourceRelatedPE.class;}

	public String get_PropertyName(final ModelPart containedChild) {
		return super.get_PropertyName(containedChild);
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//playlist/DatasourceRelatedPE";
	}


	public String hasId() {
		return "ID";
	}

	/**
	 * Returns the ID, or an empty string when no ID is set.
	 */
	public String toString() {
		String result = this.getID();
		if (result == null) {result = "";}
		return result;
	}

	/**
	 * A real entry is referenced by its ID; only a reference placeholder uses the inherited
	 * reference string.
	 */
	public String get_ReferenceString(final ModelPart referencer) {
		return (!this.is_ReferencePlaceHolder()) ? this.get_Id() : super.get_ReferenceString(referencer);
	}

	public void initDefaultValues(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	private AbstractDataSource mDataSource;

	public AbstractDataSource getDataSource() {
		return this.mDataSource;
	}


	/**
	 * Passing the current instance does nothing. Otherwise the old source's child index is kept,
	 * so the new source takes its place: an old source at index 2 means the new one is inserted at
	 * 2. With no previous source, the new one is appended.
	 */
	public void setDataSource(final AbstractDataSource indataSource) {
		if (this.mDataSource != indataSource) {
			int position = -1;
			if (this.mDataSource != null) {
				position = this.getChildren().indexOf(this.mDataSource);
				this.mDataSource = indataSource;
				this.remove_Child(position, PROPERTY_DATASOURCE);
			} else {
				this.mDataSource = indataSource;
			}
			if (position > -1) {
				this.add_Child(position, this.mDataSource, PROPERTY_DATASOURCE);
			} else {
				this.add_Child(this.mDataSource, PROPERTY_DATASOURCE);
			}
		}
	}

}
