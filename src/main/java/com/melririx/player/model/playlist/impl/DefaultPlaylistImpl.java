/*
 * Converts a playlist model part to and from dom4j XML. Writing starts from the base element built
 * by MelririxModelPart. It then adds one "entry" element per playlist entry, in the order the
 * entries appear among the part's children, and each is filled by the writer that matches its
 * default QName. Last it adds the "name" attribute when its wrapper has changed. Reading walks the
 * element's content, buffering comments until an "entry" element consumes them, and picks the
 * entry class from xsi:type. It then reads "name" and passes whatever was not removed to
 * MelririxModelPart.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AggregatePlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.playlist.AudioBusPE;
import com.melririx.player.model.playlist.DatasourceRelatedPE;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.playlist.SamplePlaylistEntry;
import com.melririx.player.model.playlist.SoundCloudPE;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.playlist.VTunerPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Playlist subtype whose XML reading and writing is done by the static methods below or delegated
 * to the package factory.
 */
public class DefaultPlaylistImpl extends Playlist {
	/**
	 * The parent is handed unchanged to the Playlist constructor.
	 */
	public DefaultPlaylistImpl(DefaultModelPart aParent) {
		super(aParent);
	}

	/**
	 * Returns this object as Element.
	 * The aReference is used to generate the key for the comment nodes.
	 */
	@Override
	public Element get_AsElement(Element aParentElement, String aReference) {
		// Building the element is delegated entirely to the package factory, which receives this
		// instance together with the parent element and the reference.
		return PackageFactory.getPlaylistContent(this, aParentElement, aReference);
	}

	/**
	 * Returns this object contents as Element.
	 * The aReference is used to generate the key for the comment nodes.
	 */
	public static Element get_ModelPartAsElement(Playlist aModelPart, Element aParentElement, String aReference) {
		// 1st level
		Element me = MelririxModelPart.get_ModelPartAsElement(aModelPart, aParentElement, aReference);

		// containment attributes
		{
			// Holds the position of the matched entry within getEntry(); it is reset for every
			// child and is used only to build the comment reference.
			int i = 0;
			String reference = null;
			// Iterates a copy of the children, so writing cannot disturb the iteration. Children
			// that are not entries, such as the name wrapper, match nothing in the inner loop and
			// produce no element.
			Iterator it = (new LinkedList(aModelPart.getChildren())).iterator();
			Namespace ns = me.getNamespace();
			while (it.hasNext()) {
				Object obj = it.next();
				i = 0;
				// Linear search over the entries for the current child. With children
				// [nameWrapper, A, B] and entries [A, B], the wrapper matches nothing, A is found
				// at i=0 and B at i=1.
				for (AbstractPlaylistEntry entry: aModelPart.getEntry()) {
					// Identity comparison, so an entry is matched only by the very same object,
					// not by an equal one.
					if (entry == obj) {
						final ModelPart lOther = entry;

						// handle comments of the first level (before "<entry>")
						aModelPart.handleComments(me, lOther);

						Element lModelPartElement = me.addElement(new QName("entry", ns));
						// For aReference "/playlist" and i=1 this gives "/playlist/[1]".
						reference = aReference + "/" + "[" + Integer.toString(i) + "]";

						// QNames are compared with ==, so a branch is taken only when
						// get_DefaultName returns the same instance as the class constant. If no
						// branch matches, the entry element stays empty.
						if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == DeezerTrack.DEFAULT_QNAME) {
							com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerTrackContent((DeezerTrack)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == DeezerRadio.DEFAULT_QNAME) {
							com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.getDeezerRadioContent((DeezerRadio)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == VTunerFavoriteStation.DEFAULT_QNAME) {
							com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getVTunerFavoriteStationContent((VTunerFavoriteStation)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == CustomVTunerStation.DEFAULT_QNAME) {
							com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.getCustomVTunerStationContent((CustomVTunerStation)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == TidalTrack.DEFAULT_QNAME) {
							com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.getTidalTrackContent((TidalTrack)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == SpotifyTrack.DEFAULT_QNAME) {
							com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.getSpotifyTrackContent((SpotifyTrack)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == AbstractPlaylistEntry.DEFAULT_QNAME) {
							// A plain base-type entry is written without xsi:type. On reading,
							// that missing attribute sends it to the default AbstractPlaylistEntry
							// branch.
							PackageFactory.getAbstractPlaylistEntryContent(entry, lModelPartElement, reference);

							// remove xsi:type attribute
							Attribute xsiTypeAttr = lModelPartElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);

							if (xsiTypeAttr!=null) {
								lModelPartElement.remove(xsiTypeAttr);
							}
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == IPodPE.DEFAULT_QNAME) {
							PackageFactory.getIPodPEContent((IPodPE)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == SamplePlaylistEntry.DEFAULT_QNAME) {
							PackageFactory.getSamplePlaylistEntryContent((SamplePlaylistEntry)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == DatasourceRelatedPE.DEFAULT_QNAME) {
							PackageFactory.getDatasourceRelatedPEContent((DatasourceRelatedPE)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == UpnpPE.DEFAULT_QNAME) {
							PackageFactory.getUpnpPEContent((UpnpPE)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == RadioPE.DEFAULT_QNAME) {
							PackageFactory.getRadioPEContent((RadioPE)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == SoundCloudPE.DEFAULT_QNAME) {
							PackageFactory.getSoundCloudPEContent((SoundCloudPE)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == AggregatePlaylistEntry.DEFAULT_QNAME) {
							PackageFactory.getAggregatePlaylistEntryContent((AggregatePlaylistEntry)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == AudioBusPE.DEFAULT_QNAME) {
							PackageFactory.getAudioBusPEContent((AudioBusPE)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == AirPlayPE.DEFAULT_QNAME) {
							PackageFactory.getAirPlayPEContent((AirPlayPE)entry, lModelPartElement, reference);
						}
						else if (((Dom4jPersistableModelPart) lOther).get_DefaultName() == VTunerPE.DEFAULT_QNAME) {
							PackageFactory.getVTunerPEContent((VTunerPE)entry, lModelPartElement, reference);
						}

						// Stops the search at the first match, so i keeps the matched position
						// instead of being incremented further.
						break;
					}
					// Counts the entries that come before the match, giving a zero-based index.
					i++;
				}
			}
		}
		

		// attributes
		{
			StringWrapper lOther = null;
			String lAttributeText = null;
			String lAttributeName = null;
			// A copy of the children is iterated. A pending attribute is written at the start of
			// the next iteration, and the last one is written after the loop.
			Iterator<Object> it = (new LinkedList<Object>(aModelPart.getChildren())).iterator();
			while (it.hasNext()) {
				// Flushes the attribute recorded in the previous iteration, in the element's
				// namespace.
				if((lAttributeName != null) && (lAttributeText != null) ) {
					QName q = new QName(lAttributeName, me.getNamespace());
					String cText = me.attributeValue(q);
					
					// attribute may exist multiple times
					if (cText != null) lAttributeText = cText + "," + lAttributeText; 
					
					// addAttribute replaces any existing value with the merged text.
					me.addAttribute(q, lAttributeText);
				}
				// Cleared before each child so that a pending attribute is flushed only once.
				lAttributeName = null;
				Object obj = it.next();
				{
					// The name wrapper is the only child recognised here, and only by identity.
					lOther = aModelPart.getNameWrapper(); 
					if (lOther == obj) {
						final ModelPart a = (ModelPart)obj;
						// Only a changed value is written, so an unchanged name produces no
						// attribute at all.
						if (((AbstractWrapper)obj).is_Changed()) {
							lAttributeName = "name";
							lAttributeText = ((AbstractWrapper)obj).getStringValue();
						}
					}
				}
			}

			// Flushes the attribute from the last child. Unlike the in-loop flush, it uses the
			// plain local name rather than a QName in the element's namespace.
			if(lAttributeName != null) {
				String cText = me.attributeValue(lAttributeName);
				
				// attribute may exist multiple times
				if (cText != null) lAttributeText = cText + "," + lAttributeText; 

				me.addAttribute(lAttributeName, lAttributeText);
			}
		}

		// Returns the element with entries and the name attribute appended.
		return me;
	}


	/**
	 * Fills the object from the element in model format.
	 * If the aModelPart given is null, a new model part is initialized.
	 * Processed child elements and attributes are removed from the given element.
	 * The reference is used to generate the key for the comment nodes.
	 */
	public static void set_ModelPartFromElement(Playlist aModelPart, Element aElement, String aReference) {
		// With no target part, a parentless playlist is created so the rest of the method has a
		// part to fill.
		if (aModelPart == null) {
			aModelPart = PackageFactory.newPlaylist((DefaultModelPart) null); 
		}

		String reference;

		// Children
		Iterator it = (new LinkedList(aElement.content())).iterator();
		// Collects comment nodes met between elements. The next element that creates a child hands
		// them to applyCommentNodes, so a comment before an entry attaches to that entry.
		Collection tempCommentNodes = new LinkedList(); // stack like structure for comments
		// Counts child elements per local name. The third "entry" gets index 2 and the reference
		// aReference + "/@entry.2".
		Map<String,Integer> elementNames = new HashMap<String, Integer>(); // child element indices by type 
		// Entries are accepted only in the playlist's own default namespace.
		String namespaceURI = aModelPart.get_DefaultNamespace().getURI();
		while (it.hasNext()) {
			Node node = (Node) it.next();
			if (node instanceof Comment) {
				tempCommentNodes.add((Comment)node);
			} else if (node instanceof Element) {
				Element e = (Element)node;
				String elementName = e.getName();
				String elementNamespace = e.getNamespaceURI();

				int currentElementCount = 0; // current index number of this child by type
				
				// The first occurrence of a name finds no count and keeps index 0. The map then
				// stores the next index for that name.
				Integer c = elementNames.get(elementName);
				if (c != null) {
					currentElementCount = c;
				}
				elementNames.put(elementName,currentElementCount + 1);
				
				reference = aReference + "/@" + elementName;

				// Keeps only the part after the first colon, so "ns:TidalTrack" becomes
				// "TidalTrack". Without a colon, indexOf gives -1, the substring starts at 0 and
				// the whole value is kept.
				String xsiType = e.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				if (xsiType != null)
					xsiType = xsiType.substring(xsiType.indexOf(":")+1);

				// Any other element is logged and left in aElement, so it is still present when
				// the base-level reader runs at the end.
				if (elementName.equals("entry") && elementNamespace.equals(namespaceURI)) {
					// Each branch follows the same order. It creates the child with this playlist
					// as parent, fills it from the element, adds it as an entry, attaches the
					// buffered comments and removes the consumed node from aElement.
					if ((xsiType != null) && xsiType.equals("DeezerTrack")) {
						DeezerTrack child = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerTrack(aModelPart);
						// The child reference adds the per-name index, for example
						// "/playlist/@entry.0".
						com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerTrackContent(child, e, reference + "." + currentElementCount);
						aModelPart.addEntry((AbstractPlaylistEntry)child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
						// The node is removed from aElement itself. The loop is unaffected because
						// it iterates a copy of the content.
						aElement.remove(node);
					} 
					else if ((xsiType != null) && xsiType.equals("DeezerRadio")) {
						DeezerRadio child = com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.newDeezerRadio(aModelPart);
						com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory.setDeezerRadioContent(child, e, reference + "." + currentElementCount);
						aModelPart.addEntry((AbstractPlaylistEntry)child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
						aElement.remove(node);
					} 
					else if ((xsiType != null) && xsiType.equals("VTunerFavoriteStation")) {
						VTunerFavoriteStation child = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newVTunerFavoriteStation(aModelPart);
						com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setVTunerFavoriteStationContent(child, e, reference + "." + currentElementCount);
						aModelPart.addEntry((AbstractPlaylistEntry)child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
						aElement.remove(node);
					} 
					else if ((xsiType != null) && xsiType.equals("CustomVTunerStation")) {
						CustomVTunerStation child = com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.newCustomVTunerStation(aModelPart);
						com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory.setCustomVTunerStationContent(child, e, reference + "." + currentElementCount);
						aModelPart.addEntry((AbstractPlaylistEntry)child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
						aElement.remove(node);
					} 
					else if ((xsiType != null) && xsiType.equals("TidalTrack")) {
						TidalTrack child = com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.newTidalTrack(aModelPart);
						com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory.setTidalTrackContent(child, e, reference + "." + currentElementCount);
						aModelPart.addEntry((AbstractPlaylistEntry)child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
						aElement.remove(node);
					} 
					else if ((xsiType != null) && xsiType.equals("SpotifyTrack")) {
						SpotifyTrack child = com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.newSpotifyTrack(aModelPart);
						com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory.setSpotifyTrackContent(child, e, reference + "." + currentElementCount);
						aModelPart.addEntry((AbstractPlaylistEntry)child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
						aElement.remove(node);
					} 
					else if ((xsiType != null) && (!xsiType.equals("AbstractPlaylistEntry"))) {
						if ((xsiType != null) && xsiType.equals("IPodPE")) {
							IPodPE child = PackageFactory.newIPodPE(aModelPart);
							PackageFactory.setIPodPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("SamplePlaylistEntry")) {
							SamplePlaylistEntry child = PackageFactory.newSamplePlaylistEntry(aModelPart);
							PackageFactory.setSamplePlaylistEntryContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("DatasourceRelatedPE")) {
							DatasourceRelatedPE child = PackageFactory.newDatasourceRelatedPE(aModelPart);
							PackageFactory.setDatasourceRelatedPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("UpnpPE")) {
							UpnpPE child = PackageFactory.newUpnpPE(aModelPart);
							PackageFactory.setUpnpPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("RadioPE")) {
							RadioPE child = PackageFactory.newRadioPE(aModelPart);
							PackageFactory.setRadioPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("SoundCloudPE")) {
							SoundCloudPE child = PackageFactory.newSoundCloudPE(aModelPart);
							PackageFactory.setSoundCloudPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("AggregatePlaylistEntry")) {
							AggregatePlaylistEntry child = PackageFactory.newAggregatePlaylistEntry(aModelPart);
							PackageFactory.setAggregatePlaylistEntryContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("AudioBusPE")) {
							AudioBusPE child = PackageFactory.newAudioBusPE(aModelPart);
							PackageFactory.setAudioBusPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("AirPlayPE")) {
							AirPlayPE child = PackageFactory.newAirPlayPE(aModelPart);
							PackageFactory.setAirPlayPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} 
						else if ((xsiType != null) && xsiType.equals("VTunerPE")) {
							VTunerPE child = PackageFactory.newVTunerPE(aModelPart);
							PackageFactory.setVTunerPEContent(child, e, reference + "." + currentElementCount);
							aModelPart.addEntry((AbstractPlaylistEntry)child);
							Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
							aElement.remove(node);
						} else {
							// An unrecognised xsi:type is only logged. No entry is added, the
							// element stays in aElement, and the buffered comments remain pending
							// for the next element.
							System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + aReference); 
						}
					} else {
						// Base-type entry, used when xsi:type is missing or names
						// AbstractPlaylistEntry.
						AbstractPlaylistEntry child = PackageFactory.newAbstractPlaylistEntry(aModelPart);
						PackageFactory.setAbstractPlaylistEntryContent(child, e, reference + "." + currentElementCount);
						aModelPart.addEntry(child);
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, (ModelPart)child);
						aElement.remove(node);
					}
				} else {
					// Elements other than "entry" are reported with the playlist's class and left
					// in place.
					System.out.println(aModelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + aReference);								 
				}
			}
		}


		// Attributes

		Iterator<Attribute> atts = (new LinkedList<Attribute>(aElement.attributes())).iterator();
		// Iterates a copy of the attributes so that removing one does not disturb the loop.
		// Attributes left on the element go on to the base-level reader called after this loop.
		while (atts.hasNext()) {
			Attribute a = atts.next();
			// The attribute's QName is reduced to the name compared below by the inherited
			// getAttributeName.
			String n = getAttributeName(a.getQName());
			String cText = a.getText();

			// The "name" attribute becomes a new StringWrapper owned by this playlist. It is
			// removed so the base-level reader does not see it again.
			if (n.equals("name")) {
				StringWrapper child = new StringWrapper(aModelPart, cText);
				aModelPart.setNameWrapper(child);
				aElement.remove(a);
			} else if (!a.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				System.out.println(aModelPart.getClass() + " !!! Unknown attribute -" + n + "- at " + aReference);								 
			}
		}

		// Additional Elements and Attributes (1st level)
		MelririxModelPart.set_ModelPartFromElement(aModelPart, aElement, aReference);

	}

}
