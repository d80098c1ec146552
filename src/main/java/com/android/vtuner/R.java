package com.android.vtuner;

/**
 * Resource ids of the radio library, as the app's resources define them (public.xml keeps them).
 */
public final class R {

	public static final class array {
		public static final int languages_for_local_settings = 0x7f0d0000;
	}

	public static final class drawable {
		public static final int ic_status_bar = 0x7f02009a;
	}

	public static final class string {
		public static final int buffering_status_bar_message_string = 0x7f07034b;
		public static final int buffering_status_message_string = 0x7f07034c;
		public static final int paused_status_bar_message_string = 0x7f07034d;
		public static final int paused_status_message_string = 0x7f07034e;
		public static final int playing_status_bar_message_string = 0x7f07034f;
		public static final int playing_status_message_string = 0x7f070350;
	}
}
