package com.Ralviro.HRMS;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.Ralviro.HRMS";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 280;
    public static final String VERSION_NAME = "3.110";
}
