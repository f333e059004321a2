package org.cyrotix.usarunnershighmasterlite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
