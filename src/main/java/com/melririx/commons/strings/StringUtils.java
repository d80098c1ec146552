/*
 * Joins and splits lines with CRLF as the separator.
 */
package com.melririx.commons.strings;

import com.melririx.commons.system.Verify;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
	public static final String NEWLINE = "\r\n";
	
	public static String stringFromArray(List<String> list){
		Verify.argumentNotNull(list);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (String line : list) {
			sb.append(line);
			// The separator goes only between items, so an empty list gives an empty string.
			if (i + 1 < list.size()) {
				sb.append(NEWLINE);
			}
			i++;
		}
		return sb.toString();
	}
	
	public static List<String> arrayFromString(String string){
		Verify.argumentNotNull(string);
		return csvToArray(string, NEWLINE);
	}
	
	public static List<String> csvToArray(String csv, String delimiter){
		Verify.argumentNotNull(csv);
		List<String> res = new ArrayList<String>();
		// The delimiter is a regular expression and trailing empty pieces are dropped, so "a, b,,"
		// split on "," gives ["a", "b"].
		String[] split = csv.split(delimiter);
		for (String s : split) {
			res.add(s.trim());
		}
		return res;
	}
}
