package com.melririx.player.model.factories.spatial;

import com.melririx.player.model.spatial.AbstractArea;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Floor;
import com.melririx.player.model.spatial.KnxPlaybackInfo;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Room;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.Stages;
import com.melririx.player.model.spatial.impl.DefaultAbstractAreaImpl;
import com.melririx.player.model.spatial.impl.DefaultDeviceInAreaImpl;
import com.melririx.player.model.spatial.impl.DefaultFloorImpl;
import com.melririx.player.model.spatial.impl.DefaultKnxPlaybackInfoImpl;
import com.melririx.player.model.spatial.impl.DefaultRoomImpl;
import com.melririx.player.model.spatial.impl.DefaultStagesImpl;
import com.melririx.player.model.spatial.impl.PlaybackImpl;
import com.melririx.player.model.spatial.impl.StageImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

/**
 * Factory class for the {@link com.melririx.player.model.spatial} package.
 * This class can create implementation specific instances for each {@link ModelPart}.
 */
public class PackageFactory {
    
          /**
         * Helper method to set a {@link Stages} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inStages The instance to set its content.
         * @param inStagesContentNode The DOM-4J-Node to use as content.
         * @param inStagesContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inStages</code> was set to null and a new instance was created.
         */
        public static Stages setStagesContent(
        	Stages inStages,
			org.dom4j.Element inStagesContentNode, String inStagesContentNodeRefString) {
        	// A null Stages is replaced by a new one with no parent, which the caller only sees
        	// through the return value.
        	if (inStages == null) {
        		inStages = PackageFactory.newStages((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inStages.set_ReferenceString(inStagesContentNodeRefString);
        	DefaultStagesImpl.set_ModelPartFromElement(inStages, inStagesContentNode, inStagesContentNodeRefString);
        	return inStages;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inStages The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutStagesDestinationNode</code>
         * with content.
         * @param inOutStagesDestinationNode The node to receive
         * the provided content.
         * @param inStagesDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getStagesContent(
			Stages inStages,
			org.dom4j.Element inOutStagesDestinationNode, String inStagesDestinationNodeRefString) {
			return DefaultStagesImpl.get_ModelPartAsElement(inStages, inOutStagesDestinationNode, inStagesDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link Stages}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link Stages}.
         */
        public static Stages newStages(final DefaultModelPart inParent) {
            return new DefaultStagesImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link Stages}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link Stages}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static Stages newStages(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newStages(InputStream).
        	final Stages result = PackageFactory.newStages((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "stages" would give "#//@stages".
				PackageFactory.setStagesContent(result, document.getRootElement(), "#//@" + Stages.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link Stage} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inStage The instance to set its content.
         * @param inStageContentNode The DOM-4J-Node to use as content.
         * @param inStageContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inStage</code> was set to null and a new instance was created.
         */
        public static Stage setStageContent(
        	Stage inStage,
			org.dom4j.Element inStageContentNode, String inStageContentNodeRefString) {
        	// A null Stage is replaced by a new one with no parent, which the caller only sees
        	// through the return value.
        	if (inStage == null) {
        		inStage = PackageFactory.newStage((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inStage.set_ReferenceString(inStageContentNodeRefString);
        	StageImpl.set_ModelPartFromElement(inStage, inStageContentNode, inStageContentNodeRefString);
        	return inStage;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inStage The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutStageDestinationNode</code>
         * with content.
         * @param inOutStageDestinationNode The node to receive
         * the provided content.
         * @param inStageDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getStageContent(
			Stage inStage,
			org.dom4j.Element inOutStageDestinationNode, String inStageDestinationNodeRefString) {
			return StageImpl.get_ModelPartAsElement(inStage, inOutStageDestinationNode, inStageDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link Stage}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link Stage}.
         */
        public static Stage newStage(final DefaultModelPart inParent) {
            return new StageImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link Stage}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link Stage}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static Stage newStage(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newStage(InputStream).
        	final Stage result = PackageFactory.newStage((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "stage" would give "#//@stage".
				PackageFactory.setStageContent(result, document.getRootElement(), "#//@" + Stage.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link AbstractArea} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inAbstractArea The instance to set its content.
         * @param inAbstractAreaContentNode The DOM-4J-Node to use as content.
         * @param inAbstractAreaContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inAbstractArea</code> was set to null and a new instance was created.
         */
        public static AbstractArea setAbstractAreaContent(
        	AbstractArea inAbstractArea,
			org.dom4j.Element inAbstractAreaContentNode, String inAbstractAreaContentNodeRefString) {
        	// A null AbstractArea is replaced by a new one with no parent, which the caller only
        	// sees through the return value.
        	if (inAbstractArea == null) {
        		inAbstractArea = PackageFactory.newAbstractArea((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inAbstractArea.set_ReferenceString(inAbstractAreaContentNodeRefString);
        	DefaultAbstractAreaImpl.set_ModelPartFromElement(inAbstractArea, inAbstractAreaContentNode, inAbstractAreaContentNodeRefString);
        	return inAbstractArea;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inAbstractArea The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutAbstractAreaDestinationNode</code>
         * with content.
         * @param inOutAbstractAreaDestinationNode The node to receive
         * the provided content.
         * @param inAbstractAreaDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getAbstractAreaContent(
			AbstractArea inAbstractArea,
			org.dom4j.Element inOutAbstractAreaDestinationNode, String inAbstractAreaDestinationNodeRefString) {
			return DefaultAbstractAreaImpl.get_ModelPartAsElement(inAbstractArea, inOutAbstractAreaDestinationNode, inAbstractAreaDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link AbstractArea}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link AbstractArea}.
         */
        public static AbstractArea newAbstractArea(final DefaultModelPart inParent) {
            return new DefaultAbstractAreaImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link AbstractArea}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link AbstractArea}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static AbstractArea newAbstractArea(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newAbstractArea(InputStream).
        	final AbstractArea result = PackageFactory.newAbstractArea((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "area" would give "#//@area".
				PackageFactory.setAbstractAreaContent(result, document.getRootElement(), "#//@" + AbstractArea.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link Floor} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inFloor The instance to set its content.
         * @param inFloorContentNode The DOM-4J-Node to use as content.
         * @param inFloorContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inFloor</code> was set to null and a new instance was created.
         */
        public static Floor setFloorContent(
        	Floor inFloor,
			org.dom4j.Element inFloorContentNode, String inFloorContentNodeRefString) {
        	// A null Floor is replaced by a new one with no parent, which the caller only sees
        	// through the return value.
        	if (inFloor == null) {
        		inFloor = PackageFactory.newFloor((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inFloor.set_ReferenceString(inFloorContentNodeRefString);
        	DefaultFloorImpl.set_ModelPartFromElement(inFloor, inFloorContentNode, inFloorContentNodeRefString);
        	return inFloor;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inFloor The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutFloorDestinationNode</code>
         * with content.
         * @param inOutFloorDestinationNode The node to receive
         * the provided content.
         * @param inFloorDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getFloorContent(
			Floor inFloor,
			org.dom4j.Element inOutFloorDestinationNode, String inFloorDestinationNodeRefString) {
			return DefaultFloorImpl.get_ModelPartAsElement(inFloor, inOutFloorDestinationNode, inFloorDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link Floor}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link Floor}.
         */
        public static Floor newFloor(final DefaultModelPart inParent) {
            return new DefaultFloorImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link Floor}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link Floor}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static Floor newFloor(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newFloor(InputStream).
        	final Floor result = PackageFactory.newFloor((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "floor" would give "#//@floor".
				PackageFactory.setFloorContent(result, document.getRootElement(), "#//@" + Floor.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link Room} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inRoom The instance to set its content.
         * @param inRoomContentNode The DOM-4J-Node to use as content.
         * @param inRoomContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inRoom</code> was set to null and a new instance was created.
         */
        public static Room setRoomContent(
        	Room inRoom,
			org.dom4j.Element inRoomContentNode, String inRoomContentNodeRefString) {
        	// A null Room is replaced by a new one with no parent, which the caller only sees
        	// through the return value.
        	if (inRoom == null) {
        		inRoom = PackageFactory.newRoom((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inRoom.set_ReferenceString(inRoomContentNodeRefString);
        	DefaultRoomImpl.set_ModelPartFromElement(inRoom, inRoomContentNode, inRoomContentNodeRefString);
        	return inRoom;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inRoom The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutRoomDestinationNode</code>
         * with content.
         * @param inOutRoomDestinationNode The node to receive
         * the provided content.
         * @param inRoomDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getRoomContent(
			Room inRoom,
			org.dom4j.Element inOutRoomDestinationNode, String inRoomDestinationNodeRefString) {
			return DefaultRoomImpl.get_ModelPartAsElement(inRoom, inOutRoomDestinationNode, inRoomDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link Room}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link Room}.
         */
        public static Room newRoom(final DefaultModelPart inParent) {
            return new DefaultRoomImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link Room}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link Room}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static Room newRoom(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newRoom(InputStream).
        	final Room result = PackageFactory.newRoom((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "room" would give "#//@room".
				PackageFactory.setRoomContent(result, document.getRootElement(), "#//@" + Room.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link DeviceInArea} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inDeviceInArea The instance to set its content.
         * @param inDeviceInAreaContentNode The DOM-4J-Node to use as content.
         * @param inDeviceInAreaContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inDeviceInArea</code> was set to null and a new instance was created.
         */
        public static DeviceInArea setDeviceInAreaContent(
        	DeviceInArea inDeviceInArea,
			org.dom4j.Element inDeviceInAreaContentNode, String inDeviceInAreaContentNodeRefString) {
        	// A null DeviceInArea is replaced by a new one with no parent, which the caller only
        	// sees through the return value.
        	if (inDeviceInArea == null) {
        		inDeviceInArea = PackageFactory.newDeviceInArea((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inDeviceInArea.set_ReferenceString(inDeviceInAreaContentNodeRefString);
        	DefaultDeviceInAreaImpl.set_ModelPartFromElement(inDeviceInArea, inDeviceInAreaContentNode, inDeviceInAreaContentNodeRefString);
        	return inDeviceInArea;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inDeviceInArea The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutDeviceInAreaDestinationNode</code>
         * with content.
         * @param inOutDeviceInAreaDestinationNode The node to receive
         * the provided content.
         * @param inDeviceInAreaDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getDeviceInAreaContent(
			DeviceInArea inDeviceInArea,
			org.dom4j.Element inOutDeviceInAreaDestinationNode, String inDeviceInAreaDestinationNodeRefString) {
			return DefaultDeviceInAreaImpl.get_ModelPartAsElement(inDeviceInArea, inOutDeviceInAreaDestinationNode, inDeviceInAreaDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link DeviceInArea}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link DeviceInArea}.
         */
        public static DeviceInArea newDeviceInArea(final DefaultModelPart inParent) {
            return new DefaultDeviceInAreaImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link DeviceInArea}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link DeviceInArea}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static DeviceInArea newDeviceInArea(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newDeviceInArea(InputStream).
        	final DeviceInArea result = PackageFactory.newDeviceInArea((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "device" would give "#//@device".
				PackageFactory.setDeviceInAreaContent(result, document.getRootElement(), "#//@" + DeviceInArea.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link Playback} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inPlayback The instance to set its content.
         * @param inPlaybackContentNode The DOM-4J-Node to use as content.
         * @param inPlaybackContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inPlayback</code> was set to null and a new instance was created.
         */
        public static Playback setPlaybackContent(
        	Playback inPlayback,
			org.dom4j.Element inPlaybackContentNode, String inPlaybackContentNodeRefString) {
        	// A null Playback is replaced by a new one with no parent, which the caller only sees
        	// through the return value.
        	if (inPlayback == null) {
        		inPlayback = PackageFactory.newPlayback((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inPlayback.set_ReferenceString(inPlaybackContentNodeRefString);
        	PlaybackImpl.set_ModelPartFromElement(inPlayback, inPlaybackContentNode, inPlaybackContentNodeRefString);
        	return inPlayback;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inPlayback The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutPlaybackDestinationNode</code>
         * with content.
         * @param inOutPlaybackDestinationNode The node to receive
         * the provided content.
         * @param inPlaybackDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getPlaybackContent(
			Playback inPlayback,
			org.dom4j.Element inOutPlaybackDestinationNode, String inPlaybackDestinationNodeRefString) {
			return PlaybackImpl.get_ModelPartAsElement(inPlayback, inOutPlaybackDestinationNode, inPlaybackDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link Playback}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link Playback}.
         */
        public static Playback newPlayback(final DefaultModelPart inParent) {
            return new PlaybackImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link Playback}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link Playback}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static Playback newPlayback(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newPlayback(InputStream).
        	final Playback result = PackageFactory.newPlayback((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "playback" would give "#//@playback".
				PackageFactory.setPlaybackContent(result, document.getRootElement(), "#//@" + Playback.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
    
          /**
         * Helper method to set a {@link KnxPlaybackInfo} instance with a given content from an XML-DOM4J-Node (convenience method).
         * @param inKnxPlaybackInfo The instance to set its content.
         * @param inKnxPlaybackInfoContentNode The DOM-4J-Node to use as content.
         * @param inKnxPlaybackInfoContentNodeRefString An arbitrary (but hopefully unique) "reference string" for the given DOM-4J-Node.
         * This will be used return value instance as {@link ModelPart#get_ReferenceString()}.
         * @return The content-filled instance as a convenience in case 
         * <code>inKnxPlaybackInfo</code> was set to null and a new instance was created.
         */
        public static KnxPlaybackInfo setKnxPlaybackInfoContent(
        	KnxPlaybackInfo inKnxPlaybackInfo,
			org.dom4j.Element inKnxPlaybackInfoContentNode, String inKnxPlaybackInfoContentNodeRefString) {
        	// A null KnxPlaybackInfo is replaced by a new one with no parent, which the caller
        	// only sees through the return value.
        	if (inKnxPlaybackInfo == null) {
        		inKnxPlaybackInfo = PackageFactory.newKnxPlaybackInfo((DefaultModelPart) null);
        	}
        	
        	// The reference string is set before the element is read, and the same string also
        	// goes to the fill call.
        	inKnxPlaybackInfo.set_ReferenceString(inKnxPlaybackInfoContentNodeRefString);
        	DefaultKnxPlaybackInfoImpl.set_ModelPartFromElement(inKnxPlaybackInfo, inKnxPlaybackInfoContentNode, inKnxPlaybackInfoContentNodeRefString);
        	return inKnxPlaybackInfo;
        }
        
        /**
         * Helper method to do a "reverse-filling" of a given DOM4J-Node.
         * @param inKnxPlaybackInfo The instance to use as content
         * provider to fill the given DOM-4J-Node <code>inOutKnxPlaybackInfoDestinationNode</code>
         * with content.
         * @param inOutKnxPlaybackInfoDestinationNode The node to receive
         * the provided content.
         * @param inKnxPlaybackInfoDestinationNodeRefString The "reference string" used for the content.
         * @return The given base DOM-4J-Node with the provided additional content element.
         */
		public static org.dom4j.Element getKnxPlaybackInfoContent(
			KnxPlaybackInfo inKnxPlaybackInfo,
			org.dom4j.Element inOutKnxPlaybackInfoDestinationNode, String inKnxPlaybackInfoDestinationNodeRefString) {
			return DefaultKnxPlaybackInfoImpl.get_ModelPartAsElement(inKnxPlaybackInfo, inOutKnxPlaybackInfoDestinationNode, inKnxPlaybackInfoDestinationNodeRefString);
		}

        
        /**
         * Factory method that creates and returns a new instance of {@link KnxPlaybackInfo}.
         * @param inParent See {@link ModelPart#get_Parent()}
         * @return An instance of {@link KnxPlaybackInfo}.
         */
        public static KnxPlaybackInfo newKnxPlaybackInfo(final DefaultModelPart inParent) {
            return new DefaultKnxPlaybackInfoImpl(inParent);
        }

        /**
         * Factory method to create a new instance of {@link KnxPlaybackInfo}
         * from an XML-input stream.
         * 
         * @param inputStream An XML input stream.
         * @return An initialized instance of {@link KnxPlaybackInfo}.
         * @throws Exception Thrown in case the XML content could not be loaded or initialization failed.
         */
        public static KnxPlaybackInfo newKnxPlaybackInfo(final InputStream inputStream) throws Exception {
        	// The cast picks the DefaultModelPart overload, because a bare null would be ambiguous
        	// with newKnxPlaybackInfo(InputStream).
        	final KnxPlaybackInfo result = PackageFactory.newKnxPlaybackInfo((DefaultModelPart) null);
			final org.dom4j.Document document = Dom4jUtil.loadDocument(inputStream);
        	// Without a document the instance stays unfilled and has no reference string; load
        	// failures propagate as exceptions.
        	if (document != null) {
				// The reference string is "#//@" plus the local name of DEFAULT_QNAME, so a name
				// of "knx" would give "#//@knx".
				PackageFactory.setKnxPlaybackInfoContent(result, document.getRootElement(), "#//@" + KnxPlaybackInfo.DEFAULT_QNAME.getName());
        	}
        	return result;
        }
        
    
}
