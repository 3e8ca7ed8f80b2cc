package com.taltalia.ubell;

public final class BuildConfig {

	public static final String APPLICATION_ID = "com.taba.tabavdp";

	public static final String BUILD_TYPE = "release";

	public static final String VERSION_NAME = "6.2.41.9";

	public static final int VERSION_CODE = 9;

	public static final long BUILD_TIMESTAMP = 1677756010318L;

	public static final boolean DEBUG = false;

	public static final boolean DEBUG_MODE = false;

}
