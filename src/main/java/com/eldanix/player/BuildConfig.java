package com.eldanix.player;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
