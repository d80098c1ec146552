/*
 * Converts an open-dialog action between its model object and a dom4j XML element, in both
 * directions. get_ModelPartAsElement writes the inherited action content, then one
 * directPlaylistEntries child per playlist entry, then attributes for the changed wrapper values
 * and the skin-settings reference. set_ModelPartFromElement reads these back in. It removes each
 * node and attribute it consumes, then passes what is left to the inherited action reader. Skin
 * settings are read as a reference placeholder, and initReferences must run afterwards to swap the
 * placeholder for the real settings object.
 */
package com.melririx.player.model.action.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.OpenDialogAction;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.factories.action.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AggregatePlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.playlist.AudioBusPE;
import com.melririx.player.model.playlist.DatasourceRelatedPE;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.playlist.SamplePlaylistEntry;
import com.melririx.player.model.playlist.SoundCloudPE;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.playlist.VTunerPE;
import com.melririx.player.model.skins.AbstractDialogSettings;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;

/**
 * Model implementation whose serialization and reference resolution are done by the static helpers
 * below, so other code can reuse them for any OpenDialogAction.
 */
public class DefaultOpenDialogActionImpl extends OpenDialogAction {


	/**
	 * The container becomes this part's parent in the model tree; the superclass handles it.
	 */
	public DefaultOpenDialogActionImpl(DefaultModelPart container) {
		super(container);
	}
	
	/**
	 * Serialization is routed through the package factory, which is expected to end up in
	 * get_ModelPartAsElement below.
	 */
	@Override
	public Element get_AsElement(Element parentElement, String reference) {
		return PackageFactory.getOpenDialogActionContent(this, parentElement, reference);
	}
	
	
	/**
	 * Builds the element for mdlPart under element. reference is the path used to build child
	 * paths. Children are written in the order getChildren returns them, playlist entries first,
	 * then attributes.
	 */
	public static Element get_ModelPartAsElement(OpenDialogAction mdlPart, org.dom4j.Element element, java.lang.String reference) {
		boolean handleXSIType = false;
			// An xsi:type is written only when there is a parent element; a root element (null
			// parent) gets none.
			handleXSIType = (element != null);
		// The inherited action content comes first, so result already holds the superclass
		// attributes and children when the entries and attributes below are added.
		Element result = PackageFactory.getAbstractActionContent(mdlPart, element, reference);
		if (handleXSIType) {
			// Records the concrete type so a reader can tell this action apart from other actions
			// in the same slot.
			mdlPart.set_XsiType(result, mdlPart.get_DefaultName().getName());
		}
		// eIndex goes up once for each entry the inner scan passes over without a match, and it is
		// never reset between children. It only feeds the child path strings.
		int eIndex = 0;
		// The children are copied into a new list, so the loop iterates over a snapshot.
		Iterator elterator = new LinkedList(mdlPart.getChildren()).iterator();
		Namespace headerNS = result.getNamespace();
		while (elterator.hasNext()) {
			Object child = elterator.next();
			// Each child is checked against every direct playlist entry by identity, so only
			// entries that are also children are written.
			Iterator it2 = mdlPart.getDirectPlaylistEntries().iterator();
			while(it2.hasNext()) {
				Object container = it2.next();
				// Reference equality (==) is used, not equals, so a distinct but equal object does
				// not match.
				if ((container==child)) {
					ModelPart part =  (ModelPart) container;
					Namespace ns = headerNS;
					// Any comments attached to the entry are written before its element so they
					// come out ahead of it in the XML.
					mdlPart.handleComments(result, part);
					// Every entry uses the same element name in the header's namespace. The
					// concrete type is told apart only by the xsi:type that the type-specific
					// writer below adds.
					final Element el = result.addElement(new org.dom4j.QName("directPlaylistEntries", ns)); 
					// The child path has the form reference/[n]; for example, reference "r" with
					// eIndex 2 gives "r/[2]".
					String predict = reference + "/" + "[" + eIndex + "]" ;
					// The writer is chosen by comparing the entry's default QName by identity
					// against each known type's constant. If no branch matches, the element stays
					// empty.
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == DeezerTrack.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerTrackContent((DeezerTrack)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == DeezerRadio.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerRadioContent((DeezerRadio)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == VTunerFavoriteStation.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getVTunerFavoriteStationContent((VTunerFavoriteStation)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == CustomVTunerStation.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getCustomVTunerStationContent((CustomVTunerStation)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == TidalTrack.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalTrackContent((TidalTrack)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == SpotifyTrack.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyTrackContent((SpotifyTrack)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == AbstractPlaylistEntry.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getAbstractPlaylistEntryContent((AbstractPlaylistEntry)container, el, predict);
						// The base entry type is the default when reading, where a missing
						// xsi:type maps to it. Dropping the attribute here keeps the output
						// minimal and still reads back as the same type.
						final org.dom4j.Attribute xsiAttr  = el.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (xsiAttr != null) el.remove(xsiAttr);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == IPodPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getIPodPEContent((IPodPE)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == SamplePlaylistEntry.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getSamplePlaylistEntryContent((SamplePlaylistEntry)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == DatasourceRelatedPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getDatasourceRelatedPEContent((DatasourceRelatedPE)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == UpnpPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getUpnpPEContent((UpnpPE)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == RadioPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getRadioPEContent((RadioPE)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == SoundCloudPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getSoundCloudPEContent((SoundCloudPE)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == AggregatePlaylistEntry.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getAggregatePlaylistEntryContent((AggregatePlaylistEntry)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == AudioBusPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getAudioBusPEContent((AudioBusPE)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == AirPlayPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getAirPlayPEContent((AirPlayPE)container, el, predict);
					} else  
					if (((Dom4jPersistableModelPart)part).get_DefaultName() == VTunerPE.DEFAULT_QNAME) { 
						com.melririx.player.model.factories.playlist.PackageFactory.getVTunerPEContent((VTunerPE)container, el, predict);
					}
					// Once the matching entry is written, the inner scan stops and the next child
					// is processed.
					break;
				} else {
					//Wenn es weniger direkte Kinder als das gesuchte Kind gibt
					//ergibt sich der Index auch aus der Restsumme!
					eIndex++;
				}
			}
		}
		// attributeName and attributes hold one pending attribute. It is found on one pass and
		// written at the start of the next pass or after the loop.
		String attributes = null; //String, der hinter Attributname platziert wird
		String attributeName = null;
		Iterator it = new LinkedList(mdlPart.getChildren()).iterator();
		while (it.hasNext()) {
			{
				// Writes the attribute found on the previous pass. If the attribute already
				// exists, the new value is appended after a comma; for example, existing "a" plus
				// "b" gives "a,b".
				if ((attributeName != null) && (attributes != null)) {
					String val = attributes;
					org.dom4j.QName qName = new org.dom4j.QName(attributeName, result.getNamespace());
					String value = result.attributeValue(qName);
					if (value != null) {
						val = value + "," + attributes;
					}
					result.addAttribute(qName, val);
				}
			}
			// The name is cleared before each child is checked, so a child that matches nothing
			// leaves nothing to write.
			attributeName = null;
			Object child = it.next();
			// The labeled block acts like a switch: the first property whose object is this child
			// sets the pending attribute and breaks out.
			let_null__null: {
				{
					StringWrapper mdlPart2 = mdlPart.getStoryBoardNameWrapper();
					if (mdlPart2 == child) {
						Object container = child;
						ModelPart part = (ModelPart) container;
						// Wrapper values are written only when is_Changed reports them changed, so
						// unchanged values are left out of the XML.
						if (((AbstractWrapper) container).is_Changed()) {
							{
								attributeName = "storyBoardName";
								attributes = ((AbstractWrapper) container).getStringValue();
							}
						}
						break let_null__null;
					}
				}
				{
					StringWrapper mdlPart3 = mdlPart.getViewConrollerIdWrapper();
					if (mdlPart3 == child) {
						Object container = child;
						ModelPart part = (ModelPart) container;
						if (((AbstractWrapper) container).is_Changed()) {
							{
								attributeName = "viewConrollerId";
								attributes = ((AbstractWrapper) container).getStringValue();
							}
						}
						break let_null__null;
					}
				}
				{
					// Skin settings are always written, as a reference string and not as nested
					// content; initReferences turns it back into an object after reading.
					AbstractDialogSettings mdlPart4 = mdlPart.getSkinSettings();
					if (mdlPart4 == child) {
						String refString = ((ModelPart)child).get_ReferenceString(mdlPart);
						ModelPart targetRoot = ((ModelPart)child).get_RootPart();
						// When the settings are in a different root model and the reference has no
						// '#' after position 0, a leading '#' is dropped and the model reference
						// string is put in front, so the reference names the other model.
						if ((mdlPart.get_RootPart() != targetRoot) && (refString.indexOf("#") < 1)) {
							if (refString.indexOf("#") == 0) {
								refString = refString.substring(1);
							}
							String modelID = ((ModelPart)child).get_ModelReferenceString(mdlPart);
							refString = modelID + refString;
						}
						// A leading '#' is stripped; for example "#abc" becomes "abc".
						if (refString.indexOf("#") == 0) {
							refString = refString.substring(1);
						}
						attributeName = "skinSettings";
						attributes = refString;
						break let_null__null;
					}
				}
				{
					// The skip flag follows the same changed-only rule as the string wrappers
					// above.
					BooleanWrapper mdlPart5 = mdlPart.getSkipDialogWrapper();
					if (mdlPart5 == child) {
						Object container = child;
						ModelPart part = (ModelPart) container;
						if (((AbstractWrapper) container).is_Changed()) {
							{
								attributeName = "skipDialog";
								attributes = ((AbstractWrapper) container).getStringValue();
							}
						}
						break let_null__null;
					}
				}
			}
		}
		// Writes the pending attribute left by the last child, since the in-loop write only
		// happens when a later pass begins. This one uses the plain attribute name rather than a
		// QName in result's namespace.
		if (attributeName != null) {
			{
				String val = attributes;
				String value = result.attributeValue(attributeName);
				if (value != null) {
					val = value + "," + attributes;
				}
				result.addAttribute(attributeName, val);
			}
		}
		// The caller gets the finished element, already attached below element by the inherited
		// content writer.
		return result;
	}
	
	@Override
	public void init(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot) {
		// Defaults are set first, so reference resolution runs on a fully initialised part.
		super.initDefaultValues(localRoot, globalRoot);
		initReferences(localRoot, globalRoot, this);
	}

	/**
	 * Resolves references left as placeholders by set_ModelPartFromElement, then runs the same
	 * step for the inherited parts.
	 */
	public final static void initReferences(final ModelPartContainerIf localRoot, final ModelPartContainerIf globalRoot, final OpenDialogAction mdlPart) {
		// A snapshot is iterated because setSkinSettings can change the child list while the loop
		// runs.
		List allChildren = new LinkedList(mdlPart.getChildren());
		Iterator it = allChildren.iterator();
		while (it.hasNext()) {
			Object toProcess = it.next();
			if ((toProcess instanceof ModelPart)) {
				ModelPart modelPart = ((ModelPart)toProcess);
				if (!(modelPart instanceof AbstractWrapper)) {
					// Only the skin settings are handled here, and only while they are still a
					// placeholder; wrapper children are skipped earlier because they never hold
					// references.
					if (modelPart.is_ReferencePlaceHolder() && (mdlPart.getSkinSettings() == modelPart)) {
						String theReference = null;
						theReference = modelPart.get_ReferenceString(mdlPart);
						DefaultModelPart property = null;
						// The lookup searches from globalRoot with localRoot as context,
						// restricted to the placeholder's model class.
						property = (DefaultModelPart) globalRoot.get_ElementByReference(theReference, localRoot, modelPart.get_ModelPartClass(), mdlPart);
						// A reference that cannot be resolved is logged and the placeholder stays
						// in place, so the rest of initialisation carries on.
						if (property == null) {
							mdlPart.get_Logger().newReferenceNotFoundLogEntry(mdlPart, modelPart.get_PropertyName(), "Reference " + theReference + " (" + modelPart.get_ModelPartClass() + ") not found...");
						} else {
							// The resolved object replaces the placeholder.
							mdlPart.setSkinSettings((AbstractDialogSettings)property);
						}
					}
				}
			}
		}
		// The inherited reference properties are resolved after this class's own, in that order.
		MelririxModelPart.initReferences(localRoot, globalRoot, mdlPart);
		DefaultAbstractActionImpl.initReferences(localRoot, globalRoot, mdlPart);
	}
	

	/**
	* recreates the OpenDialogAction from the corresponding element content
	* @param element - DOM4J element
	*/
	public static void set_ModelPartFromElement(OpenDialogAction mdlPart, org.dom4j.Element element, java.lang.String reference) {
		// With a null mdlPart a new unattached action is created and filled. Because the method
		// returns void, that new object is not handed back to the caller.
		OpenDialogAction mdl =null;
		if (mdlPart != null) {
			mdl = mdlPart;
		} else {
			mdl = PackageFactory.newOpenDialogAction((DefaultModelPart) null);
		}
		// A copy of the content is iterated, because consumed nodes are removed from element
		// during the loop.
		Iterator it = new LinkedList(element.content()).iterator();
		// Comments are held until the next recognised playlist entry and then attached to it. A
		// non-entry element clears them, and an entry with an unknown xsi:type keeps them for the
		// next entry.
		Collection<Comment> tmpCommentNodes = new LinkedList<Comment>();
		// Counts how often each element name has appeared; the count becomes the entry's position
		// in its path.
		Map<String,Integer> index = new HashMap<String, Integer>();
		// Holds the default namespace URI, which an element's namespace URI is compared against.
		String namespacePrefix = mdl.get_DefaultNamespace().getURI();
		while (it.hasNext()) {
			Node node = (Node) it.next();
			if (node instanceof Comment) {
				tmpCommentNodes.add((Comment)node);
				continue;
			}
			if (node instanceof Element) {
				Element chEl = (Element) node;
				String name = chEl.getName();
				String namespace = chEl.getNamespaceURI();
				// First use of a name gives nextIndex 0, and the stored count becomes 1.
				Integer intResult = index.get(name);
				int nextIndex = 0;
				if (intResult != null)
					nextIndex = intResult;
				index.put(name, nextIndex + 1);
				// The child path has the form reference/@name, and each entry adds ".n"; for
				// example, reference "r" and the third entry give "r/@directPlaylistEntries.2".
				String predict = reference + "/" + "@" + name;
				// Any prefix is dropped, so "p:RadioPE" becomes "RadioPE". A value with no colon
				// stays whole because indexOf returns -1, and -1 + 1 is 0.
				String xsiType = chEl.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiType != null) {
					xsiType = xsiType.substring(xsiType.indexOf(":")+1);
				}
				// Only entries in the action's own namespace are handled here; other elements stay
				// in element for the inherited reader.
				if ((name.equals("directPlaylistEntries")) && (namespace.equals(namespacePrefix))) {
					if ((xsiType != null) && (xsiType.equals("DeezerTrack"))) {
						final DeezerTrack newPEl = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerTrack(mdl);
						// Each branch follows the same order: create the entry under mdl, fill it
						// from chEl, add it to the list, attach the held comments, and remove the
						// node.
						com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerTrackContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						// Removing the consumed node keeps the inherited action reader from seeing
						// it a second time.
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("DeezerRadio"))) {
						final DeezerRadio newPEl = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerRadio(mdl);
						com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerRadioContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("VTunerFavoriteStation"))) {
						final VTunerFavoriteStation newPEl = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newVTunerFavoriteStation(mdl);
						com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setVTunerFavoriteStationContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("CustomVTunerStation"))) {
						final CustomVTunerStation newPEl = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newCustomVTunerStation(mdl);
						com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setCustomVTunerStationContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("TidalTrack"))) {
						final TidalTrack newPEl = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalTrack(mdl);
						com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalTrackContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("SpotifyTrack"))) {
						final SpotifyTrack newPEl = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyTrack(mdl);
						com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyTrackContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					// A missing xsi:type falls through to the base entry type, which matches the
					// writer leaving out xsi:type for that type.
					if (((xsiType == null) || (xsiType.equals("AbstractPlaylistEntry")))) {
						final AbstractPlaylistEntry newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newAbstractPlaylistEntry(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setAbstractPlaylistEntryContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("IPodPE"))) {
						final IPodPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newIPodPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setIPodPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("SamplePlaylistEntry"))) {
						final SamplePlaylistEntry newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newSamplePlaylistEntry(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setSamplePlaylistEntryContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("DatasourceRelatedPE"))) {
						final DatasourceRelatedPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newDatasourceRelatedPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setDatasourceRelatedPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("UpnpPE"))) {
						final UpnpPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newUpnpPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setUpnpPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("RadioPE"))) {
						final RadioPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newRadioPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setRadioPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("SoundCloudPE"))) {
						final SoundCloudPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newSoundCloudPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setSoundCloudPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("AggregatePlaylistEntry"))) {
						final AggregatePlaylistEntry newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newAggregatePlaylistEntry(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setAggregatePlaylistEntryContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("AudioBusPE"))) {
						final AudioBusPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newAudioBusPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setAudioBusPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("AirPlayPE"))) {
						final AirPlayPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newAirPlayPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setAirPlayPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					if ((xsiType != null) && (xsiType.equals("VTunerPE"))) {
						final VTunerPE newPEl = com.melririx.player.model.factories.playlist.PackageFactory.newVTunerPE(mdl);
						com.melririx.player.model.factories.playlist.PackageFactory.setVTunerPEContent(newPEl, chEl, predict + "." + nextIndex);
						mdl.addDirectPlaylistEntries(newPEl);
						Dom4jPersistableModelPart.applyCommentNodes(tmpCommentNodes, newPEl);
						element.remove(node);
						continue;
					}
					// An entry with an unknown type is reported and skipped. It is not removed
					// from element, so the inherited reader still sees it.
					System.out.println("!!! Invalid xsi:type -"+xsiType+"- at "+reference);
					continue;
				}
				// Any element that is not an entry breaks the link between held comments and the
				// next entry.
				tmpCommentNodes.clear();
			}
		}
		// A snapshot is iterated again, since matched attributes are removed from element.
		it = new LinkedList(element.attributes()).iterator();
		while (it.hasNext()) {
			Attribute attr = (Attribute) it.next();
			// Attributes are matched by name only, so a namespaced attribute and a plain one with
			// the same name are treated alike.
			String attrName = getAttributeName(attr.getQName());
			String cText = attr.getText();
			if (attrName.equals("storyBoardName")) {
				// Each wrapper is built with mdl as its container and the raw text; the wrapper
				// does any parsing.
				StringWrapper newElement = new StringWrapper(mdl, cText );
				mdl.setStoryBoardNameWrapper(newElement);
				element.remove(attr);
			} else  
			if (attrName.equals("viewConrollerId")) {
				StringWrapper newElement = new StringWrapper(mdl, cText );
				mdl.setViewConrollerIdWrapper(newElement);
				element.remove(attr);
			} else  
			if (attrName.equals("skinSettings")) {
				// Skin settings become an empty placeholder that holds only the reference text.
				// initReferences later replaces it with the resolved object.
				final com.melririx.player.model.skins.AbstractDialogSettings property = com.melririx.player.model.factories.skins.PackageFactory.newAbstractDialogSettings(mdl);
				((ModelPart)property).set_ReferenceString(cText);
				property.set_ReferencePlaceHolder(true);
				mdl.setSkinSettings(property);
				element.remove(attr);
			} else  
			if (attrName.equals("skipDialog")) {
				BooleanWrapper newElement = new BooleanWrapper(mdl, cText );
				mdl.setSkipDialogWrapper(newElement);
				element.remove(attr);
			} else  
			if (attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				//wird von modell NICHT erwartet, nur internal verwendet
				continue;
			}
		}
		// The inherited action content is read last, from the nodes and attributes this method
		// left in place.
		com.melririx.player.model.factories.action.PackageFactory.setAbstractActionContent(mdl, element, reference);
	}

}
