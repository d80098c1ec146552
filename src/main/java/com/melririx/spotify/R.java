package com.melririx.spotify;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f020019;
	}
	public static final class id {
		/**
		 * The webview that is used to display the login page.
		 */
		public static final int com_spotify_sdk_login_webview=0x7f0c0018;
		/**
		 * The RelativeLayout containing the above webview.
		 */
		public static final int com_spotify_sdk_login_webview_container=0x7f0c0017;
	}
	public static final class layout {
		/**
		 * The login activity layout containing a single frame.
		 */
		public static final int com_spotify_sdk_login_activity=0x7f030004;
		/**
		 * The login dialog layout.
		 */
		public static final int com_spotify_sdk_login_dialog=0x7f030005;
	}
	public static final class raw {
		public static final int sample=0x7f060000;
	}
	public static final class string {
		public static final int app_name=0x7f070000;
		/**
		 * The text that is displayed while the login page loads.
		 */
		public static final int com_spotify_sdk_login_progress=0x7f070001;
	}
	public static final class style {
		/**
		 * Application theme.
		 */
		public static final int AppBaseTheme=0x7f080000;
		/**
		 * Application theme. All customizations that are NOT specific to a particular API-level can go
        here.
    
		 */
		public static final int AppTheme=0x7f080001;
	}
}
