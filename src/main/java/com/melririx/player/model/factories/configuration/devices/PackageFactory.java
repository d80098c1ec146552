/*
 * Creates, reads and writes the device configuration model objects (Devices, AbstractDevice,
 * Airport, AbstractSpeaker, SpeakerModel, NativeOutputDevice, DeviceList, RemoteAirport), handing
 * each interface to its Default...Impl class in the impl package. Every type gets the same four
 * static entry points: a constructor wrapper that takes an optional parent model part, a reader
 * that fills an instance from a dom4j Element, a writer that turns an instance back into an
 * Element, and a stream loader that chains construction, parsing and reading. The stream loader
 * first creates a parentless object, then parses the stream with Dom4jUtil, and only then fills
 * the object from the document root. No state is kept between calls.
 */
package com.melririx.player.model.factories.configuration.devices;

import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.DeviceList;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.configuration.devices.RemoteAirport;
import com.melririx.player.model.configuration.devices.SpeakerModel;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Holder of static methods only, with no fields. Each method group below repeats one pattern for
 * one of eight model types, so a change to that pattern has to be made in every group to keep the
 * types consistent.
 */
public class PackageFactory {

    /**
     * Fills imDevices from inDevicesAsElement and returns it. When imDevices is null, a fresh
     * instance is made and returned instead, so callers must use the return value rather than
     * their own reference. The field mapping itself lives in
     * DefaultDevicesImpl.set_ModelPartFromElement.
     */
    public static Devices setDevicesContent(final Devices imDevices, final Element inDevicesAsElement, final String inDevicesReference) {
        Devices dsMDevices = imDevices;
        // A null argument means "create one". The replacement has a null parent, so it is not
        // attached to any enclosing model part.
        if (dsMDevices == null) {
            dsMDevices = newDevices((DefaultModelPart) null);
        }

        // The reference string is stored before the element is read, so the object already carries
        // it while set_ModelPartFromElement runs. The same string is also passed on to that call.
        dsMDevices.set_ReferenceString(inDevicesReference);
        com.melririx.player.model.configuration.devices.impl.DefaultDevicesImpl.set_ModelPartFromElement(dsMDevices, inDevicesAsElement, inDevicesReference);

        return dsMDevices;
    }

    /**
     * Serialization counterpart of setDevicesContent: it hands all three arguments to
     * DefaultDevicesImpl.get_ModelPartAsElement and returns that method's result unchanged.
     * Nothing is null-checked here, so null input is handled however that method handles it.
     */
    public static Element getDevicesContent(final Devices imDevices, final Element inDevicesAsElement, final String inDevicesReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultDevicesImpl.get_ModelPartAsElement(imDevices,
                                                                                                            inDevicesAsElement,
                                                                                                            inDevicesReference);
    }

    /**
     * This is the only place in the Devices group that names the concrete class. setDevicesContent
     * and the stream loader both create their instances through it, so changing the implementation
     * here changes all three. The parent may be null.
     */
    public static Devices newDevices(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultDevicesImpl(inParentModelPart);
    }

    /**
     * Reads a whole Devices tree from a stream. Exceptions from Dom4jUtil.loadDocument are not
     * caught and reach the caller through the declared Exception.
     */
    public static Devices newDevices(final InputStream inInputStream) throws Exception {
        // The object is created before parsing, so a load that yields no document still returns an
        // empty, parentless Devices rather than null.
        final Devices result = newDevices((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        // A null document skips the read step. The result then holds only what the
        // DefaultDevicesImpl constructor set up, and no reference string has been assigned to it.
        if (document != null) {
            // The root reference is "#//@" followed by the local name of Devices.DEFAULT_QNAME; a
            // local name "x" gives "#//@x". That string becomes the object's reference string and
            // is passed to the reader along with the root element.
            setDevicesContent(result, document.getRootElement(), "#//@" + Devices.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * Same read pattern as setDevicesContent, applied to AbstractDevice. Despite the type name,
     * the fallback object is a concrete DefaultAbstractDeviceImpl created with no parent.
     */
    public static AbstractDevice setAbstractDeviceContent(final AbstractDevice imAbstractDevice, final Element inAbstractDeviceAsElement, final String inAbstractDeviceReference) {
        AbstractDevice dsMAbstractDevice = imAbstractDevice;
        if (dsMAbstractDevice == null) {
            dsMAbstractDevice = newAbstractDevice((DefaultModelPart) null);
        }

        // The reference is assigned first and the element is read afterwards, in the same order as
        // the other readers.
        dsMAbstractDevice.set_ReferenceString(inAbstractDeviceReference);
        com.melririx.player.model.configuration.devices.impl.DefaultAbstractDeviceImpl.set_ModelPartFromElement(dsMAbstractDevice, inAbstractDeviceAsElement, inAbstractDeviceReference);

        return dsMAbstractDevice;
    }

    /**
     * Writer for AbstractDevice; its result and null handling come entirely from
     * DefaultAbstractDeviceImpl.get_ModelPartAsElement.
     */
    public static Element getAbstractDeviceContent(final AbstractDevice imAbstractDevice, final Element inAbstractDeviceAsElement, final String inAbstractDeviceReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultAbstractDeviceImpl.get_ModelPartAsElement(imAbstractDevice,
                                                                                                                   inAbstractDeviceAsElement,
                                                                                                                   inAbstractDeviceReference);
    }

    public static AbstractDevice newAbstractDevice(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultAbstractDeviceImpl(inParentModelPart);
    }

    /**
     * Loads an AbstractDevice and reads the document root under "#//@" plus the local name of
     * AbstractDevice.DEFAULT_QNAME. If no document comes back, the new instance stays unfilled.
     */
    public static AbstractDevice newAbstractDevice(final InputStream inInputStream) throws Exception {
        final AbstractDevice result = newAbstractDevice((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setAbstractDeviceContent(result, document.getRootElement(), "#//@" + AbstractDevice.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * Airport reader: it returns the passed Airport after filling it, or a new parentless one when
     * null was passed.
     */
    public static Airport setAirportContent(final Airport imAirport, final Element inAirportAsElement, final String inAirportReference) {
        Airport dsMAirport = imAirport;
        if (dsMAirport == null) {
            dsMAirport = newAirport((DefaultModelPart) null);
        }

        dsMAirport.set_ReferenceString(inAirportReference);
        com.melririx.player.model.configuration.devices.impl.DefaultAirportImpl.set_ModelPartFromElement(dsMAirport, inAirportAsElement, inAirportReference);

        return dsMAirport;
    }

    /**
     * Airport writer, a direct pass-through to DefaultAirportImpl.get_ModelPartAsElement.
     */
    public static Element getAirportContent(final Airport imAirport, final Element inAirportAsElement, final String inAirportReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultAirportImpl.get_ModelPartAsElement(imAirport,
                                                                                                           inAirportAsElement,
                                                                                                           inAirportReference);
    }

    public static Airport newAirport(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultAirportImpl(inParentModelPart);
    }

    /**
     * Airport stream loader. Load failures are thrown to the caller; otherwise the returned
     * Airport is never null, because it comes from a constructor call.
     */
    public static Airport newAirport(final InputStream inInputStream) throws Exception {
        final Airport result = newAirport((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setAirportContent(result, document.getRootElement(), "#//@" + Airport.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * AbstractSpeaker reader, delegating to DefaultAbstractSpeakerImpl once the reference string
     * is set. A null argument is replaced by a parentless DefaultAbstractSpeakerImpl.
     */
    public static AbstractSpeaker setAbstractSpeakerContent(final AbstractSpeaker imAbstractSpeaker, final Element inAbstractSpeakerAsElement, final String inAbstractSpeakerReference) {
        AbstractSpeaker dsMAbstractSpeaker = imAbstractSpeaker;
        if (dsMAbstractSpeaker == null) {
            dsMAbstractSpeaker = newAbstractSpeaker((DefaultModelPart) null);
        }

        dsMAbstractSpeaker.set_ReferenceString(inAbstractSpeakerReference);
        com.melririx.player.model.configuration.devices.impl.DefaultAbstractSpeakerImpl.set_ModelPartFromElement(dsMAbstractSpeaker, inAbstractSpeakerAsElement, inAbstractSpeakerReference);

        return dsMAbstractSpeaker;
    }

    public static Element getAbstractSpeakerContent(final AbstractSpeaker imAbstractSpeaker, final Element inAbstractSpeakerAsElement, final String inAbstractSpeakerReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultAbstractSpeakerImpl.get_ModelPartAsElement(imAbstractSpeaker,
                                                                                                                   inAbstractSpeakerAsElement,
                                                                                                                   inAbstractSpeakerReference);
    }

    /**
     * Creates a concrete DefaultAbstractSpeakerImpl under the given parent, which may be null.
     */
    public static AbstractSpeaker newAbstractSpeaker(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultAbstractSpeakerImpl(inParentModelPart);
    }

    /**
     * The AbstractSpeaker root is read under "#//@" plus the local name of
     * AbstractSpeaker.DEFAULT_QNAME, and only when a document was loaded.
     */
    public static AbstractSpeaker newAbstractSpeaker(final InputStream inInputStream) throws Exception {
        final AbstractSpeaker result = newAbstractSpeaker((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setAbstractSpeakerContent(result, document.getRootElement(), "#//@" + AbstractSpeaker.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * SpeakerModel reader, with the same contract as the others: it fills and returns the
     * argument, or a new parentless SpeakerModel when the argument is null.
     */
    public static SpeakerModel setSpeakerModelContent(final SpeakerModel imSpeakerModel, final Element inSpeakerModelAsElement, final String inSpeakerModelReference) {
        SpeakerModel dsMSpeakerModel = imSpeakerModel;
        if (dsMSpeakerModel == null) {
            dsMSpeakerModel = newSpeakerModel((DefaultModelPart) null);
        }

        dsMSpeakerModel.set_ReferenceString(inSpeakerModelReference);
        com.melririx.player.model.configuration.devices.impl.DefaultSpeakerModelImpl.set_ModelPartFromElement(dsMSpeakerModel, inSpeakerModelAsElement, inSpeakerModelReference);

        return dsMSpeakerModel;
    }

    /**
     * SpeakerModel writer; the arguments pass straight through to
     * DefaultSpeakerModelImpl.get_ModelPartAsElement.
     */
    public static Element getSpeakerModelContent(final SpeakerModel imSpeakerModel, final Element inSpeakerModelAsElement, final String inSpeakerModelReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultSpeakerModelImpl.get_ModelPartAsElement(imSpeakerModel,
                                                                                                                 inSpeakerModelAsElement,
                                                                                                                 inSpeakerModelReference);
    }

    public static SpeakerModel newSpeakerModel(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultSpeakerModelImpl(inParentModelPart);
    }

    /**
     * SpeakerModel stream loader. The reference for the root is built from
     * SpeakerModel.DEFAULT_QNAME, so each type's root gets its own reference string.
     */
    public static SpeakerModel newSpeakerModel(final InputStream inInputStream) throws Exception {
        final SpeakerModel result = newSpeakerModel((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setSpeakerModelContent(result, document.getRootElement(), "#//@" + SpeakerModel.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * NativeOutputDevice reader. The reference string is set before DefaultNativeOutputDeviceImpl
     * reads the element.
     */
    public static NativeOutputDevice setNativeOutputDeviceContent(final NativeOutputDevice imNativeOutputDevice, final Element inNativeOutputDeviceAsElement, final String inNativeOutputDeviceReference) {
        NativeOutputDevice dsMNativeOutputDevice = imNativeOutputDevice;
        if (dsMNativeOutputDevice == null) {
            dsMNativeOutputDevice = newNativeOutputDevice((DefaultModelPart) null);
        }

        dsMNativeOutputDevice.set_ReferenceString(inNativeOutputDeviceReference);
        com.melririx.player.model.configuration.devices.impl.DefaultNativeOutputDeviceImpl.set_ModelPartFromElement(dsMNativeOutputDevice, inNativeOutputDeviceAsElement, inNativeOutputDeviceReference);

        return dsMNativeOutputDevice;
    }

    /**
     * NativeOutputDevice writer, with no extra checks or conversion here.
     */
    public static Element getNativeOutputDeviceContent(final NativeOutputDevice imNativeOutputDevice, final Element inNativeOutputDeviceAsElement, final String inNativeOutputDeviceReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultNativeOutputDeviceImpl.get_ModelPartAsElement(imNativeOutputDevice,
                                                                                                                       inNativeOutputDeviceAsElement,
                                                                                                                       inNativeOutputDeviceReference);
    }

    public static NativeOutputDevice newNativeOutputDevice(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultNativeOutputDeviceImpl(inParentModelPart);
    }

    /**
     * NativeOutputDevice stream loader. An absent document leaves the parentless instance as the
     * constructor built it.
     */
    public static NativeOutputDevice newNativeOutputDevice(final InputStream inInputStream) throws Exception {
        final NativeOutputDevice result = newNativeOutputDevice((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setNativeOutputDeviceContent(result, document.getRootElement(), "#//@" + NativeOutputDevice.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * DeviceList reader, built on the same null-replacement and reference-first pattern as every
     * other reader in this class.
     */
    public static DeviceList setDeviceListContent(final DeviceList imDeviceList, final Element inDeviceListAsElement, final String inDeviceListReference) {
        DeviceList dsMDeviceList = imDeviceList;
        if (dsMDeviceList == null) {
            dsMDeviceList = newDeviceList((DefaultModelPart) null);
        }

        dsMDeviceList.set_ReferenceString(inDeviceListReference);
        com.melririx.player.model.configuration.devices.impl.DefaultDeviceListImpl.set_ModelPartFromElement(dsMDeviceList, inDeviceListAsElement, inDeviceListReference);

        return dsMDeviceList;
    }

    /**
     * DeviceList writer; the returned Element is whatever
     * DefaultDeviceListImpl.get_ModelPartAsElement produces.
     */
    public static Element getDeviceListContent(final DeviceList imDeviceList, final Element inDeviceListAsElement, final String inDeviceListReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultDeviceListImpl.get_ModelPartAsElement(imDeviceList,
                                                                                                               inDeviceListAsElement,
                                                                                                               inDeviceListReference);
    }

    public static DeviceList newDeviceList(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultDeviceListImpl(inParentModelPart);
    }

    /**
     * DeviceList stream loader; the root reference is "#//@" plus the local name of
     * DeviceList.DEFAULT_QNAME.
     */
    public static DeviceList newDeviceList(final InputStream inInputStream) throws Exception {
        final DeviceList result = newDeviceList((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setDeviceListContent(result, document.getRootElement(), "#//@" + DeviceList.DEFAULT_QNAME.getName());
        }
        return result;
    }

    /**
     * RemoteAirport reader. It is kept separate from the Airport reader and uses
     * DefaultRemoteAirportImpl for both the fallback object and the element mapping.
     */
    public static RemoteAirport setRemoteAirportContent(final RemoteAirport imRemoteAirport, final Element inRemoteAirportAsElement, final String inRemoteAirportReference) {
        RemoteAirport dsMRemoteAirport = imRemoteAirport;
        if (dsMRemoteAirport == null) {
            dsMRemoteAirport = newRemoteAirport((DefaultModelPart) null);
        }

        dsMRemoteAirport.set_ReferenceString(inRemoteAirportReference);
        com.melririx.player.model.configuration.devices.impl.DefaultRemoteAirportImpl.set_ModelPartFromElement(dsMRemoteAirport, inRemoteAirportAsElement, inRemoteAirportReference);

        return dsMRemoteAirport;
    }

    /**
     * RemoteAirport writer, a pass-through to DefaultRemoteAirportImpl.get_ModelPartAsElement.
     */
    public static Element getRemoteAirportContent(final RemoteAirport imRemoteAirport, final Element inRemoteAirportAsElement, final String inRemoteAirportReference) {
        return com.melririx.player.model.configuration.devices.impl.DefaultRemoteAirportImpl.get_ModelPartAsElement(imRemoteAirport,
                                                                                                                 inRemoteAirportAsElement,
                                                                                                                 inRemoteAirportReference);
    }

    public static RemoteAirport newRemoteAirport(final DefaultModelPart inParentModelPart) {
        return new com.melririx.player.model.configuration.devices.impl.DefaultRemoteAirportImpl(inParentModelPart);
    }

    /**
     * RemoteAirport stream loader, the last of the eight groups. It parses, then reads the root
     * under the RemoteAirport reference, and returns a non-null object unless an exception is
     * thrown.
     */
    public static RemoteAirport newRemoteAirport(final InputStream inInputStream) throws Exception {
        final RemoteAirport result = newRemoteAirport((DefaultModelPart) null);
        final Document document = Dom4jUtil.loadDocument(inInputStream);
        if (document != null) {
            setRemoteAirportContent(result, document.getRootElement(), "#//@" + RemoteAirport.DEFAULT_QNAME.getName());
        }
        return result;
    }
}
