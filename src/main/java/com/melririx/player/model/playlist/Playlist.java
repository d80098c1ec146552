/*
 * Named playlist that owns an ordered list of playlist entries plus a name wrapper, all held as
 * model children. hasId reports "name" and toString returns the name. updateReferenceStrings walks
 * the children the same way the PlayLists container does, giving each entry a step and recursing
 * into it.
 */
package com.melririx.player.model.playlist;

import com.melririx.player.model.MelririxModelPart;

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

public abstract class Playlist
	extends MelririxModelPart
{

	public Playlist(final DefaultModelPart parent) {super(parent);}

	public static final String PROPERTY_ENTRY = "entry";

	public static final String PROPERTY_NAME = "name";

	public static final QName DEFAULT_QNAME = new QName("Playlist", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {return Playlist.class;}

	public String get_PropertyName(final ModelPart containedChild) {
		// The name wrapper is matched by identity and entries by list membership; anything else
		// goes to the inherited lookup.
		return (this.getNameWrapper() == containedChild) ? PROPERTY_NAME : (this.getEntry().contains(containedChild)) ? PROPERTY_ENTRY : super.get_PropertyName(containedChild);
	}

	public void updateReferenceStrings(final MelririxModelPart root, final List parentChildren, String step) {
		if (parentChildren == null) {step = "#/";}
		Iterator it = this.getChildren().iterator();
		Object current;
		String elementName;
		String currentStep;
		int currentElementCount;
		Integer currentElementCountInteger;
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		while (it.hasNext()) {
			current = it.next();
			if (current instanceof DefaultModelPart) {
				elementName = ((DefaultModelPart) current).get_PropertyName();
				currentElementCount = 0;
				currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				currentStep = step + "/@" + elementName;
				elementNames.put(elementName, Integer.valueOf(++currentElementCount));
			} else {
				continue;
			}
			if (current instanceof AbstractPlaylistEntry && this.getEntry().contains(current)) {
				((AbstractPlaylistEntry) current).set_ReferenceString(((AbstractPlaylistEntry) current).toString());
				((AbstractPlaylistEntry) current).updateReferenceStrings(root, this.getChildren(), (currentStep + "." + (currentElementCount - 1)));
			} else {
				System.err.println("Error updating references for " + current + " in " + this.getClass()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	public String get_EClassName() {
		return "http://www.airsuite.de#//playlist/Playlist";
	}
	public Class get_IdDefinedIn() {return Playlist.class;}
	public String hasId() {
		return "name";
	}

	/**
	 * When no name is set, the result is an empty string.
	 */
	public String toString() {
		String result = this.getName();
		if (result == null) {
			result = "";
		}
		return result;
	}

	public String get_ReferenceString(final ModelPart referencer) {
		return (!this.is_ReferencePlaceHolder()) ? this.get_Id() : super.get_ReferenceString(referencer);
	}
	public void initDefaultValues(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	private StringWrapper mName;

	public String getName() {
		return (this.mName != null) ? this.mName.getValue() : null;
	}

	/**
	 * Updates an existing name wrapper in place and flags it as changed; the first call creates
	 * the wrapper and attaches it through setNameWrapper.
	 */
	public void setName(final String inname) {
		if (this.mName != null) {
			this.mName.setValue(inname);
			this.mName.set_Changed(true);
		} else {
			this.setNameWrapper(new StringWrapper(this, inname));
		}
	}

	/**
	 * The new wrapper keeps the old wrapper's position among the children: the old index is read
	 * before removal and reused for the insert, or the wrapper is appended when there was none. A
	 * null argument removes the name, after which getName yields null and toString yields "".
	 */
	public void setNameWrapper(final StringWrapper _Name) {
		if (this.mName != _Name) {
			int position = -1;
			if (this.mName != null) {
				position = this.getChildren().indexOf(this.mName);
				this.remove_Child(position, PROPERTY_NAME);
			}
			this.mName = _Name;
			if (this.mName != null) {
				this.mName.set_PropertyName(PROPERTY_NAME);
				if (position > -1) {
					this.add_Child(position, this.mName, PROPERTY_NAME);
				} else {
					this.add_Child(this.mName, PROPERTY_NAME);
				}
			}
		}
	}

	public StringWrapper getNameWrapper() {
		return this.mName;
	}

	private List<AbstractPlaylistEntry> mEntry;

	/**
	 * The list is created lazily, so callers get a list even before any entry is added.
	 */
	public List<AbstractPlaylistEntry> getEntry() {
		if (this.mEntry == null) {
			this.mEntry = new LinkedList<AbstractPlaylistEntry>();
		}
		return this.mEntry;
	}

	public void addEntry(final AbstractPlaylistEntry inentry) {
		add_Part(this, inentry, this.getEntry(), PROPERTY_ENTRY);
	}

	/**
	 * Returns the entry's former index, or -1 for null or an entry not in the list, which leaves
	 * the model unchanged.
	 */
	public int removeEntry(final AbstractPlaylistEntry inentry) {
		int indexOf = -1;
		if (inentry != null) {
			indexOf = this.getEntry().indexOf(inentry);
			if (indexOf > -1) {
				this.getEntry().remove(inentry);
				this.remove_Child(inentry, PROPERTY_ENTRY);
			}
		}
		return indexOf;
	}
}
