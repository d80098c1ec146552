/*
 * Builds, fills and writes playlist model objects through dom4j XML, with one group of four static
 * methods for each model type. Each new method that takes a model part wraps the matching Impl
 * constructor. Each set method reuses or creates an instance, stores the reference string on it
 * and passes the element to that Impl's static reader; each get method hands writing to the Impl's
 * static writer. The stream-based new methods chain these steps: create with a null model part,
 * parse the stream with Dom4jUtil, then fill from the root element under a reference built from
 * the type's DEFAULT_QNAME.
 */
package com.melririx.player.model.factories.playlist;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AggregatePlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.playlist.AudioBusPE;
import com.melririx.player.model.playlist.DatasourceRelatedPE;
import com.melririx.player.model.playlist.IPodPE;
import com.melririx.player.model.playlist.PlayLists;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.player.model.playlist.SamplePlaylistEntry;
import com.melririx.player.model.playlist.SoundCloudPE;
import com.melririx.player.model.playlist.UpnpPE;
import com.melririx.player.model.playlist.VTunerPE;
import com.melririx.player.model.playlist.impl.AbstractPlaylistEntryImpl;
import com.melririx.player.model.playlist.impl.AggregatePlaylistEntryImpl;
import com.melririx.player.model.playlist.impl.AirPlayPEImpl;
import com.melririx.player.model.playlist.impl.AudioBusPEImpl;
import com.melririx.player.model.playlist.impl.DatasourceRelatedPEImpl;
import com.melririx.player.model.playlist.impl.DefaultPlayListsImpl;
import com.melririx.player.model.playlist.impl.DefaultPlaylistImpl;
import com.melririx.player.model.playlist.impl.IPodPEImpl;
import com.melririx.player.model.playlist.impl.RadioPEImpl;
import com.melririx.player.model.playlist.impl.SamplePlaylistEntryImpl;
import com.melririx.player.model.playlist.impl.SoundCloudPEImpl;
import com.melririx.player.model.playlist.impl.UpnpPEImpl;
import com.melririx.player.model.playlist.impl.VTunerPEImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Holds only static methods and declares no fields, so calls share no state and need no setup or
 * call order among themselves.
 */
public class PackageFactory {
	/**
	 * Fills a PlayLists from an element. A null target is replaced by a fresh instance from
	 * newPlayLists with a null model part, so the result is never null; a non-null target is
	 * updated in place and returned as the same object.
	 */
	public static PlayLists setPlayListsContent(PlayLists inPlayLists, Element content, String referenceString) {
		PlayLists result = (inPlayLists == null) ? newPlayLists((DefaultModelPart) null) : inPlayLists;
		// The reference string is stored on the object before the Impl reads the element, so it is
		// already set whenever set_ModelPartFromElement runs.
		result.set_ReferenceString(referenceString);
		DefaultPlayListsImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	/**
	 * Writing is left entirely to DefaultPlayListsImpl; the element and reference string pass
	 * through unchanged, and its return value is returned as is.
	 */
	public static Element getPlayListsContent(PlayLists playLists, Element content, String referenceString) {
		return DefaultPlayListsImpl.get_ModelPartAsElement(playLists, content, referenceString);
	}

	/**
	 * The stream and set paths call this with a null part, so objects they create start without
	 * one.
	 */
	public static PlayLists newPlayLists(DefaultModelPart ePart_) {
		return new DefaultPlayListsImpl(ePart_);
	}

	/**
	 * Exceptions from parsing propagate to the caller. If loadDocument yields null, the empty
	 * instance is still returned, so a null result never signals that case.
	 */
	public static PlayLists newPlayLists(InputStream inputStream) throws Exception {
		PlayLists result = newPlayLists((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			// The reference is "#//@" followed by the name of PlayLists.DEFAULT_QNAME; for
			// example, a name of playLists gives "#//@playLists". The name comes from the
			// constant, not from the root element, so a root with another name still gets this
			// reference.
			setPlayListsContent(result, document.getRootElement(),
					"#//@" + PlayLists.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * Same reuse-or-create rule for a single Playlist: null produces a new DefaultPlaylistImpl,
	 * and anything else is filled and handed back.
	 */
	public static Playlist setPlaylistContent(Playlist inPlaylist, Element content, String referenceString) {
		Playlist result = (inPlaylist == null) ? newPlaylist((DefaultModelPart) null) : inPlaylist;
		result.set_ReferenceString(referenceString);
		DefaultPlaylistImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	/**
	 * Output shape and the handling of the passed content element are decided by
	 * DefaultPlaylistImpl; this method adds nothing of its own.
	 */
	public static Element getPlaylistContent(Playlist playlist, Element content, String referenceString) {
		return DefaultPlaylistImpl.get_ModelPartAsElement(playlist, content, referenceString);
	}

	public static Playlist newPlaylist(DefaultModelPart ePart_) {
		return new DefaultPlaylistImpl(ePart_);
	}

	/**
	 * Loads one Playlist from a stream. Its reference is always "#//@" plus the name of
	 * Playlist.DEFAULT_QNAME, whatever larger document the XML may have come from.
	 */
	public static Playlist newPlaylist(InputStream inputStream) throws Exception {
		Playlist result = newPlaylist((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setPlaylistContent(result, document.getRootElement(),
					"#//@" + Playlist.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * The null fallback yields an AbstractPlaylistEntryImpl, not a more specific entry type; pass
	 * an existing instance to keep its concrete type.
	 */
	public static AbstractPlaylistEntry setAbstractPlaylistEntryContent(AbstractPlaylistEntry inAbstractPlaylistEntry,
			Element content, String referenceString) {
		AbstractPlaylistEntry result = (inAbstractPlaylistEntry == null)
				? newAbstractPlaylistEntry((DefaultModelPart) null)
				: inAbstractPlaylistEntry;
		result.set_ReferenceString(referenceString);
		// The reader is chosen here and not by the runtime type of result: even if result is a
		// RadioPEImpl, only AbstractPlaylistEntryImpl's static reader runs.
		AbstractPlaylistEntryImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getAbstractPlaylistEntryContent(AbstractPlaylistEntry abstractPlaylistEntry,
			Element content, String referenceString) {
		// Likewise, only AbstractPlaylistEntryImpl's static writer is used, whatever the concrete
		// class of abstractPlaylistEntry is.
		return AbstractPlaylistEntryImpl.get_ModelPartAsElement(abstractPlaylistEntry, content, referenceString);
	}

	public static AbstractPlaylistEntry newAbstractPlaylistEntry(DefaultModelPart ePart_) {
		return new AbstractPlaylistEntryImpl(ePart_);
	}

	/**
	 * Reads a stream straight into a plain AbstractPlaylistEntryImpl, so the type-specific readers
	 * of the other Impl classes are never reached on this path.
	 */
	public static AbstractPlaylistEntry newAbstractPlaylistEntry(InputStream inputStream) throws Exception {
		AbstractPlaylistEntry result = newAbstractPlaylistEntry((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setAbstractPlaylistEntryContent(result, document.getRootElement(),
					"#//@" + AbstractPlaylistEntry.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * Takes any IPodPE; a null argument yields a new IPodPEImpl built with a null model part.
	 */
	public static IPodPE setIPodPEContent(IPodPE inIPodPE, Element content, String referenceString) {
		IPodPE result = (inIPodPE == null) ? newIPodPE((DefaultModelPart) null) : inIPodPE;
		result.set_ReferenceString(referenceString);
		IPodPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getIPodPEContent(IPodPE iPodPE, Element content, String referenceString) {
		return IPodPEImpl.get_ModelPartAsElement(iPodPE, content, referenceString);
	}

	public static IPodPE newIPodPE(DefaultModelPart ePart_) {
		return new IPodPEImpl(ePart_);
	}

	public static IPodPE newIPodPE(InputStream inputStream) throws Exception {
		IPodPE result = newIPodPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			// The root element is passed on whatever its name; only the name of
			// IPodPE.DEFAULT_QNAME feeds the reference string.
			setIPodPEContent(result, document.getRootElement(), "#//@" + IPodPE.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * Fills a SamplePlaylistEntry, creating a SamplePlaylistEntryImpl when given null, then
	 * setting the reference before reading.
	 */
	public static SamplePlaylistEntry setSamplePlaylistEntryContent(SamplePlaylistEntry inSamplePlaylistEntry,
			Element content, String referenceString) {
		SamplePlaylistEntry result = (inSamplePlaylistEntry == null)
				? newSamplePlaylistEntry((DefaultModelPart) null)
				: inSamplePlaylistEntry;
		result.set_ReferenceString(referenceString);
		SamplePlaylistEntryImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getSamplePlaylistEntryContent(SamplePlaylistEntry samplePlaylistEntry,
			Element content, String referenceString) {
		return SamplePlaylistEntryImpl.get_ModelPartAsElement(samplePlaylistEntry, content, referenceString);
	}

	public static SamplePlaylistEntry newSamplePlaylistEntry(DefaultModelPart ePart_) {
		return new SamplePlaylistEntryImpl(ePart_);
	}

	/**
	 * With a document present, the entry is filled under "#//@" plus
	 * SamplePlaylistEntry.DEFAULT_QNAME's name; without one it comes back unfilled.
	 */
	public static SamplePlaylistEntry newSamplePlaylistEntry(InputStream inputStream) throws Exception {
		SamplePlaylistEntry result = newSamplePlaylistEntry((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSamplePlaylistEntryContent(result, document.getRootElement(),
					"#//@" + SamplePlaylistEntry.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * For DatasourceRelatedPE the given instance is kept when non-null, so any values it already
	 * holds are changed only as far as the reader changes them.
	 */
	public static DatasourceRelatedPE setDatasourceRelatedPEContent(DatasourceRelatedPE inDatasourceRelatedPE,
			Element content, String referenceString) {
		DatasourceRelatedPE result = (inDatasourceRelatedPE == null)
				? newDatasourceRelatedPE((DefaultModelPart) null)
				: inDatasourceRelatedPE;
		result.set_ReferenceString(referenceString);
		DatasourceRelatedPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getDatasourceRelatedPEContent(DatasourceRelatedPE datasourceRelatedPE,
			Element content, String referenceString) {
		return DatasourceRelatedPEImpl.get_ModelPartAsElement(datasourceRelatedPE, content, referenceString);
	}

	public static DatasourceRelatedPE newDatasourceRelatedPE(DefaultModelPart ePart_) {
		return new DatasourceRelatedPEImpl(ePart_);
	}

	/**
	 * Parse errors surface as the declared Exception; no default content is written when the
	 * document is null.
	 */
	public static DatasourceRelatedPE newDatasourceRelatedPE(InputStream inputStream) throws Exception {
		DatasourceRelatedPE result = newDatasourceRelatedPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setDatasourceRelatedPEContent(result, document.getRootElement(),
					"#//@" + DatasourceRelatedPE.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * A null inUpnpPE leads to a new UpnpPEImpl; otherwise the caller's object is filled and the
	 * same reference is returned.
	 */
	public static UpnpPE setUpnpPEContent(UpnpPE inUpnpPE, Element content, String referenceString) {
		UpnpPE result = (inUpnpPE == null) ? newUpnpPE((DefaultModelPart) null) : inUpnpPE;
		result.set_ReferenceString(referenceString);
		UpnpPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getUpnpPEContent(UpnpPE upnpPE, Element content, String referenceString) {
		return UpnpPEImpl.get_ModelPartAsElement(upnpPE, content, referenceString);
	}

	public static UpnpPE newUpnpPE(DefaultModelPart ePart_) {
		return new UpnpPEImpl(ePart_);
	}

	/**
	 * Builds a UpnpPE from XML, using "#//@" joined with the name of UpnpPE.DEFAULT_QNAME as its
	 * reference.
	 */
	public static UpnpPE newUpnpPE(InputStream inputStream) throws Exception {
		UpnpPE result = newUpnpPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setUpnpPEContent(result, document.getRootElement(), "#//@" + UpnpPE.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * RadioPE follows the same order: pick or create the instance, store the reference, then let
	 * RadioPEImpl read the element.
	 */
	public static RadioPE setRadioPEContent(RadioPE inRadioPE, Element content, String referenceString) {
		RadioPE result = (inRadioPE == null) ? newRadioPE((DefaultModelPart) null) : inRadioPE;
		result.set_ReferenceString(referenceString);
		RadioPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getRadioPEContent(RadioPE radioPE, Element content, String referenceString) {
		return RadioPEImpl.get_ModelPartAsElement(radioPE, content, referenceString);
	}

	public static RadioPE newRadioPE(DefaultModelPart ePart_) {
		return new RadioPEImpl(ePart_);
	}

	/**
	 * Reads a RadioPE from a stream; the instance exists before parsing, so a null document still
	 * returns it empty.
	 */
	public static RadioPE newRadioPE(InputStream inputStream) throws Exception {
		RadioPE result = newRadioPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setRadioPEContent(result, document.getRootElement(), "#//@" + RadioPE.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * Fills a SoundCloudPE; when inSoundCloudPE is null the returned object is a new
	 * SoundCloudPEImpl the caller does not yet hold.
	 */
	public static SoundCloudPE setSoundCloudPEContent(SoundCloudPE inSoundCloudPE, Element content,
			String referenceString) {
		SoundCloudPE result = (inSoundCloudPE == null) ? newSoundCloudPE((DefaultModelPart) null) : inSoundCloudPE;
		result.set_ReferenceString(referenceString);
		SoundCloudPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getSoundCloudPEContent(SoundCloudPE soundCloudPE, Element content, String referenceString) {
		return SoundCloudPEImpl.get_ModelPartAsElement(soundCloudPE, content, referenceString);
	}

	public static SoundCloudPE newSoundCloudPE(DefaultModelPart ePart_) {
		return new SoundCloudPEImpl(ePart_);
	}

	/**
	 * Stream parsing is delegated to Dom4jUtil.loadDocument; only a non-null document reaches the
	 * reader, under SoundCloudPE.DEFAULT_QNAME's reference.
	 */
	public static SoundCloudPE newSoundCloudPE(InputStream inputStream) throws Exception {
		SoundCloudPE result = newSoundCloudPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSoundCloudPEContent(result, document.getRootElement(),
					"#//@" + SoundCloudPE.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * AggregatePlaylistEntry keeps the shared contract: the result equals the argument unless the
	 * argument is null.
	 */
	public static AggregatePlaylistEntry setAggregatePlaylistEntryContent(
			AggregatePlaylistEntry inAggregatePlaylistEntry, Element content, String referenceString) {
		AggregatePlaylistEntry result = (inAggregatePlaylistEntry == null)
				? newAggregatePlaylistEntry((DefaultModelPart) null)
				: inAggregatePlaylistEntry;
		result.set_ReferenceString(referenceString);
		AggregatePlaylistEntryImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getAggregatePlaylistEntryContent(AggregatePlaylistEntry aggregatePlaylistEntry,
			Element content, String referenceString) {
		return AggregatePlaylistEntryImpl.get_ModelPartAsElement(aggregatePlaylistEntry, content, referenceString);
	}

	public static AggregatePlaylistEntry newAggregatePlaylistEntry(DefaultModelPart ePart_) {
		return new AggregatePlaylistEntryImpl(ePart_);
	}

	/**
	 * Loads an aggregate entry from XML; only the root element is passed to the reader, which
	 * decides how nested content is handled.
	 */
	public static AggregatePlaylistEntry newAggregatePlaylistEntry(InputStream inputStream) throws Exception {
		AggregatePlaylistEntry result = newAggregatePlaylistEntry((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setAggregatePlaylistEntryContent(result, document.getRootElement(),
					"#//@" + AggregatePlaylistEntry.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * A null inAudioBusPE yields a fresh AudioBusPEImpl; the reference string is set on whichever
	 * object ends up as result.
	 */
	public static AudioBusPE setAudioBusPEContent(AudioBusPE inAudioBusPE, Element content, String referenceString) {
		AudioBusPE result = (inAudioBusPE == null) ? newAudioBusPE((DefaultModelPart) null) : inAudioBusPE;
		result.set_ReferenceString(referenceString);
		AudioBusPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getAudioBusPEContent(AudioBusPE audioBusPE, Element content, String referenceString) {
		return AudioBusPEImpl.get_ModelPartAsElement(audioBusPE, content, referenceString);
	}

	public static AudioBusPE newAudioBusPE(DefaultModelPart ePart_) {
		return new AudioBusPEImpl(ePart_);
	}

	/**
	 * Reads an AudioBusPE from a stream, with reference "#//@" plus the name of
	 * AudioBusPE.DEFAULT_QNAME.
	 */
	public static AudioBusPE newAudioBusPE(InputStream inputStream) throws Exception {
		AudioBusPE result = newAudioBusPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setAudioBusPEContent(result, document.getRootElement(), "#//@" + AudioBusPE.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * AirPlayPE filling runs through AirPlayPEImpl's static reader after the reference is stored
	 * on the object.
	 */
	public static AirPlayPE setAirPlayPEContent(AirPlayPE inAirPlayPE, Element content, String referenceString) {
		AirPlayPE result = (inAirPlayPE == null) ? newAirPlayPE((DefaultModelPart) null) : inAirPlayPE;
		result.set_ReferenceString(referenceString);
		AirPlayPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getAirPlayPEContent(AirPlayPE airPlayPE, Element content, String referenceString) {
		return AirPlayPEImpl.get_ModelPartAsElement(airPlayPE, content, referenceString);
	}

	public static AirPlayPE newAirPlayPE(DefaultModelPart ePart_) {
		return new AirPlayPEImpl(ePart_);
	}

	/**
	 * Creates the AirPlayPE before reading the stream, so the caller gets an instance back even
	 * when the document is null.
	 */
	public static AirPlayPE newAirPlayPE(InputStream inputStream) throws Exception {
		AirPlayPE result = newAirPlayPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setAirPlayPEContent(result, document.getRootElement(), "#//@" + AirPlayPE.DEFAULT_QNAME.getName());
		}
		return result;
	}

	/**
	 * VTunerPE uses the same reuse-or-create rule; a null argument leads to a new VTunerPEImpl
	 * with a null model part.
	 */
	public static VTunerPE setVTunerPEContent(VTunerPE inVTunerPE, Element content, String referenceString) {
		VTunerPE result = (inVTunerPE == null) ? newVTunerPE((DefaultModelPart) null) : inVTunerPE;
		result.set_ReferenceString(referenceString);
		VTunerPEImpl.set_ModelPartFromElement(result, content, referenceString);
		return result;
	}

	public static Element getVTunerPEContent(VTunerPE vTunerPE, Element content, String referenceString) {
		return VTunerPEImpl.get_ModelPartAsElement(vTunerPE, content, referenceString);
	}

	public static VTunerPE newVTunerPE(DefaultModelPart ePart_) {
		return new VTunerPEImpl(ePart_);
	}

	/**
	 * Stream loader for VTunerPE; exceptions from loadDocument reach the caller, and a null
	 * document leaves the new instance unfilled.
	 */
	public static VTunerPE newVTunerPE(InputStream inputStream) throws Exception {
		VTunerPE result = newVTunerPE((DefaultModelPart) null);
		Document document = Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setVTunerPEContent(result, document.getRootElement(), "#//@" + VTunerPE.DEFAULT_QNAME.getName());
		}
		return result;
	}
}
