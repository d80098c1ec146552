/*
 * Models a floor area that owns an ordered list of Room children and gives each of them a
 * path-style reference string. Rooms enter through newRoom or addRoom, which put them in the room
 * list and, through add_Part, into the model children under the "room" property. removeRoom undoes
 * both steps. updateReferenceStrings walks the children, numbers them per property name and pushes
 * the resulting path down into each Room, so it relies on the room list and the children list
 * agreeing.
 */
package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Floor extends AbstractArea {
	/* Features */
		/* Children */
	public static final String PROPERTY_ROOM = "room";
	
	public static final QName DEFAULT_QNAME = 
		new QName("Floor", AbstractArea.DEFAULT_NAMESPACE);
	/**
	 * Created on first access in getRoom, which is why the methods below read the list through
	 * getRoom.
	 */
	private List<Room> mRoom;
	
	
	public Floor(DefaultModelPart parent) {
		super(parent);
	}
	public Class get_ModelPartClass() {
		return Floor.class;
	}
	
	public String get_PropertyName(ModelPart containedChild) {
		if(getRoom().contains(containedChild))
			return PROPERTY_ROOM;
		return super.get_PropertyName(containedChild);
	}	
	
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String parentReference) {
		String myReference = parentReference;
		// Only a null parent list marks the top of the tree. Rooms are always called with this
		// floor's children, so for them the passed reference is kept.
		if (parentChildren == null) {
			// This is the "ghost root".
			myReference = "#/";
		}
		// Iterate through children and add id to each
		Iterator it = getChildren().iterator();
		
		// Create a mapping from element names to number of occurrences.
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		while (it.hasNext()) {
			Object current = it.next();
			if (current instanceof DefaultModelPart) {
				//Add id to current children
				String elementName = ((DefaultModelPart)current).get_PropertyName();
				int currentElementCount = 0;
				// Counts occurrences per property name, so numbering starts at 0 for each name.
				// Children that are not rooms still advance their name's counter.
				Integer currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				
				// The index is the count before incrementing: with parentReference "#//@floor.1"
				// and two rooms they get "#//@floor.1/@room.0" and "#//@floor.1/@room.1"; under
				// the ghost root the first room gets "#///@room.0".
				String currentStep = myReference + "/@" +  elementName;
				// the position of the property is stored in order to be able to reference it later
				
				elementNames.put(elementName, currentElementCount + 1);
				if (current instanceof Room) {
					if (getRoom().contains(current)) {
						((Room)current).set_ReferenceString(currentStep + "." + currentElementCount);
						((Room)current).updateReferenceStrings(root, this.getChildren(), currentStep + "." + currentElementCount);
					} else {
						// A Room child missing from the room list gets no reference string and is
						// only reported on stderr.
						System.err.println("Error updating references for " + current + " in " + getClass());
					}
				}
				else {
					System.err.println("Error updating references for " + current + " in " + getClass());
				}

			}
		}
	}
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//spatial/Floor";
	}

	public String hasId() {
		return "areadId";
	}

	/**
	 * Never returns null: a floor without areadId prints as an empty string.
	 */
	public String toString() {
		String result = getAreadId();
		if(result==null) result = "";
		return result;
	}

	/**
	 * A floor that is not a placeholder is referenced by its own id; only placeholders fall back
	 * to the inherited reference.
	 */
	public String get_ReferenceString(ModelPart referencer) {
		if(!is_ReferencePlaceHolder())
			return get_Id();
		return super.get_ReferenceString(referencer);
	}
		public Room newRoom () {
			Room inroom = PackageFactory.newRoom(this);
			addRoom(inroom);
			return inroom;
		}
		public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
			super.initDefaultValues(localRoot, globalRoot);
		}

	// Child functions
	//container wrapper for child model part room
	public List<Room> getRoom() {
		if(mRoom == null) mRoom = new LinkedList<Room>();
		return mRoom;
	}
	public void addRoom(Room inroom) {
		add_Part(this, inroom, getRoom(), PROPERTY_ROOM);
	}
	/**
	 * Returns the room's former position in the room list, or -1 when it is null or absent, in
	 * which case nothing is changed.
	 */
	public int removeRoom(Room inroom) {
		if (inroom!=null) {
			int index = getRoom().indexOf(inroom);
			if (index > -1) {
				getRoom().remove(inroom);
				remove_Child(inroom, PROPERTY_ROOM);
				return index;
			} else return -1;
		} else return -1;
	}
	
}
