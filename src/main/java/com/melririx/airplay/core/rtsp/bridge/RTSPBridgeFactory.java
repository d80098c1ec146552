/*
 * Creates the synchronous bridge with its password input already set, which options needs when the
 * receiver asks for authentication.
 */
package com.melririx.airplay.core.rtsp.bridge;

import com.melririx.airplay.core.rtsp.bridge.impl.SyncRTSPBridge;

public class RTSPBridgeFactory {

	public static IRTSPBridge createBridge(IAirplayAuthInfoInput authInfoInput) {
		SyncRTSPBridge bridge = new SyncRTSPBridge();
		bridge.setAuthInfoInput(authInfoInput);
		return bridge;
	}
}
