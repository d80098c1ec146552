/*
 * Argument and state checks that print the stack trace of each failure before throwing it, so the
 * failure shows on standard error even if a caller catches it.
 */
package com.melririx.commons.system;

public class Verify {

	public static void argumentNotNull(Object arg, String argName) {
		if (arg == null) {
			logAndThrow(new IllegalArgumentException(String.format("Missing required argument '%s' (argumentNotNull:name: failed", argName)));
		}
	}
	
	public static void argumentNotNull(Object arg) {
		if (arg == null) {
			logAndThrow(new IllegalArgumentException("Missing required argument (argumentNotNull: failed)"));
		}
	}
	
	/**
	 * Null fails first through argumentNotNull, so null and empty strings give different messages.
	 */
	public static void stringNotEmpty(String string){
		argumentNotNull(string);
		if(string.length() == 0){
			logAndThrow(new IllegalArgumentException("Missing required argument (stringNotEmpty: failed)"));
		}
	}
	
	public static void legalState(boolean state, String condition){
		if(!state){
			logAndThrow(new IllegalStateException(String.format("Following condition does not matched: %s; Thread: %s", condition, Thread.currentThread().getName())));
		}
	}
	
	public static boolean isIpV4Address(String ipAddress){
		boolean valid = false;
		
		stringNotEmpty(ipAddress);
		String[] numbers = ipAddress.split("\\.");
		if(numbers.length == 4){
			for(String digit:numbers){
				String trimmed = digit.trim();
				if(trimmed.length() == 0){
					return valid;
				}
				
				try{
					int value = Integer.parseInt(trimmed);
					if(value >= 0 && value <=255){
						continue;
					}
					return valid;
				}catch (Exception e) {
					return valid;
				}
			}
		}else{
			return valid;
		}
		valid = true;
		
		return valid;
	}
	
	/**
	 * Unlike the argument checks, a malformed address raises a plain RuntimeException.
	 */
	public static void ipV4Address(String ipAddress){
		if(!isIpV4Address(ipAddress)){
			logAndThrow(new RuntimeException(String.format("Following IP-Address (v4) is malformed: %s", ipAddress)));
		}
	}
	
	private static void logAndThrow(RuntimeException ex) throws RuntimeException{
		try {
			throw ex;
		} catch (RuntimeException exception) {
			exception.printStackTrace();
			throw ex;
		}
	}
	
}
