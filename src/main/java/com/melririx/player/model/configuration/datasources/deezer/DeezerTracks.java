/*
 * Holds a node's track entries in a lazily created list and registers each one as a child under
 * the property name track. newTrack obtains an entry from the package factory and adds it.
 * removeTrack drops the entry from both the list and the children. updateReferenceStrings walks
 * the children in order and gives each listed track a path-like reference built from the parent's
 * step, then recurses into that track.
 */
package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class DeezerTracks extends MelririxModelPart

{

	public static final QName DEFAULT_QNAME = new QName("DeezerTracks", DEFAULT_NAMESPACE);

	public static final String PROPERTY_TRACK = "track";

	private List<DeezerTrack> mTrack;

	public DeezerTracks(DefaultModelPart parent)

	{
		super(parent);
	}

	public Class get_ModelPartClass()

	{
		return DeezerTracks.class;
	}

	public String get_PropertyName(ModelPart containedChild)

	{
		// Uses List.contains, so membership follows the tracks' equals method rather than
		// identity.
		if (getTrack().contains(containedChild))
		{
			return PROPERTY_TRACK;
		}
		return super.get_PropertyName(containedChild);

	}

	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)

	{
		// A null parentChildren marks the top of the walk, so the incoming step is replaced by the
		// root step.
		if (parentChildren == null)
		{
			// If the types parent has no children we build the first step related to the root of the model
			step = "#/";
		}
		Iterator iter = getChildren().iterator();
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		while (iter.hasNext())
		{
			Object current = iter.next();
			if (current instanceof DefaultModelPart)
			{
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				int currentElementCount = 0;
				{
					Integer currentElementCountInteger = elementNames.get(elementName);
					if (currentElementCountInteger != null)
					{
						currentElementCount = currentElementCountInteger.intValue();
					}
				}
				String currentStep = new StringBuilder(String.valueOf(step)).append("/@").append(elementName)
						.toString();
				// For example, from step "#/" the first track gets "#//@track.0" and the second
				// gets "#//@track.1". The counter is kept per property name and is incremented
				// even for children that fail the check below.
				elementNames.put(elementName, currentElementCount + 1);
				if (current instanceof DeezerTrack && getTrack().contains(current))
				{
					((DeezerTrack) current).set_ReferenceString(new StringBuilder(String.valueOf(currentStep))
							.append(".").append(currentElementCount).toString());
					((DeezerTrack) current).updateReferenceStrings( root, getChildren(), new StringBuilder(String.valueOf(currentStep))
							.append(".").append(currentElementCount).toString());
				}
				else
				{
					// Children that are not listed tracks get no reference string; the walk logs
					// them and continues.
					System.err.println("Error updating references for " + current + " in " + getClass());
				}
			}
		}
	}

	public QName get_DefaultName()

	{
		return DEFAULT_QNAME;
	}

	public String get_EClassName()

	{
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerTracks";
	}

	public String toString()

	{
		List<DeezerTrack> o = getTrack();
		return o != null ? o.toString() : "New";
	}

	public DeezerTrack newTrack()

	{
		DeezerTrack intrack = PackageFactory.newDeezerTrack(this);
		addTrack(intrack);
		return intrack;
	}

	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)

	{
		super.initDefaultValues(localRoot, globalRoot);
	}

	//
	// Property Track
	//

	public List<DeezerTrack> getTrack()

	{
		// Created on first access, so getTrack never returns null.
		if (mTrack == null)
		{
			mTrack = new LinkedList<DeezerTrack>();
		}
		return mTrack;
	}

	public void addTrack(DeezerTrack intrack)

	{
		add_Part(this, intrack, getTrack(), PROPERTY_TRACK);
	}

	public int removeTrack(DeezerTrack intrack)

	{
		// Returns the track's index before removal. It returns -1 for null or for a track not in
		// the list, and nothing is detached in those cases.
		int index = -1;
		if (intrack != null)
		{
			index = getTrack().indexOf(intrack);
			if (index > -1)
			{
				getTrack().remove(intrack);
				remove_Child(intrack, PROPERTY_TRACK);
			}
		}
		return index;
	}
}
