/*
 * Marker exception that makes openSession retry without MFI authentication.
 */
package com.melririx.airplay.core.session;

public class AuthSetupException extends Exception
{
	private static final long	serialVersionUID	= 5853025686366892948L;
	
}
