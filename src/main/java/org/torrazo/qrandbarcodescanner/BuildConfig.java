package org.torrazo.qrandbarcodescanner;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
