/*
 * Defines the abstract bee model part, whose only managed child is an XyzCoordinate held as the
 * "position" property. setPosition keeps that field and the child list in step, and
 * get_PropertyName maps the child back to "position" by identity. updateReferenceStrings gives the
 * position child a path ending in "/@position" and then recurses into it. newPosition creates a
 * coordinate parented to this bee through the spatial PackageFactory and installs it.
 */
package com.melririx.player.model.other.demos.bee;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.spatial.util.XyzCoordinate;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Bee extends MelririxModelPart {
	public static final String PROPERTY_POSITION = "position";
	public static final QName DEFAULT_QNAME = new QName("Bee", DEFAULT_NAMESPACE);
	private XyzCoordinate mPosition;

	public Bee(DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return Bee.class;
	}

	/**
	 * The match is by identity, so only the exact object stored as position yields "position";
	 * every other child is handled by the superclass.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		if (getPosition() == containedChild) {
			return PROPERTY_POSITION;
		}
		return super.get_PropertyName(containedChild);
	}

	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
	{
		Iterator it;
		String currentStep;
		int      currentElementCount;
		String   elementName;
		Object   current;

		// A null child list marks this part as the root, so the path starts at "#/"; otherwise the
		// step passed in by the caller is extended.
		if (parentChildren == null)
		{
			step = "#/";
		}

		it = getChildren().iterator();
		Map<String, Integer> elementNames = new HashMap();
		while (it.hasNext())
		{
			Integer currentElementCountInteger;

			current = it.next();

			if (current instanceof DefaultModelPart == false)
			{
				continue;
			}

			elementName              = ((DefaultModelPart)current).get_PropertyName();
			currentElementCount      = 0;
			currentElementCountInteger = elementNames.get(elementName);

			if (currentElementCountInteger != null)
			{
				currentElementCount = currentElementCountInteger.intValue();
			}

			// The child's path is the step plus "/@" plus its property name; at the root this
			// gives "#//@position".
			currentStep = new StringBuilder(String.valueOf(step)).append("/@").append(elementName).toString();

			elementNames.put(elementName, currentElementCount + 1);

			// Only the current position child receives the path and recurses with this bee's
			// children; any other child is reported on standard error and left unchanged.
			if ((current instanceof XyzCoordinate) && (getPosition() == (ModelPart)current))
			{
				((XyzCoordinate)current).set_ReferenceString(currentStep);
				((XyzCoordinate)current).updateReferenceStrings(root, getChildren(), currentStep);
			}
			else
			{
				System.err.println("Error updating references for " + current + " in " + getClass());
			}
		}

	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//other/demos/bee/Bee";
	}

	public String toString() {
		XyzCoordinate o = getPosition();
		return o != null ? o.toString() : "New";
	}

	public XyzCoordinate newPosition() {
		XyzCoordinate inposition = PackageFactory.newXyzCoordinate(this);
		setPosition(inposition);
		return inposition;
	}

	public void initDefaultValues(
			ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	public XyzCoordinate getPosition() {
		return mPosition;
	}

	public void setPosition(XyzCoordinate inposition) {
		// Passing the object that is already set does nothing; a different object replaces the old
		// child in its slot instead of being appended.
		if (mPosition != inposition) {
			final int position;
			if (mPosition != null) {
				// The old child's index is read before removal so that the new child goes back
				// into that slot: an old position at index 2 is removed and the new one is added
				// at index 2.
				position = getChildren().indexOf(mPosition);
				mPosition = inposition;
				remove_Child(position, PROPERTY_POSITION);
			} else {
				mPosition = inposition;
				position = -1;
			}
			if (position > -1) {
				add_Child(position, mPosition, PROPERTY_POSITION);
			} else {
				add_Child(mPosition, PROPERTY_POSITION);
			}
		}
	}
}
