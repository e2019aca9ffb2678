/*
 * Compile-time build constants for a chatting library: debugging off, release build type, platform
 * flavor and a snapshot version name.
 */
package app.chatting.config;

public final class ChattingBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.campmobile.core.chatting.library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "platform";
  public static final String VERSION_NAME = "4.9.0-SNAPSHOT";
}
