package com.quataren.xiangtu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("ALL")
public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.quataren.xiangtu";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 15;

    public static final String VERSION_NAME = "1.0.15";
}
