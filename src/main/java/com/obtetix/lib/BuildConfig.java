package com.obtetix.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final Boolean IS_OEM = Boolean.parseBoolean("false");
    public static final Boolean IS_LAUNCHER_OFFICIAL_SVR_READY = Boolean.parseBoolean("false");
    public static final Boolean FUNC_PREINSTALL = Boolean.parseBoolean("false");

}
