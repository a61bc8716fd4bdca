package com.minetix.jpy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
