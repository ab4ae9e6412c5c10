package com.albetor;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
