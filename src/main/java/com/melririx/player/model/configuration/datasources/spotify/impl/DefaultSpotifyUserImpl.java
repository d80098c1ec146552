/*
 * Maps a Spotify user model part to and from a dom4j element that holds its eight string fields as
 * attributes, building on the Spotify item mapping. Writing lets the item serializer produce the
 * element, tags a caller-supplied element with xsi:type, and adds only the fields whose wrappers
 * are changed. Reading converts each known attribute into a new StringWrapper, removes it, and
 * passes the rest to the item reader. init sets defaults first and then resolves references
 * through the item base.
 */
package com.melririx.player.model.configuration.datasources.spotify.impl;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyUser;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultSpotifyUserImpl extends SpotifyUser {


	public DefaultSpotifyUserImpl(DefaultModelPart modelPartContainer) {
		super(modelPartContainer);

	}
	@Override
	public Element get_AsElement(Element parentElement,String reference) {
		return PackageFactory.getSpotifyUserContent(this,parentElement,reference);
	}
	/**
	 * Returns the element that the item serializer hands back, filled with this user's changed
	 * fields; a null element is allowed, and the result is then the element that serializer
	 * produced.
	 */
	public static Element get_ModelPartAsElement(SpotifyUser mp,Element element,String reference) {
		// Captured before element is reassigned, so only an element given by the caller is marked
		// with an xsi:type naming this part's default name.
		final boolean checkOptional=(element!=null);
		element=PackageFactory.getSpotifyItemContent(mp,element,reference);
		if(checkOptional)
			mp.set_XsiType(element, mp.get_DefaultName().getName());
		{// set attributes or put subelements ...
			// Children are walked from a copy taken at entry and compared by identity to the eight
			// wrappers; unmatched children produce nothing.
			Iterator<ModelPart> it=new LinkedList<ModelPart>(mp.getChildren()).iterator();
			String attrValue=null;
			String attrJoin=null;
			Object child;
			while(it.hasNext()) {
				// The field matched on the previous child is written here, one step late, and the
				// final one after the loop. A repeated attribute is joined with a comma: an
				// existing status="a" and a changed status "b" give status="a,b".
				if(!(attrJoin==null||attrValue==null)) {
					final QName qname=new QName(attrJoin,element.getNamespace());
					String s=element.attributeValue(qname);
					if(s!=null)
						attrValue=(s+","+attrValue);
					element.addAttribute(qname, attrValue);
				}
				// Reset for each child so that only a changed wrapper arms a write, and a pending
				// write needs both name and value to be non-null.
				attrJoin=null;
				child=it.next();
				if(mp.getNameWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					// Unchanged wrappers are skipped, so their values are not written out.
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="name";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getLastNameWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="lastName";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getFirstNameWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="firstName";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getEmailWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="email";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getStatusWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="status";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getPictureWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="picture";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getSubscriptionTypeWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="subscriptionType";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				} else if(mp.getHighestSoundQualityWrapper()==child) {
					// set attribute ...
					final ModelPart amp=(ModelPart) child;
					if(((AbstractWrapper)amp).is_Changed()) {
						attrJoin="highestSoundQuality";
						attrValue=((AbstractWrapper)amp).getStringValue();
					}
				}
			}
			// Writes the last pending field, which the loop never reaches; here the attribute is
			// addressed by plain name, not by a QName in the element's namespace.
			if(attrJoin!=null) {
				String s=element.attributeValue(attrJoin);
				if(s!=null) attrValue=(s+","+attrValue);
				element.addAttribute(attrJoin, attrValue);
			}
		}
		return element;
	}
	/**
	 * Defaults are set first, then references, and only the Spotify item base sets up references.
	 */
	@Override
	public void init(ModelPartContainerIf myModelPartContainer,ModelPartContainerIf newRoot) {
		super.initDefaultValues(myModelPartContainer,newRoot);
		initReferences(myModelPartContainer,newRoot,this);
	}
	public final static void initReferences(ModelPartContainerIf myModelPartContainer,ModelPartContainerIf newRoot,SpotifyUser mp) {
		// let's call supertype ...
		DefaultSpotifyItemImpl.initReferences(myModelPartContainer,newRoot,mp);
	}

/**
 * Takes this user's attributes off element, then hands the element, still carrying xsi:type and
 * any unknown attributes, to the item reader.
 */
public static void set_ModelPartFromElement(SpotifyUser mp,Element element,String reference) {
	// A missing target is replaced by a new user from the factory with no container.
	if(mp==null) {
		mp=PackageFactory.newSpotifyUser((DefaultModelPart) null);
	}
	// A copy of the attribute list is iterated because attributes are removed from the element
	// within the loop.
	Iterator<Attribute> attributes=new LinkedList<Attribute>(element.attributes()).iterator();
	Attribute attribute;
	String attrName;
	String attrValue;
	// get attributes ...
	while(attributes.hasNext()) {
		attribute=attributes.next();
		attrName=getAttributeName(attribute.getQName());
		attrValue=attribute.getText();

		// Each known attribute becomes a fresh StringWrapper owned by mp with the raw text and
		// replaces that field's wrapper. It is then removed so the item reader does not handle it
		// again.
		if(attrName.equals("name")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setNameWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("lastName")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setLastNameWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("firstName")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setFirstNameWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("email")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setEmailWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("status")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setStatusWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("picture")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setPictureWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("subscriptionType")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setSubscriptionTypeWrapper(sw);
			element.remove(attribute);

		}
		else if(attrName.equals("highestSoundQuality")) {
			// create new wrapper and add value
			StringWrapper sw = new StringWrapper(mp,attrValue);
			mp.setHighestSoundQualityWrapper(sw);
			element.remove(attribute);

		}

		else if(attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
			// attribute processed already in superclass
		}
	}
	// handle base class ...
	PackageFactory.setSpotifyItemContent(mp,element,reference);

}
}
