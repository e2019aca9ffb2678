/*
 * Compile-time build constants: a release build of the prod flavor with debugging off.
 */
package app.config;

public final class AppConfig {
    public static final boolean isDebug = false;
    public static final String applicationId = "co.evlera.zenvarex.appconfig";
    public static final String buildType = "release";
    public static final String flavor = "prod";
}
