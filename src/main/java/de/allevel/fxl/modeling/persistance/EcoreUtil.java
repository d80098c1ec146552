/*
 * Holds shared string constants used to build and split model references and identifiers.
 */
package de.allevel.fxl.modeling.persistance;

public class EcoreUtil {
	public static final String ROOT_REFERENCE = "#//";


	public static final String EMPTY_STRING = "";

	public static final String ID_SEPARATOR = "-";

	public static final String GLOBAL_LOCAL_SEPARATOR = "#";


}
