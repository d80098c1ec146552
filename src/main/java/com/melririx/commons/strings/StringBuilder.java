/*
 * Collects lines and, in build, joins them with CRLF, then adds the optional extra text right
 * after the last line with no separator. Null lines and null format strings are rejected.
 */
package com.melririx.commons.strings;

import com.melririx.commons.system.Verify;

import java.util.ArrayList;
import java.util.List;

public class StringBuilder {
	private String extra;
	private List<String> lines = new ArrayList<String>();

	public StringBuilder appendLine(String s) {
		Verify.argumentNotNull(s);
		lines.add(s);
		return this;
	}
	
	public StringBuilder setExtra(String s){
		extra = s;
		return this;
	}
	
	public StringBuilder appendLineWithFormat(String s, Object ... args){
		Verify.argumentNotNull(s);
		appendLine(String.format(s, args));
		return this;
	}
	
	public String build(){
		String stringFromArray = StringUtils.stringFromArray(lines);
		if(extra!=null){
			stringFromArray = stringFromArray.concat(extra);
		}
		return stringFromArray;
	}
}
