/*
 * Holds one compile-time string constant used as the application name.
 */
package app.di;

import org.jetbrains.annotations.NotNull;

public final class AppConfig {
    @NotNull
    public static final String APP_NAME = "SampleArtist";
}
