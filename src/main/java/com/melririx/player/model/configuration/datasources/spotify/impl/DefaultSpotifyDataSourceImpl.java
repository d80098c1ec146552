/*
 * Converts a Spotify data source between its model form and dom4j XML, built on the
 * continuous-stream data source handling in the datasources PackageFactory. Writing starts from
 * the element the continuous-stream level builds, tags it with xsi:type when it is nested, and
 * adds the changed genre, sortFavoriteAlbumsByArtist, showRestrictionInfo and mood values as
 * attributes. Reading turns those four attributes into wrappers, removes each from the element,
 * and passes the rest to the continuous-stream reader. This level adds no child elements of its
 * own.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public	class DefaultSpotifyDataSourceImpl
				extends
			SpotifyDataSource
{
	
	public DefaultSpotifyDataSourceImpl(final DefaultModelPart parent)
	{
		super(parent);
	}
	
	
	/**
	 * Returns this {@link ModelPart} as an XML {@link Element}.
	 * 
	 * @param parent
	 * @param reference
	 * @return
	 */
	@Override
	public Element get_AsElement(final Element parent, final String reference)
	{
		return PackageFactory.getSpotifyDataSourceContent(this, parent, reference);		
	}
	
	
	/**
	 * Returns the given {@link ModelPart} as an XML {@link Element}.
	 * 
	 * @param modelPart
	 * @param parent
	 * @param reference
	 * @return
	 */
	public static Element get_ModelPartAsElement(final SpotifyDataSource modelPart, final Element parent, final String reference)
	{
		boolean setXsiType = false;
		if (parent != null) setXsiType = true;
		// The full package name is needed because the Spotify PackageFactory is imported under the
		// same simple name.
		final	Element	element	= com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(modelPart, parent, reference);
		// xsi:type is written only when a parent element is given, using the local part of the
		// default QName.
		if (setXsiType) modelPart.set_XsiType(element, modelPart.get_DefaultName().getName());
		String currentAttName = null;
		String currentAttributes = null;
		// Attributes are written one iteration late: each pass writes what the previous child
		// collected, and the last child's value is written after the loop.
		for (final Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator(); childIterator.hasNext();)
		{
			// Write the attribute collected in the previous iteration
			if (currentAttName != null && currentAttributes != null)
			{	
				final QName currentQName= new QName(currentAttName, element.getNamespace());
				final String oldAttributes = element.attributeValue(currentQName);
				if (oldAttributes != null)
				{	
					// An existing attribute value is joined with the new one by a comma, so "a"
					// and "b" give "a,b".
					currentAttributes = oldAttributes + "," + currentAttributes;
				}	
				element.addAttribute(currentQName, currentAttributes);
			}
			currentAttName = null;
			final Object child = childIterator.next();
			{	
				// Children are matched by identity against each wrapper getter. Only wrappers
				// whose is_Changed is true set currentAttName; all others write nothing.
				if (modelPart.getGenreWrapper() == child)
				{
					final ModelPart	cModelPart	= (ModelPart) child;
					if (((AbstractWrapper) child).is_Changed())
					{
						currentAttName = "genre";
						currentAttributes = ((AbstractWrapper) child).getStringValue();
					}	
				}
				else
				{
					if (modelPart.getSortFavoriteAlbumsByArtistWrapper() == child)
					{
						final ModelPart	cModelPart	= (ModelPart) child;
						if (((AbstractWrapper) child).is_Changed())
						{
							currentAttName = "sortFavoriteAlbumsByArtist";
							currentAttributes = ((AbstractWrapper) child).getStringValue();
						}	
					}
					else
					{
						if (modelPart.getShowRestrictionInfoWrapper() == child)
						{
							final ModelPart	cModelPart	= (ModelPart) child;
							if (((AbstractWrapper) child).is_Changed())
							{
								currentAttName = "showRestrictionInfo";
								currentAttributes = ((AbstractWrapper) child).getStringValue();
							}	
						}
						else
						{
							if (modelPart.getMoodWrapper() == child)
							{
								final ModelPart	cModelPart	= (ModelPart) child;
								if (((AbstractWrapper) child).is_Changed())
								{
									currentAttName = "mood";
									currentAttributes = ((AbstractWrapper) child).getStringValue();
								}	
							}
						}
					}
				}
			}
		}
		
		// Writes the value collected from the final child, which the loop has no later iteration
		// to write.
		if (currentAttName != null)
		{
			final String oldAttributes = element.attributeValue(currentAttName);
			if (oldAttributes != null)
			{	
				currentAttributes = oldAttributes + "," + currentAttributes;
			}	
			element.addAttribute(currentAttName, currentAttributes);
		}	
		
		return element;
	}
	
	
	@Override
	public void init(final ModelPartContainerIf rootResource, final ModelPartContainerIf referencedResource)
	{
		// Default values are set before references are resolved.
		super.initDefaultValues(rootResource, referencedResource);
		final ModelPartContainerIf localRoot = rootResource;
		final ModelPartContainerIf globalRoot = referencedResource;	
		final SpotifyDataSource modelPart = this;
		DefaultSpotifyDataSourceImpl.initReferences(localRoot,globalRoot,modelPart);
	}
	
	
	public static final void initReferences(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot, final SpotifyDataSource modelPart)
	{
		 // The data source adds no references of its own; resolution is done at the
		 // continuous-stream level.
		 DefaultContiuousStreamDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
	}
	
	
	public static void set_ModelPartFromElement(SpotifyDataSource modelPart, final Element element, final String reference)
	{
		if (modelPart == null)
		{
			// With no model part given, a fresh SpotifyDataSource without a parent is created to
			// read into.
			modelPart = PackageFactory.newSpotifyDataSource((DefaultModelPart) null);						
		}	
		// Iterates a copy of the attributes so that consumed ones can be removed during the loop.
		final Iterator atts = new LinkedList(element.attributes()).iterator();
		while (atts.hasNext())
		{
			final Attribute att = (Attribute) atts.next();
			final StringWrapper			stringWrapper;
			final BooleanWrapper		booleanWrapper;

			final String attName = DefaultSpotifyDataSourceImpl.getAttributeName(att.getQName());
			final String cText = att.getText();
			// genre and mood become StringWrappers, and the two flags become BooleanWrappers built
			// from the raw text. Each matched attribute is removed from element once stored.
			if (attName.equals("genre"))
			{
			stringWrapper = new StringWrapper(modelPart, cText);
			modelPart.setGenreWrapper(stringWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("sortFavoriteAlbumsByArtist"))
			{
			booleanWrapper = new BooleanWrapper(modelPart, cText);
			modelPart.setSortFavoriteAlbumsByArtistWrapper(booleanWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("showRestrictionInfo"))
			{
			booleanWrapper = new BooleanWrapper(modelPart, cText);
			modelPart.setShowRestrictionInfoWrapper(booleanWrapper);
				element.remove(att);
				
			}
			else if (attName.equals("mood"))
			{
			stringWrapper = new StringWrapper(modelPart, cText);
			modelPart.setMoodWrapper(stringWrapper);
			element.remove(att);
			
			} else if (att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
			{
			
			}
		}
		final String reference2 = reference;
		// Attributes not matched above, xsi:type included, stay on element and are read by the
		// continuous-stream level.
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(modelPart, element, reference2);
	}
}
