package de.allevel.fxl.modeling.util;

/**
 * String utility methods.
 */
public final class StringUtil {

	/**
	 * Private constructor to prevent instantiation 
	 */
	private StringUtil() {
		// do nothing
	}
	
	/**
	 * Replaces the first occurence of a String with a given String.
	 * 
	 * @param 		text
	 * 				the text in which to search and replace
	 * @param 		replace
	 * 				the part that will be replaced
	 * @param 		replaceWith
	 * 				the replacement String
	 * 
	 * @return 		the text with replaced parts
	 */
	public static String replaceFirst(String text, String replace, String replaceWith){
		// Only the first match is replaced; e.g. text "a-b-c", replace "-", replaceWith "+" gives
		// "a+b-c". Without a match the text comes back unchanged.
		int index = text.indexOf(replace);
		if (index > -1) {
			StringBuffer sb = new StringBuffer();
			sb.append(text.substring(0, index));
			sb.append(replaceWith);
			sb.append(text.substring(replace.length() + index));
			text = sb.toString();
		}
		return text;
	}
}
