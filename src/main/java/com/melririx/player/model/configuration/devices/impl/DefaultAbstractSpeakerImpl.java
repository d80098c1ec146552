/*
 * Converts a speaker model part to and from a dom4j element and resolves its drivenBy reference
 * after loading. Writing starts from the device-level element built by PackageFactory and sets an
 * xsi type when there is a parent. It adds volume, pan and hifiFlags when they have changed, plus
 * drivenBy as a reference string and playsChannel as text. Reading consumes those five attributes,
 * stores drivenBy as a placeholder AbstractDevice holding only the reference text, and passes the
 * element on for the device fields. init must run after loading so initReferences can replace that
 * placeholder with the device found through the root container.
 */
package com.melririx.player.model.configuration.devices.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.SpeakerChannel;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultAbstractSpeakerImpl extends AbstractSpeaker {

	public DefaultAbstractSpeakerImpl(DefaultModelPart owner) {
		super(owner);
	}

	@Override
	public Element get_AsElement(Element parent, String propertyName) {
		return PackageFactory.getAbstractSpeakerContent(this, parent, propertyName);
	}

	@SuppressWarnings("unused")
	public static Element get_ModelPartAsElement(AbstractSpeaker root, Element parent, String propertyName) {
		// TYPE is true only when the element is nested under a parent, and only then is an xsi
		// type named after root's default name set.
		final boolean TYPE = (parent != null);
		
		// Device attributes are written first through the factory, so the speaker attributes are
		// added to an element that already carries them.
		Element el = PackageFactory.getAbstractDeviceContent(root, parent, propertyName);
		
		
		if (TYPE) {
			root.set_XsiType(el, root.get_DefaultName().getName());
		}
		
		
   		// This uses the same deferred write as the device writer: each child's pair is written at
   		// the start of the next iteration, or after the loop for the last child.
   		String valueName = null;
		Object value = null;

		LinkedList<Object> clonedChildren = new LinkedList<Object>(root.getChildren());
		Iterator<Object> r = clonedChildren.iterator();
		while (r.hasNext()) {
			
			// write the attribute collected in the previous iteration
			if(valueName != null && value != null){
				QName key = new QName(valueName, el.getNamespace());

				// An existing attribute of the same name gets the new value appended after a
				// comma.
				final String oldValue = el.attributeValue(key);
				if(oldValue != null){
					value = oldValue + "," + value;
				}
				
    			el.addAttribute(key, (String)value);
			}

			
			valueName = null;
			value = null;

			Object child = r.next();
			ModelPart childPart;

			// volume, pan and hifiFlags are written only when their wrappers are marked changed.
			if (root.getVolumeWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "volume";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getPanWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "pan";
						value = ((AbstractWrapper)child).getStringValue(); 
					 } 
			} else if (root.getDrivenBy() == child) {
 				 		childPart = (ModelPart)child;
						final ModelPart device = childPart;	

						// drivenBy has no changed check and is written whenever it is the matched
						// child, as a reference string relative to root.
						String refName = device.get_ReferenceString(root);
						
						final ModelPart local = root.get_RootPart();
						final ModelPart remote = device.get_RootPart();						
						
						// indexOf("#") < 1 holds when the string has no '#' or starts with one. If
						// the device also lies under a different root part, the leading '#' is
						// dropped and the device's model reference string is prefixed: "#d"
						// becomes get_ModelReferenceString(root) + "d", while "m#d" is left as is.
						if(						
							local != remote && 
							refName.indexOf("#") < 1
						){
							 /*
							  * The given model part is contained in an other model resource.
							  * Therefore the given model parts model resource has to be
							  * added to the reference.
							  */
							if(refName.indexOf("#") == 0){
								/*
								 * The leading '#' has to be replaced with
								 * the unique model resource name.
								 */
								refName = refName.substring(1);
							}
							refName = device.get_ModelReferenceString(root) + refName;
						}
						
						// A leading '#' that is still present, as in a same-root "#d", is
						// stripped, leaving "d".
						if(refName.indexOf("#") == 0){
							refName = refName.substring(1);
						}

						valueName = "drivenBy";
						value = refName;
			} else if (root.getPlaysChannel() == child) {
 						childPart = (ModelPart)child;
						// playsChannel has no changed flag and is always written as the channel's
						// toString text.
						valueName = "playsChannel";
						final SpeakerChannel spch = (SpeakerChannel)child;
						value = spch.toString();
			} else if (root.getHifiFlagsWrapper() == child) {
 				 		childPart = (ModelPart)child;
					if (((AbstractWrapper)child).is_Changed()) {
						valueName = "hifiFlags";
						value = ((AbstractWrapper)child).getStringValue(); 
					 }
			}
		} 
		if(valueName != null){
			final String oldValue = el.attributeValue(valueName);
			if(oldValue != null){
				value = oldValue + "," + value;
			}
			
			el.addAttribute(valueName, (String)value);
		}

		return el;
	}

	@Override
	public void init(ModelPartContainerIf local, ModelPartContainerIf root) {
		// Default values are set before references are resolved.
		super.initDefaultValues(local, root);
		initReferences(local, root, this);
	}

	/**
	 * Resolves the drivenBy placeholder created while reading by looking up its reference string
	 * in root, relative to localRoot and the placeholder's model part class. A found part replaces
	 * the placeholder; a null result keeps the placeholder and adds a reference-not-found entry to
	 * lp's logger.
	 */
	public final static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf root, AbstractSpeaker lp) {
		// A snapshot of the children is walked, so whatever setDrivenBy does to the live list does
		// not affect this loop.
		LinkedList<Object> clonedChildren = new LinkedList<Object>(lp.getChildren());
		Iterator<Object> r = clonedChildren.iterator();
		while (r.hasNext()) {
			Object ch = r.next();
			if (ch instanceof ModelPart) {
				ModelPart part = (ModelPart)ch;
				// Wrappers are skipped; only non-wrapper parts flagged as reference placeholders
				// are candidates.
				if (!(part instanceof AbstractWrapper)) {
					if (part.is_ReferencePlaceHolder()) {
						if (lp.getDrivenBy() == part) {
							String ref = part.get_ReferenceString(lp);
							DefaultModelPart target = (DefaultModelPart) root.get_ElementByReference(ref, localRoot, part.get_ModelPartClass(), lp);
							if (target == null) {
								lp.get_Logger().newReferenceNotFoundLogEntry(lp, part.get_PropertyName(), "Reference " + ref + " (" + part.get_ModelPartClass() + ") not found...");								
							} else {
								lp.setDrivenBy((AbstractDevice)target);
							}
						}
					}
				}
			}
		}
		
		// The generic and device-level references are resolved after the speaker's own.
		MelririxModelPart.initReferences(localRoot, root, lp);
		DefaultAbstractDeviceImpl.initReferences(localRoot, root, lp);
	}
	
	public static void set_ModelPartFromElement(AbstractSpeaker target, Element source, String propertyName) {
		if(target == null)
			target = PackageFactory.newAbstractSpeaker((DefaultModelPart) null);
		
		// A copy is iterated because matched attributes are removed from source.
		Iterator<Attribute> r = new LinkedList<Attribute>(source.attributes()).iterator();
		while (r.hasNext()) {
			Attribute att = r.next();
			String key = getAttributeName(att.getQName());
			String value = att.getText(); 
			if (key.equals("volume")) {
				// volume becomes a DoubleWrapper, while pan and hifiFlags become IntegerWrappers,
				// each built from the attribute text.
				DoubleWrapper volumeWrapper = new DoubleWrapper(target, value);
					target.setVolumeWrapper(volumeWrapper);
				source.remove(att);
			} else if (key.equals("pan")) {
				IntegerWrapper panWrapper = new IntegerWrapper(target, value);
					target.setPanWrapper(panWrapper);
				source.remove(att);
			} else if (key.equals("drivenBy")) {
				// drivenBy is not resolved here. A placeholder device owned by target keeps the
				// raw reference text and is flagged so initReferences can find and replace it
				// later.
				AbstractDevice drivenBy = PackageFactory.newAbstractDevice(target);											
					drivenBy.set_ReferenceString(value);
					drivenBy.set_ReferencePlaceHolder(true);
					target.setDrivenBy(drivenBy);
				source.remove(att);
			} else if (key.equals("playsChannel")) {
					// The channel is obtained from its text through SpeakerChannel.get.
					final SpeakerChannel spch =SpeakerChannel.get(value);
					target.setPlaysChannel(spch);
				source.remove(att);
			} else if (key.equals("hifiFlags")) {
				IntegerWrapper hifiFlagsWrapper = new IntegerWrapper(target, value);
					target.setHifiFlagsWrapper(hifiFlagsWrapper);
				source.remove(att);
			}
			else {
				
				if(!att.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)){ 
					// unknown attributes are silently ignored here
				}
			}
		} 
		// The remaining attributes, including unknown ones left on source, go to the factory for
		// the device-level fields.
		PackageFactory.setAbstractDeviceContent(target, source, propertyName);

	}
}
