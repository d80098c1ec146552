/*
 * Container that owns an ordered list of Playlist children, each also registered as a model child
 * under the playlist property. newPlaylist builds a Playlist through PackageFactory with this
 * container as parent and attaches it. updateReferenceStrings walks the children, gives each
 * playlist a path-like step and recurses into it.
 */
package com.melririx.player.model.playlist;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.playlist.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class PlayLists
	extends MelririxModelPart
{

	public PlayLists(final DefaultModelPart parent) {super(parent);}

	public static final String PROPERTY_PLAYLIST = "playlist";

	public static final QName DEFAULT_QNAME = new QName("PlayLists", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {return PlayLists.class;}

	public String get_PropertyName(final ModelPart containedChild) {
		return (this.getPlaylist().contains(containedChild)) ? PROPERTY_PLAYLIST : super.get_PropertyName(containedChild);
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
			} else {continue;}
			// Before recursing, each playlist's reference string is set to its toString, which is
			// its name. Passing this container's children as parentChildren keeps the step from
			// being reset in the callee.
			if (current instanceof Playlist &&
				this.getPlaylist().contains(current)) {
				((Playlist)current).set_ReferenceString(((Playlist)current).toString());
				((Playlist)current).updateReferenceStrings(root, this.getChildren(), (currentStep + "." + (currentElementCount-1)));
			} else {
				System.err.println("Error updating references for " + current + " in " + this.getClass()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//playlist/PlayLists";
	}

	/**
	 * Uses the list's own toString over the playlists' names, for example "[Rock, Jazz]"; an
	 * unnamed playlist shows as an empty item.
	 */
	public String toString() {
		List<Playlist> o = this.getPlaylist();
		return (o != null) ? o.toString() : "New";
	}
	public Playlist newPlaylist() {
		Playlist inplaylist = PackageFactory.newPlaylist(this);
		this.addPlaylist(inplaylist);
		return inplaylist;
	}

	public void initDefaultValues(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	private List<Playlist> mPlaylist;

	public List<Playlist> getPlaylist() {
		if (this.mPlaylist == null) {this.mPlaylist = new LinkedList<Playlist>();}
		return this.mPlaylist;
	}
	public void addPlaylist(final Playlist inplaylist) {
		add_Part(this, inplaylist, this.getPlaylist(), PROPERTY_PLAYLIST);
	}
	/**
	 * Returns the playlist's former index, or -1 when it is null or not in the list, in which case
	 * nothing changes.
	 */
	public int removePlaylist(final Playlist inplaylist) {
		int indexOf = (inplaylist != null) ? this.getPlaylist().indexOf(inplaylist) : -1;
		if (indexOf > -1) {
			this.getPlaylist().remove(inplaylist);
			this.remove_Child(inplaylist, PROPERTY_PLAYLIST);
		}
		return indexOf;
	}
}
