package com.melririx.player.ui;

public final class R {
    public static final class drawable {
        public static final int ic_launcher
        = 0x7f020019;
    }
    public static final class id {
        public static final int com_spotify_sdk_login_webview
        = 0x7f0c0018;
        public static final int com_spotify_sdk_login_webview_container
        = 0x7f0c0017;
    }
    public static final class layout {
        public static final int com_spotify_sdk_login_activity
        = 0x7f030004;
        public static final int com_spotify_sdk_login_dialog
        = 0x7f030005;
    }
    public static final class raw {
        public static final int sample
        = 0x7f060000;
    }
    public static final class string {
        public static final int app_name
        = 0x7f070000;
        public static final int com_spotify_sdk_login_progress
        = 0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme
        = 0x7f080000;
        public static final int AppTheme
        = 0x7f080001;
    }
}
