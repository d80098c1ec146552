/*
 * Lazily builds one control service provider on port 6001 and one timing provider on port 6011,
 * each bound to the given local IP and each with a listener attached: a ResendServiceProvider on
 * the control provider and a TimingServiceProvider on the timing provider. getDefault hands out
 * one shared factory, so every construction made through it shares these two providers.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.resend.impl.ResendServiceProvider;
import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.serviceprovider.impl.BaseServiceProvider;
import com.melririx.airplay.core.timing.TimingServiceProvider;

/**
 * This Factory creates timing and resend services
 */
public class ServiceProviderFactory {

	private static ServiceProviderFactory INSTANCE;
	private IServiceProvider controlProvider, timingProvider;
	private TimingServiceProvider timingService;
	private ResendServiceProvider resendService;
	
	public static ServiceProviderFactory getDefault() {
		if (INSTANCE == null)
			INSTANCE = new ServiceProviderFactory();
		
		return INSTANCE;
	}
	
	/**
	 * Creation happens under the factory's lock, so concurrent callers get a single provider. Only
	 * the first call's localIp is used; later calls return that provider whatever address they
	 * pass.
	 */
	public IServiceProvider getControlProvider(String localIp) {
		synchronized (this) {
			if (controlProvider == null) {
				controlProvider = new BaseServiceProvider(localIp, 6001);
				
				resendService = new ResendServiceProvider();
				controlProvider.addServiceProviderListener(resendService);
			}
			
			return controlProvider; 
		}
	}
	
	public IServiceProvider getTimingProvider(String localIp) {
		synchronized (this) {
			if (timingProvider == null) {
				timingProvider = new BaseServiceProvider(localIp, 6011);
				
				timingService = new TimingServiceProvider(); 
				timingProvider.addServiceProviderListener(timingService);
			}
			
			return timingProvider; 
		}
	} 
}
