/*
 * Supplies the Compose composition local that carries the call LoggingData.
 */
package app.chat.ui;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import org.jetbrains.annotations.NotNull;

public final class LoggingDataLocals {
    @NotNull
    public static final ProvidableCompositionLocal<LoggingData> LocalCallLoggingData = CompositionLocalKt.staticCompositionLocalOf(LoggingDataLocals::defaultCallLoggingData);

    /**
     * Always throws, so a missing provider shows up as an error at once instead of as a default
     * value.
     */
    public static final LoggingData defaultCallLoggingData() {
        throw new IllegalStateException("No Call LoggingData provided");
    }

    @NotNull
    public static final ProvidableCompositionLocal<LoggingData> getLocalCallLoggingData() {
        return LocalCallLoggingData;
    }
}
