/*
 * Fixed set of feature literals, each pairing an int code with a name. The only instances are the
 * static constants, built through a private constructor with no parent, and get looks one up by
 * name. VALUES_ARRAY and the read-only VALUES list hold them in declaration order, which differs
 * from code order.
 */
package com.melririx.player.model.shopping;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.IEnumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * model element: Feature
 */
public class Feature extends MelririxModelPart implements IEnumeration {

	public static final int                SINGLEAIRPLAYAUDIODEVICE      = 0;
	public static final int                NATIVESPEAKER                = 1;
	public static final int                UPNPMEDIASERVERS             = 2;
	/**
	 * NONE lies outside the 0 to 8 range of the other codes and is placed fourth in VALUES_ARRAY,
	 * so from INTERNETRADIO on each literal sits one position past its code.
	 */
	public static final int                NONE                         = 1000;
	public static final int                INTERNETRADIO                = 3;
	public static final int                DEEZER                       = 4;
	public static final int                FAMILY                       = 5;
	public static final int                VTUNER                       = 6;
	public static final int                TIDAL                        = 7;
	public static final int                SPOTIFY                      = 8;

	public static final Feature     SINGLEAIRPLAYAUDIODEVICE_LITERAL      = new Feature(SINGLEAIRPLAYAUDIODEVICE, "SingleAirplayAudioDevice");
	public static final Feature       NATIVESPEAKER_LITERAL                 = new Feature(NATIVESPEAKER, "NativeSpeaker");
	public static final Feature       UPNPMEDIASERVERS_LITERAL              = new Feature(UPNPMEDIASERVERS, "UpnpMediaServers");
	public static final Feature       NONE_LITERAL                          = new Feature(NONE, "NONE");
	public static final Feature       INTERNETRADIO_LITERAL                 = new Feature(INTERNETRADIO, "InternetRadio");
	public static final Feature       DEEZER_LITERAL                        = new Feature(DEEZER, "Deezer");
	public static final Feature       FAMILY_LITERAL                        = new Feature(FAMILY, "Family");
	public static final Feature       VTUNER_LITERAL                        = new Feature(VTUNER, "VTuner");
	public static final Feature       TIDAL_LITERAL                         = new Feature(TIDAL, "Tidal");
	public static final Feature       SPOTIFY_LITERAL                       = new Feature(SPOTIFY, "Spotify");
	
	/**
	 * An array of all the '<em><b>Feature</b></em>' enumerators.
	 */
	public static final Feature[] VALUES_ARRAY =
		new Feature[] {
			SINGLEAIRPLAYAUDIODEVICE_LITERAL,
			NATIVESPEAKER_LITERAL,
			UPNPMEDIASERVERS_LITERAL,
			NONE_LITERAL,
			INTERNETRADIO_LITERAL,
			DEEZER_LITERAL,
			FAMILY_LITERAL,
			VTUNER_LITERAL,
			TIDAL_LITERAL,
			SPOTIFY_LITERAL
		};
		
	/**
	 * A public read-only list of all the '<em><b>Feature</b></em>' enumerators.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	
	/**
	 * Returns the '<em><b>Feature</b></em>' literal with the specified literal value.
	 */
	public static Feature get(String literal) {
		// Linear, case-sensitive search on toString names: get("Tidal") returns TIDAL_LITERAL,
		// while "tidal", null or an unknown name yields null.
		Feature result = null;
		for(int i = 0; i < VALUES_ARRAY.length; i++) {

			result = VALUES_ARRAY[i];
			if(result.toString().equals(literal)) {

				break;
			}
			// Resetting here makes a full pass without a match return null instead of the last
			// literal checked.
			result = null;
		}
		return result;
	}
	
	private String name;
	private int value;

	/**
	 * Default constructor for class Feature. This has to be called by the enumerators
	 */
	private Feature(int pValue, String pName) {
		// Literals are standalone model parts with no parent.
		super(null);
		value = pValue;
		name = pName;
	}
	
	public static List getValues() {
		// The list is unmodifiable, so callers cannot add or remove literals through it.
		return VALUES;
	}
	
	/**
	 * Returns the literal name
	 * @return name String representation in model
	 */
	@Override
	public String toString() {
		// The name doubles as the key that get matches against.
		return name;
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object pValue) {
		// Equality and hashing are left to the superclass.
		return super.equals(pValue);
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	public int getValue() {
		// Returns the numeric code, not the position in VALUES_ARRAY: SPOTIFY_LITERAL gives 8
		// although it is tenth in the array.
		return value;
	}
}
