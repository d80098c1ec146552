/*
 * Playlist entry type that holds one Split as a contained child. getSplit falls back to
 * Split.NONE_LITERAL when none is set. setSplit swaps the child so that a replacement takes the
 * slot the old one held. The text form and reference string come from the entry's ID.
 */
package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class AudioBusPE
	extends AbstractPlaylistEntry
{

	public AudioBusPE(final DefaultModelPart parent) {super(parent);}

	public static final String PROPERTY_SPLIT = "split";

	public static final QName DEFAULT_QNAME = new QName("AudioBusPE", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {return AudioBusPE.class;}

	public String get_PropertyName(final ModelPart containedChild) {
		return super.get_PropertyName(containedChild);
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//playlist/AudioBusPE";
	}


	public String hasId() {
		return "ID";
	}

	/**
	 * When no ID is set, callers get an empty string instead of null.
	 */
	public String toString() {
		String result = this.getID();
		if (result == null) {result = "";}
		return result;
	}

	public String get_ReferenceString(final ModelPart referencer) {
		return (!this.is_ReferencePlaceHolder()) ? this.get_Id() : super.get_ReferenceString(referencer);
	}

	public void initDefaultValues(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	private Split defaultSplit;

	private Split mSplit;

	/**
	 * An unset split reads as NONE_LITERAL instead of null.
	 */
	public Split getSplit() {
		return (this.mSplit != null) ? this.mSplit : Split.NONE_LITERAL;
	}


	/**
	 * Setting the same Split instance again does nothing because of the identity check. With a
	 * previous Split, its child index is read first and the new Split is inserted at that index;
	 * with none, the new one is appended.
	 */
	public void setSplit(final Split insplit) {
		if (this.mSplit != insplit) {
			int position = -1;
			if (this.mSplit != null) {
				position = this.getChildren().indexOf(this.mSplit);
				this.mSplit = insplit;
				this.remove_Child(position, PROPERTY_SPLIT);
			} else {
				this.mSplit = insplit;
			}
			if (position > -1) {
				this.add_Child(position, this.mSplit, PROPERTY_SPLIT);
			} else {
				this.add_Child(this.mSplit, PROPERTY_SPLIT);
			}
		}
	}

}
