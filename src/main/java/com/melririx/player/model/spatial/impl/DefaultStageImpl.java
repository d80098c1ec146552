/*
 * Converts a Stage model part to and from a dom4j XML element, and hands its initialisation to the
 * shared area code. Writing starts from the element that PackageFactory builds for the inherited
 * area content. It then appends one child element for each area and playback found in
 * getChildren(), and adds an attribute for each settings wrapper that reports a change. Reading
 * walks the element's child nodes to rebuild areas and playbacks, then its attributes to rebuild
 * the settings wrappers. Each consumed node is removed, so the last pass through the AbstractArea
 * loader sees only what is left. The attribute names and wrapper types must match in both
 * directions, or a saved value will not load back into its field.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.spatial.AbstractArea;
import com.melririx.player.model.spatial.Floor;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Room;
import com.melririx.player.model.spatial.Stage;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.LongWrapper;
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
 * Holds no fields of its own; the stage settings and children live in the inherited Stage state,
 * and this class adds the XML conversion and the init wiring on top of them.
 */
public abstract class DefaultStageImpl extends Stage {


    /**
     * The parent goes straight to Stage; this class keeps no further state to set up.
     */
    public DefaultStageImpl(DefaultModelPart _parent) {
        super(_parent);
    }

    /**
     * Routes through PackageFactory.getStageContent instead of calling get_ModelPartAsElement
     * directly, so a top-level stage is written the same way as a nested one, which the area
     * branch below also writes through getStageContent.
     */
    public Element get_AsElement(Element parentElement, String reference) {

        return PackageFactory.getStageContent(this, parentElement, reference);
    }

    /**
     * Builds the XML for one stage under parentElement and returns the stage's own element.
     * reference is a path string handed down to the nested writers, each area or playback getting
     * reference plus "/[n]". The returned element holds the inherited area content, then the
     * nested area and playback elements, then the changed settings as attributes.
     */
    public static Element get_ModelPartAsElement(Stage modelPart, Element parentElement, String reference) {

        // True only when a parent element was supplied; only then is the new element tagged with
        // the stage's xsi:type.
        boolean autoExpand = (parentElement != null);

        // Counts the area and playback entries passed over while matching children
        int elementNumber = 0;

        //
        // Init nearest parts:
        //
        Element contentElement = PackageFactory.getAbstractAreaContent(modelPart, parentElement, reference);

        //
        // Mark the element with the type of this model part:
        //
        if (autoExpand) {
            // Tags the element with the local name of the stage's default QName. When this element
            // appears as an "area", the reader compares the xsi:type after its prefix with "Stage"
            // to pick the stage branch instead of a plain area.
            modelPart.set_XsiType(contentElement, modelPart.get_DefaultName().getName());
        }

        // Copies getChildren() into a fresh list, so the loop walks a fixed snapshot; the order of
        // the output elements follows this child order, not the order of getArea() or
        // getPlayback().
        LinkedList<Object> children = new LinkedList<Object>(modelPart.getChildren());

        // childModelPart is declared once and reused by the attribute loop further down, so both
        // loops share that variable.
        Iterator<Object> it = children.iterator();
        //
        // Create contained Model Parts recursively:
        //
        Object childModelPart = null;

        // The reader only accepts area and playback elements whose namespace URI equals the
        // stage's default namespace, so the child elements are created in the content element's
        // namespace.
        Namespace namespace = contentElement.getNamespace();

        // Each child of the snapshot is matched by identity, first against the area list and then
        // against the playback list. A match writes one element and jumps to the next child; a
        // child found in neither list, such as a settings wrapper, writes nothing here.
        outer:
        while (it.hasNext()) {
            // The whole area list, and then the playback list, is scanned once per child, so n
            // children against m areas and playbacks cost up to n times m comparisons.
            childModelPart = it.next();

            for (Object _area : modelPart.getArea()) {
                // Membership is decided by identity, not equals, so only the very object held in
                // getArea() counts as a match.
                if (_area == childModelPart) {

                    // Comments attached to the child are emitted into the content element just
                    // before the child's own element. The reader collects comments that come
                    // before an element and attaches them to the part it builds from that element,
                    // so the comments travel with the child.
                    modelPart.handleComments(contentElement, (ModelPart) childModelPart);

                    // The element is always named "area", whatever the concrete area type is; the
                    // type travels in the xsi:type attribute that the nested writer sets, and the
                    // reader uses it to choose Stage, Floor, Room or AbstractArea.
                    Element _element = contentElement.addElement(new QName("area", namespace));
                    // Example: with areas [A, B] and children [A, B], A matches at once and gets
                    // reference + "/[0]". For B the scan first passes A, which raises
                    // elementNumber to 1, so B gets reference + "/[1]". The number is the running
                    // total of entries passed over so far.
                    String reference_i = reference + "/" + "[" + elementNumber + "]";

                    // Compares the child's default QName by identity with each type's
                    // DEFAULT_QNAME constant. Stage is tested before AbstractArea, so a nested
                    // stage is written with the full stage writer, including its own areas,
                    // playbacks and settings, rather than only the area part.
                    if (((Dom4jPersistableModelPart) childModelPart).get_DefaultName() == Stage.DEFAULT_QNAME) {
                        // Recurses: the nested stage is filled through the same path as the
                        // top-level one, and because _element is not null there, the nested
                        // element gets its own xsi:type tag.
                        PackageFactory.getStageContent((Stage) _area, _element, reference_i);
                        // continue outer skips the increment at the bottom of the scan for the
                        // matched area, so only the entries passed over before the match add to
                        // the count.
                        continue outer;
                    } else {
                        if (((Dom4jPersistableModelPart) childModelPart).get_DefaultName() == AbstractArea.DEFAULT_QNAME) {
                            // A plain area is written by the base area writer alone. On loading,
                            // an "area" without an xsi:type is read as an AbstractArea, so
                            // dropping the marker below still brings back the same type.
                            PackageFactory.getAbstractAreaContent((AbstractArea) _area, _element, reference_i);

                            // Remove attr again since element is of corresponding type
                            Attribute typeAttr = _element.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                            // The check covers an area writer that set no xsi:type, in which case
                            // there is nothing to remove.
                            if (typeAttr != null) {
                                _element.remove(typeAttr);
                            }
                            continue outer;
                        } else {
                            // Floor and Room keep the xsi:type their writers set, because the
                            // reader needs it to choose the Floor or Room branch instead of the
                            // AbstractArea fallback.
                            if (((Dom4jPersistableModelPart) childModelPart).get_DefaultName() == Floor.DEFAULT_QNAME) {
                                PackageFactory.getFloorContent((Floor) _area, _element, reference_i);
                                continue outer;
                            } else {
                                // Room is the last known type. If none of the four default names
                                // matches, the "area" element already added stays in the output
                                // with nothing written into it.
                                if (((Dom4jPersistableModelPart) childModelPart).get_DefaultName() == Room.DEFAULT_QNAME) {
                                    PackageFactory.getRoomContent((Room) _area, _element, reference_i);
                                }
                                // Every matched area ends the work for this child, whichever type
                                // branch ran, so the playback scan is skipped.
                                continue outer;
                            }
                        }
                    }

                }
                // Reached only for areas that are not the current child. The count grows across
                // all children and is never reset inside this method, so non-area children that
                // pass over the whole list also raise it.
                elementNumber++;
            }

            // Playbacks are scanned only after every area has been passed over. Example: with
            // areas [A], playbacks [P] and children [A, P], the scan for P passes A first and P
            // gets reference + "/[1]".
            for (Object _playback : modelPart.getPlayback()) {
                if (_playback == childModelPart) {
                    // Same order as for areas: the comments first, then the element, so the reader
                    // attaches them to the playback built from it.
                    modelPart.handleComments(contentElement, (ModelPart) childModelPart);

                    // Written as "playback" in the content namespace; the reader accepts such an
                    // element with no xsi:type or with the type "Playback".
                    Element _element = contentElement.addElement(new QName("playback", namespace));
                    String reference_i = reference + "/" + "[" + elementNumber + "]";

                    // The default name is again compared by identity. A child whose default name
                    // differs still leaves an empty "playback" element, because the element was
                    // added before this check.
                    if (((Dom4jPersistableModelPart) childModelPart).get_DefaultName() == Playback.DEFAULT_QNAME) {
                        // The reader treats a missing type as Playback, so the marker is dropped
                        // below, as it is for plain areas.
                        PackageFactory.getPlaybackContent((Playback) _playback, _element, reference_i);

                        // Remove attr again since element is of corresponding type
                        Attribute typeAttr = _element.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
                        if (typeAttr != null) {
                            _element.remove(typeAttr);
                        }
                    }
                    // Ends the work for this child whether or not the type check passed, so later
                    // playbacks are not scanned for it.
                    continue outer;

                }
                // Counts each playback passed over, adding to the same running total as the areas.
                elementNumber++;
            }

        }

        // Hold the pending attribute: the name and text of the last changed wrapper seen. Writing
        // lags one pass behind, so a value found on one pass is written at the start of the next,
        // and the last one is written after the loop.
        String thisValue_20615 = null;
        String thisVarName_20615 = null;

        // A second snapshot of getChildren() is needed because the first iterator is exhausted;
        // the settings wrappers are children of the stage alongside the areas and playbacks.
        LinkedList<Object> children_20615 = new LinkedList<Object>(modelPart.getChildren());

        Iterator<Object> it_20615 = children_20615.iterator();
        //
        // Write changed attribute values; the pending one is written on the next pass:
        //
        outer:
        while (it_20615.hasNext()) {


            // Writes only when a name is pending. The value may be left over from an earlier pass,
            // so it is the name, cleared after each write, that decides whether anything is
            // written.
            if (thisVarName_20615 != null && thisValue_20615 != null) {
                QName attrName = new QName(thisVarName_20615, contentElement.getNamespace());
                // If the element already has an attribute of this name, for instance from the area
                // writer, the new text is appended after a comma: an existing "2" and a new "3"
                // give "2,3".
                String attrValue = contentElement.attributeValue(attrName);
                if (attrValue != null) {
                    thisValue_20615 = attrValue + "," + thisValue_20615;
                }
                // Uses the QName in the content element's namespace, so the attribute is looked up
                // and added there.
                contentElement.addAttribute(attrName, thisValue_20615);
            }

            // Clearing the name right after the write means an unchanged or unmatched child leaves
            // nothing pending, so no value is written twice.
            thisVarName_20615 = null;

            // Each matched wrapper ends its pass with continue outer, so at most one setting is
            // recorded per pass. Children that match no getter, such as areas and playbacks, let
            // the pass end with nothing pending.
            childModelPart = it_20615.next();

            // Example: for children [scale with the string value "1.5" and changed, masterVolume
            // unchanged], pass 1 records scale; pass 2 writes scale="1.5", clears the name and
            // finds masterVolume unchanged. Nothing is left to flush after the loop.
            if (modelPart.getStageBackgroundImageWrapper() == childModelPart) {
                // Only wrappers whose is_Changed() is true produce an attribute; the others are
                // left out of the XML. The cast type must match the wrapper the reader builds for
                // the same name, here a StringWrapper.
                if (((StringWrapper) childModelPart).is_Changed()) {
                    // Each attribute name here must equal the string that set_ModelPartFromElement
                    // compares against. If they differ, the value is still written but is not
                    // matched on load; it stays on the element and goes on to the area loader.
                    thisVarName_20615 = "stageBackgroundImage";
                    thisValue_20615 = ((StringWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            // masterVolume and scale are DoubleWrapper settings; their string form is written
            // here, and the reader passes it back to a DoubleWrapper constructor.
            if (modelPart.getMasterVolumeWrapper() == childModelPart) {
                if (((DoubleWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "masterVolume";
                    thisValue_20615 = ((DoubleWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            // backgroundImage is a separate StringWrapper from stageBackgroundImage; each has its
            // own getter, attribute name and setter in the reader.
            if (modelPart.getBackgroundImageWrapper() == childModelPart) {
                if (((StringWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "backgroundImage";
                    thisValue_20615 = ((StringWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getScaleWrapper() == childModelPart) {
                if (((DoubleWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "scale";
                    thisValue_20615 = ((DoubleWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            // The boolean settings from here on follow the same pattern: a BooleanWrapper on both
            // sides, and one attribute name shared by the writer and the reader.
            if (modelPart.getShowEmptyStageHintWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showEmptyStageHint";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getResumePlaybackOnStartupWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "resumePlaybackOnStartup";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getCleanupPlaybacksWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "cleanupPlaybacks";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getAppRunsInBackgroundWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "appRunsInBackground";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getStopMusicOnOtherMusicAppWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "stopMusicOnOtherMusicApp";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getCleanupSpeakersWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "cleanupSpeakers";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getDisableNativeSpeakerIfAirplayWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "disableNativeSpeakerIfAirplay";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getOpenPlaylistAutomaticallyWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "openPlaylistAutomatically";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getListBasedStageWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "listBasedStage";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getSpeakersListVisibleWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "speakersListVisible";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getShowPlaySymbolWhenPlaylingWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showPlaySymbolWhenPlayling";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getInvertStageGesturesForIpadWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "invertStageGesturesForIpad";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getOpenPlaybackViewOnStartupWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "openPlaybackViewOnStartup";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getSwitchOffSpeakersWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "switchOffSpeakers";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getLockSpeakersWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "lockSpeakers";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getIntelligentSpeakerDeactivationWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "intelligentSpeakerDeactivation";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getConnectDeviceVolumeWithMasterVolumeWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "connectDeviceVolumeWithMasterVolume";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            // limitMasterVolumeTo is the only IntegerWrapper setting; the reader rebuilds it as an
            // IntegerWrapper from the same attribute.
            if (modelPart.getLimitMasterVolumeToWrapper() == childModelPart) {
                if (((IntegerWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "limitMasterVolumeTo";
                    thisValue_20615 = ((IntegerWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getLocationBasedVolumeWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "locationBasedVolume";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getTerminateAppWhenSpeakerDisconnectedWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "terminateAppWhenSpeakerDisconnected";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getShowParticlesWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showParticles";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getSwitchOffSpeakerWhenDisconnectedWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "switchOffSpeakerWhenDisconnected";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getIdleTimerDisabledWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "idleTimerDisabled";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getConnectWhenAvailableWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "connectWhenAvailable";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getShowCompactPlaylistWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showCompactPlaylist";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getStretchCoordinatesWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "stretchCoordinates";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getSnapSpeakersWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "snapSpeakers";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getMixStagePlaybackOnExclusivelyUsedSpeakerWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "mixStagePlaybackOnExclusivelyUsedSpeaker";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getCloseSpeakersViewWhenOpeningPlaylistViewWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "closeSpeakersViewWhenOpeningPlaylistView";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getLoopPlaybacksWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "loopPlaybacks";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getNonLinearVolumeCurveWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "nonLinearVolumeCurve";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            // desiredControlMasterVolumeOf is a StringWrapper, so its text is written as
            // getStringValue() returns it.
            if (modelPart.getDesiredControlMasterVolumeOfWrapper() == childModelPart) {
                if (((StringWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "desiredControlMasterVolumeOf";
                    thisValue_20615 = ((StringWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            // playlistEntryCounter is the only LongWrapper setting; the reader's matching branch
            // builds a LongWrapper.
            if (modelPart.getPlaylistEntryCounterWrapper() == childModelPart) {
                if (((LongWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "playlistEntryCounter";
                    thisValue_20615 = ((LongWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getAnimateStageItemsWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "animateStageItems";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getStoppedMusicOnOtherMusicAppWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "stoppedMusicOnOtherMusicApp";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getStoppedMusicOnOtherMusicAppHintWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "stoppedMusicOnOtherMusicAppHint";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getShowAlternativePlaylistWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showAlternativePlaylist";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getClosePlaybackDialogHintWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "closePlaybackDialogHint";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getShowRouteButtonWhenNoAirplaySpeakersFoundWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showRouteButtonWhenNoAirplaySpeakersFound";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getAndroidNotRunInBackgroundHintNeededWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "androidNotRunInBackgroundHintNeeded";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getAndroidNotRunInBackgroundHintShownWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "androidNotRunInBackgroundHintShown";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getLockPlaybacksWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "lockPlaybacks";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getEnableStageGesturesWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "enableStageGestures";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getCloseAppIfNoPlaybackRunningWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "closeAppIfNoPlaybackRunning";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getOpenPlaylistForLatestRunningPlaybackWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "openPlaylistForLatestRunningPlayback";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getClosePlaylistAfterLastPlaybackStoppedWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "closePlaylistAfterLastPlaybackStopped";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getShowedCustomSpeakerFunctionHintWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showedCustomSpeakerFunctionHint";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getCustomSpeakerFunctionOnlyWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "customSpeakerFunctionOnly";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getCustomSpeakerFunctionEnabledWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "customSpeakerFunctionEnabled";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getCustomSpeakerFavoriteStationsEnabledWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "customSpeakerFavoriteStationsEnabled";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getAllowMultipleNonExclusivePlaybacksWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "allowMultipleNonExclusivePlaybacks";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            if (modelPart.getShowPlaybackNumberWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showPlaybackNumber";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
            // Last setting in the chain. A new setting needs a block here and a matching block in
            // the reader's attribute loop, with the same name and wrapper type, to be saved and
            // loaded.
            if (modelPart.getShowOnlyWR55DevicesWrapper() == childModelPart) {
                if (((BooleanWrapper) childModelPart).is_Changed()) {
                    thisVarName_20615 = "showOnlyWR55Devices";
                    thisValue_20615 = ((BooleanWrapper) childModelPart).getStringValue();
                }
                continue outer;
            }
        }


        // Flushes the setting recorded on the final pass, since no later pass exists to write it.
        // This write looks up and adds the attribute by its plain name rather than by the
        // namespaced QName used inside the loop.
        if (thisVarName_20615 != null) {
            String attrValue = contentElement.attributeValue(thisVarName_20615);
            if (attrValue != null) {
                thisValue_20615 = attrValue + "," + thisValue_20615;
            }
            contentElement.addAttribute(thisVarName_20615, thisValue_20615);
        }

        // For a nested call the element is already attached to its parent through addElement, so
        // callers there ignore the return value.
        return contentElement;
    }

    /**
     * Stage resolves no references of its own; the work is done by the area implementation, with
     * this stage passed in as the part.
     */
    public static final void initReferences(
            ModelPartContainerIf localRootElement,
            ModelPartContainerIf globalRootElement,
            Stage modelPart) {
        DefaultAbstractAreaImpl.initReferences(localRootElement, globalRootElement, modelPart);
    }

    /**
     * Default values are set before references are resolved, and both steps receive the same local
     * and global roots.
     */
    public void init(ModelPartContainerIf localRootElement, ModelPartContainerIf globalRootElement) {
        super.initDefaultValues(localRootElement, globalRootElement);
        initReferences(localRootElement, globalRootElement, this);
    }

    /**
     * Fills modelPart from parentElement, which is the stage's own element. Its child elements are
     * read first, then its attributes, and the remainder goes to the area loader. Every child
     * element and attribute consumed here is removed, so the element is changed by the call.
     */
    public static void set_ModelPartFromElement(Stage modelPart, Element parentElement, String reference) {

        // With no target given, a new Stage with no parent is requested from PackageFactory to
        // receive the content.
        if (modelPart == null) {
            modelPart = PackageFactory.newStage((DefaultModelPart) null);
        }

        //
        // 1. All contained elements in their correct posistion as playback and co.
        //
        LinkedList<Node> _children = new LinkedList<Node>(parentElement.content());

        // Iterates over a copy of content(), because matched elements are removed from
        // parentElement inside the loop.
        Iterator<Node> it_21022 = _children.iterator();

        Node childElement_21022 = null;
        Element containedElement_21022 = null;
        // Comments seen since the last consumed element. They are attached to the next part
        // created, so a comment placed before an area or playback stays with it after loading.
        Collection<Comment> nodes_21022 = new LinkedList<Comment>();

        // Counts the elements seen so far under each local name, so that repeated elements get
        // distinct references.
        Map<String, Integer> tempModelPartsToLoad_21022 = new HashMap<String, Integer>();

        // Only child elements in this namespace are treated as areas or playbacks.
        String modelPartNamespace_21022 = modelPart.get_DefaultNamespace().getURI();

        outer:
        while (it_21022.hasNext()) {
            // Reset on every pass; holds how many earlier elements share the current element's
            // name.
            int counter_21022 = 0;

            childElement_21022 = it_21022.next();
            // Comments are buffered rather than applied, and the loop moves on.
            if (childElement_21022 instanceof Comment) {
                nodes_21022.add((Comment) childElement_21022);
                continue outer;
            }
            // Text and other non-element nodes are skipped and stay in the element; they leave the
            // buffered comments untouched.
            if (!(childElement_21022 instanceof Element)) {
                continue outer;
            }
            containedElement_21022 = (Element) childElement_21022;

            String _elementName_21022 = containedElement_21022.getName();
            String _elementNamespace_21022 = containedElement_21022.getNamespaceURI();

            // Example: for three "area" elements in a row the counter reads 0, 1 and 2, and the
            // map ends at 3 for "area". Elements of every name are counted, including those no
            // branch consumes.
            Integer elemCount_21022 = tempModelPartsToLoad_21022.get(_elementName_21022);
            if (elemCount_21022 != null) {
                counter_21022 = elemCount_21022.intValue();
            }

            tempModelPartsToLoad_21022.put(_elementName_21022, counter_21022 + 1);

            // Combined with the counter further down, this gives reference + "/@area.1" for the
            // second area element.
            String containedReference_21022 = reference + "/@" + (_elementName_21022);

            String xsiType_21022 = containedElement_21022.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
            // Keeps only the part after the first colon, so "x:Floor" becomes "Floor"; with no
            // colon, indexOf returns -1 and the whole string is kept.
            if (xsiType_21022 != null) {
                xsiType_21022 = xsiType_21022.substring(xsiType_21022.indexOf(":") + 1);
            }

            // Both the local name and the namespace URI must match. An "area" in another namespace
            // falls through to the clear at the end of the pass and stays in the element for the
            // area loader.
            if (_elementName_21022.equals("area") && _elementNamespace_21022.equals(modelPartNamespace_21022)) {

                // xsi:type "Stage" gives a nested stage loaded through setStageContent. That path
                // reaches this method again, so stages can nest inside stages.
                if ((xsiType_21022 != null) && (xsiType_21022.equals("Stage"))) {
                    // The new part is created with modelPart as its parent, filled from the
                    // element, and only then added to the area list.
                    Stage newModelPart_21022 = PackageFactory.newStage(modelPart);
                    final String containedReference_counted_21022 = containedReference_21022 + "." + (counter_21022);
                    PackageFactory.setStageContent(newModelPart_21022, containedElement_21022, containedReference_counted_21022);
                    modelPart.addArea(newModelPart_21022);
                    Dom4jPersistableModelPart.applyCommentNodes(nodes_21022, newModelPart_21022);
                    // Removing the consumed element keeps the area loader in step 3 from seeing it
                    // again as leftover content.
                    parentElement.remove(childElement_21022);
                    continue outer;
                } else {

                    // At this point the type is not Stage; any type other than AbstractArea must
                    // be Floor or Room. A missing type or "AbstractArea" goes to the else branch.
                    if ((xsiType_21022 != null) && (!xsiType_21022.equals("AbstractArea"))) {
                        if ((xsiType_21022 != null) && (xsiType_21022.equals("Floor"))) {

                            Floor newModelPart_21022 = PackageFactory.newFloor(modelPart);
                            final String containedReference_counted_21022 = containedReference_21022 + "." + (counter_21022);
                            PackageFactory.setFloorContent(newModelPart_21022, containedElement_21022, containedReference_counted_21022);
                            modelPart.addArea(newModelPart_21022);
                            Dom4jPersistableModelPart.applyCommentNodes(nodes_21022, newModelPart_21022);
                            parentElement.remove(childElement_21022);
                            continue outer;
                        } else {

                            // Room is checked after Floor; both go into the same area list as
                            // every other area type.
                            if ((xsiType_21022 != null) && (xsiType_21022.equals("Room"))) {

                                Room newModelPart_21022 = PackageFactory.newRoom(modelPart);
                                final String containedReference_counted_21022 = containedReference_21022 + "." + (counter_21022);
                                PackageFactory.setRoomContent(newModelPart_21022, containedElement_21022, containedReference_counted_21022);
                                modelPart.addArea(newModelPart_21022);
                                Dom4jPersistableModelPart.applyCommentNodes(nodes_21022, newModelPart_21022);
                                parentElement.remove(childElement_21022);
                                continue outer;
                            }
                        }
                        // Reached for an "area" whose type is not Stage, AbstractArea, Floor or
                        // Room. The element is reported on standard output and left in place, and
                        // the buffered comments stay pending for the next part created.
                        System.out.println("!!! Invalid xsi:type -" + xsiType_21022 + "- at " + reference);
                        continue outer;

                    } else {

                        // A missing xsi:type and "AbstractArea" both load as a plain AbstractArea,
                        // which matches the writer dropping the marker for that type.
                        AbstractArea newModelPart_21022 = PackageFactory.newAbstractArea(modelPart);
                        final String containedReference_counted_21022 = containedReference_21022 + "." + (counter_21022);
                        PackageFactory.setAbstractAreaContent(newModelPart_21022, containedElement_21022, containedReference_counted_21022);
                        modelPart.addArea(newModelPart_21022);
                        Dom4jPersistableModelPart.applyCommentNodes(nodes_21022, newModelPart_21022);
                        parentElement.remove(childElement_21022);
                        continue outer;
                    }
                }

            }
            // Playbacks have one valid type, and a missing xsi:type also counts as Playback.
            if (_elementName_21022.equals("playback") && _elementNamespace_21022.equals(modelPartNamespace_21022)) {

                if ((xsiType_21022 != null) && (!xsiType_21022.equals("Playback"))) {
                    // Any other type is reported and skipped in the same way as an unknown area
                    // type; the element stays in place and the comments stay buffered.
                    System.out.println("!!! Invalid xsi:type -" + xsiType_21022 + "- at " + reference);
                    continue outer;

                } else {

                    Playback newModelPart_21022 = PackageFactory.newPlayback(modelPart);
                    final String containedReference_counted_21022 = containedReference_21022 + "." + (counter_21022);
                    PackageFactory.setPlaybackContent(newModelPart_21022, containedElement_21022, containedReference_counted_21022);
                    // Playbacks go into their own list, separate from the areas, which is the list
                    // the writer scans second.
                    modelPart.addPlayback(newModelPart_21022);
                    Dom4jPersistableModelPart.applyCommentNodes(nodes_21022, newModelPart_21022);
                    parentElement.remove(childElement_21022);
                    continue outer;
                }

            }
            // Reached only for elements that no branch consumed, so comments placed before such an
            // element are dropped instead of moving to a later part.
            nodes_21022.clear();
        }
        //
        // 2. All contained attributes in their correct posistion computed in the right temporary order:
        //
        LinkedList<Attribute> _attributes_21022 = new LinkedList<Attribute>(parentElement.attributes());

        // Attributes are also walked over a copy, since each recognised one is removed from
        // parentElement inside the loop.
        Iterator<Attribute> it_22_21022 = _attributes_21022.iterator();

        Attribute containedAttr_21022 = null;

        while (it_22_21022.hasNext()) {
            containedAttr_21022 = it_22_21022.next();

            QName containedAttrQName_21022 = containedAttr_21022.getQName();
            // Matching uses the string returned by getAttributeName, not the full QName with its
            // namespace.
            String containedAttrQName2_21022 = getAttributeName(containedAttrQName_21022);
            // The raw text goes to the wrapper constructor unchanged; turning it into a number or
            // a boolean is left to each wrapper type.
            String containedAttrValue_21022 = containedAttr_21022.getText();

            // Each recognised setting gets a new wrapper whose parent is modelPart, and it
            // replaces the wrapper the stage held before. The attribute is then removed so the
            // area loader does not meet it again.
            if (containedAttrQName2_21022.equals("stageBackgroundImage")) {
                StringWrapper newModelPart_21022 = new StringWrapper(modelPart, containedAttrValue_21022);
                modelPart.setStageBackgroundImageWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // masterVolume and scale load into DoubleWrapper, matching the casts in the writer.
            if (containedAttrQName2_21022.equals("masterVolume")) {
                DoubleWrapper newModelPart_21022 = new DoubleWrapper(modelPart, containedAttrValue_21022);
                modelPart.setMasterVolumeWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // backgroundImage loads into its own StringWrapper, separate from stageBackgroundImage
            // above.
            if (containedAttrQName2_21022.equals("backgroundImage")) {
                StringWrapper newModelPart_21022 = new StringWrapper(modelPart, containedAttrValue_21022);
                modelPart.setBackgroundImageWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("scale")) {
                DoubleWrapper newModelPart_21022 = new DoubleWrapper(modelPart, containedAttrValue_21022);
                modelPart.setScaleWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // The boolean settings from here on each load into a BooleanWrapper, the same type the
            // writer casts to for that name.
            if (containedAttrQName2_21022.equals("showEmptyStageHint")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowEmptyStageHintWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("resumePlaybackOnStartup")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setResumePlaybackOnStartupWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("cleanupPlaybacks")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setCleanupPlaybacksWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("appRunsInBackground")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setAppRunsInBackgroundWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("stopMusicOnOtherMusicApp")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setStopMusicOnOtherMusicAppWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("cleanupSpeakers")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setCleanupSpeakersWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("disableNativeSpeakerIfAirplay")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setDisableNativeSpeakerIfAirplayWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("openPlaylistAutomatically")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setOpenPlaylistAutomaticallyWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("listBasedStage")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setListBasedStageWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("speakersListVisible")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setSpeakersListVisibleWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("showPlaySymbolWhenPlayling")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowPlaySymbolWhenPlaylingWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("invertStageGesturesForIpad")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setInvertStageGesturesForIpadWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("openPlaybackViewOnStartup")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setOpenPlaybackViewOnStartupWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("switchOffSpeakers")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setSwitchOffSpeakersWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("lockSpeakers")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setLockSpeakersWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("intelligentSpeakerDeactivation")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setIntelligentSpeakerDeactivationWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("connectDeviceVolumeWithMasterVolume")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setConnectDeviceVolumeWithMasterVolumeWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // limitMasterVolumeTo is the one setting read into an IntegerWrapper.
            if (containedAttrQName2_21022.equals("limitMasterVolumeTo")) {
                IntegerWrapper newModelPart_21022 = new IntegerWrapper(modelPart, containedAttrValue_21022);
                modelPart.setLimitMasterVolumeToWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("locationBasedVolume")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setLocationBasedVolumeWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("terminateAppWhenSpeakerDisconnected")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setTerminateAppWhenSpeakerDisconnectedWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("showParticles")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowParticlesWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("switchOffSpeakerWhenDisconnected")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setSwitchOffSpeakerWhenDisconnectedWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("idleTimerDisabled")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setIdleTimerDisabledWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("connectWhenAvailable")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setConnectWhenAvailableWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("showCompactPlaylist")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowCompactPlaylistWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);
                continue;
            }
            if (containedAttrQName2_21022.equals("stretchCoordinates")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setStretchCoordinatesWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);
                continue;
            }
            if (containedAttrQName2_21022.equals("snapSpeakers")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setSnapSpeakersWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("mixStagePlaybackOnExclusivelyUsedSpeaker")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setMixStagePlaybackOnExclusivelyUsedSpeakerWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("closeSpeakersViewWhenOpeningPlaylistView")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setCloseSpeakersViewWhenOpeningPlaylistViewWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("loopPlaybacks")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setLoopPlaybacksWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("nonLinearVolumeCurve")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setNonLinearVolumeCurveWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // desiredControlMasterVolumeOf keeps its text as a StringWrapper.
            if (containedAttrQName2_21022.equals("desiredControlMasterVolumeOf")) {
                StringWrapper newModelPart_21022 = new StringWrapper(modelPart, containedAttrValue_21022);
                modelPart.setDesiredControlMasterVolumeOfWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // playlistEntryCounter is the one setting read into a LongWrapper.
            if (containedAttrQName2_21022.equals("playlistEntryCounter")) {
                LongWrapper newModelPart_21022 = new LongWrapper(modelPart, containedAttrValue_21022);
                modelPart.setPlaylistEntryCounterWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("animateStageItems")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setAnimateStageItemsWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("stoppedMusicOnOtherMusicApp")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setStoppedMusicOnOtherMusicAppWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("stoppedMusicOnOtherMusicAppHint")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setStoppedMusicOnOtherMusicAppHintWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("showAlternativePlaylist")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowAlternativePlaylistWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("closePlaybackDialogHint")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setClosePlaybackDialogHintWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("showRouteButtonWhenNoAirplaySpeakersFound")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowRouteButtonWhenNoAirplaySpeakersFoundWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("androidNotRunInBackgroundHintNeeded")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setAndroidNotRunInBackgroundHintNeededWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("androidNotRunInBackgroundHintShown")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setAndroidNotRunInBackgroundHintShownWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("lockPlaybacks")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setLockPlaybacksWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("enableStageGestures")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setEnableStageGesturesWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("closeAppIfNoPlaybackRunning")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setCloseAppIfNoPlaybackRunningWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("openPlaylistForLatestRunningPlayback")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setOpenPlaylistForLatestRunningPlaybackWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("closePlaylistAfterLastPlaybackStopped")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setClosePlaylistAfterLastPlaybackStoppedWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("showedCustomSpeakerFunctionHint")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowedCustomSpeakerFunctionHintWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("customSpeakerFunctionOnly")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setCustomSpeakerFunctionOnlyWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("customSpeakerFunctionEnabled")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setCustomSpeakerFunctionEnabledWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("customSpeakerFavoriteStationsEnabled")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setCustomSpeakerFavoriteStationsEnabledWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("allowMultipleNonExclusivePlaybacks")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setAllowMultipleNonExclusivePlaybacksWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            if (containedAttrQName2_21022.equals("showPlaybackNumber")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowPlaybackNumberWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // Last recognised setting. Any attribute that reaches the checks below matched none of
            // the names above.
            if (containedAttrQName2_21022.equals("showOnlyWR55Devices")) {
                BooleanWrapper newModelPart_21022 = new BooleanWrapper(modelPart, containedAttrValue_21022);
                modelPart.setShowOnlyWR55DevicesWrapper(newModelPart_21022);
                parentElement.remove(containedAttr_21022);

                continue;
            }
            // xsi:type is skipped but not removed, so like any unrecognised attribute it is still
            // on the element when the area loader runs.
            if (containedAttrQName_21022.equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
                continue;
            }

            // Unrecognised attributes are left in place for the area loader, which then runs on
            // the element with everything consumed here already removed.
            continue;
        }
        //
        // 3: Set local content from residual attributes and elements
        //
        PackageFactory.setAbstractAreaContent(modelPart, parentElement, reference);

    }
}
