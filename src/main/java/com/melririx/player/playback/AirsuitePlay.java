/*
 * Static helpers that classify the device placed in a DeviceInArea and walk from a speaker to the
 * Airport that drives it. The checks build on each other: isSpeaker first tests hasDevice,
 * castToSpeaker and getSibling guard their casts with Verify.legalState on those checks, and
 * getAirportFromSpeakerInArea chains the cast with the driver lookup. Two converters scale model
 * volume and pan by dividing by 100, so 75 becomes 0.75.
 */
package com.melririx.player.playback;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.model.spatial.DeviceInArea;

import java.util.List;

public class AirsuitePlay {
	public static boolean hasDevice(DeviceInArea deviceInArea) {
		return deviceInArea.getDevice() != null;
	}
	
	public static boolean isAirport(AbstractDevice abstractdevice) {
		return abstractdevice instanceof Airport;
	}
	
	public static boolean isNativeOutputDevice(AbstractDevice abstractdevice) {
		return abstractdevice instanceof NativeOutputDevice;
	}
	
	/**
	 * Returns false when the area holds no device, so a null device never reaches the instanceof
	 * test or the cast in castToSpeaker.
	 */
	public static boolean isSpeaker(DeviceInArea deviceInArea) {
		boolean result;
		
		if(!hasDevice(deviceInArea)) {
			result = false;
		} else {
			AbstractDevice dev = deviceInArea.getDevice();
			result = dev instanceof AbstractSpeaker;
		}
		
		return result;
	}
	
	public static boolean isAbstractSpeaker(AbstractDevice abstractdevice) {
		return abstractdevice instanceof AbstractSpeaker;
	}
	
	public static AbstractSpeaker castToSpeaker(DeviceInArea deviceinarea) {
		Verify.legalState(isSpeaker(deviceinarea), "DeviceInArea is associated with Speaker");
		
		return ((AbstractSpeaker) deviceinarea.getDevice());
	}
	
	public static Airport getAirportFromSpeaker(AbstractSpeaker abstractspeaker) {
		AbstractDevice drivenbydevice = abstractspeaker.getDrivenBy();
		
		Verify.legalState(isAirport(drivenbydevice), "Driven-By-Device of Speaker is Airport");
		
		return ((Airport) drivenbydevice);
	}
	
	public static Airport getAirportFromSpeakerInArea(DeviceInArea deviceInArea) {
		return getAirportFromSpeaker(castToSpeaker(deviceInArea));
	}
	
	/**
	 * True only when the driving Airport lists exactly two speakers and this one is among them; a
	 * list of one or three speakers gives false.
	 */
	public static boolean hasSiblings(AbstractSpeaker abstractspeaker) {
		Airport airport = getAirportFromSpeaker(abstractspeaker);
		List<AbstractSpeaker> aspeaker = airport.getSpeaker();
		
		return (aspeaker.contains(abstractspeaker) && aspeaker.size() == 2);
	}
	
	public static AbstractSpeaker getSibling(AbstractSpeaker speaker) {
		Verify.legalState(hasSiblings(speaker), "Speaker has at least one sibling");
		Airport airport = getAirportFromSpeaker(speaker);
		List<AbstractSpeaker> speakers = airport.getSpeaker();
		
		// The check above guarantees a two-entry list, so index 0 yields the entry at 1 and the
		// only other index, 1, yields the entry at 0.
		int i = speakers.indexOf(speaker);
		
		if(i == 0) {
			return speakers.get(1);
		} else {
			return speakers.get(0);
		}
	}
	
	public static double modelVolumeToChannelVolume(double md) {
		return md / 100.0d;
	}
	
	public static double modelPanToChannelPan(double md) {
		return md / 100.0d;
	}
}
