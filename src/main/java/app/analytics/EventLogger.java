/*
 * Declares a logging contract for named events with string extras, plus paired setters and getters
 * for string attributes such as user, device, session and locale. The nested helper stands in for
 * omitted arguments and then forwards the call to the implementation.
 */
package app.analytics;

import kotlin.collections.MapsKt;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface EventLogger {
    void setUserId(@NotNull String value);

    void logEvent(@NotNull String name, @NotNull String type, @NotNull Map<String, String> extras);

    void setScreenName(@NotNull String name);

    @NotNull
    String getUserId();

    @NotNull
    String getDeviceId();

    @NotNull
    String getSessionId();

    void setSessionId(@NotNull String value);

    void setDeviceId(@NotNull String value);

    void setAppVersion(@NotNull String value);

    @NotNull
    String getAppVersion();

    @NotNull
    String getName();

    @NotNull
    String getRegion();

    @NotNull
    String getLanguage();

    @NotNull
    String getCountry();

    void setRegion(@NotNull String value);

    void setLanguage(@NotNull String value);

    @NotNull
    String getToken();

    void setToken(@NotNull String value);

    void setCountry(@NotNull String value);

    void setPlatform(@NotNull String value);

    @NotNull
    String getPlatform();

    @NotNull
    String getLocale();

    @NotNull
    String getTimezone();

    void setTimezone(@NotNull String value);

    void setLocale(@NotNull String value);

    @NotNull
    String getUserAgent();

    void setUserAgent(@NotNull String value);

    /**
     * Static helper for callers that leave out arguments; it never keeps state of its own.
     */
    final class Defaults {
        // Bit 2 of the mask marks the extras as omitted, so an empty map is used instead.
        public static void logEvent(EventLogger logger, String name, String type, Map extras, int mask, Object handler) {
            // A non-null handler is rejected before the mask is read, so nothing is logged in that
            // case.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logEvent");
            } else {
                // With mask 4 or 5 the passed extras are replaced; with mask 0, 1 or 2 they go
                // through as given.
                if ((mask & 4) != 0) {
                    extras = MapsKt.emptyMap();
                }

                // The name and type are passed through whatever the mask says.
                logger.logEvent(name, type, extras);
            }
        }
    }
}
