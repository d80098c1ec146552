package com.eldanix.player;

/** Starts every stand-in server of stubs/standin on loopback and points the app at it by its settings. Not a test. */
public final class StandIns {

	private StandIns() {
	}

	public static void installAll() throws Exception {
		System.setProperty("melririx.onlineCheckHost", "127.0.0.1");
		standin.speaker.AirPlaySpeaker.install();
		standin.whd.WhdSpeakerStandIn.install();
		standin.whd.WhdSpeakerUpnp.install();
		standin.knx.KnxBridgeStandIn.install();
		standin.parse.ParseServerStandIn.install();
		standin.upnp.MediaServer.install();
		standin.vtuner.RadioDirectoryServer.install();
		standin.streaming.StreamingServiceStandIn.install();
	}
}
