/*
 * Guards logger calls with a level check, so a message is built and sent only when the logger's
 * level admits the priority.
 */
package app.imageloader;

import coil.util.Logger;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LogUtils {

    public static final void logLazy(@NotNull Logger receiver, @NotNull String tag, int priority, @NotNull Function0<String> lazyMessage) {
        // The lambda runs only after the check; for example, level 4 with priority 3 never builds
        // the message.
        if (receiver.getLevel() <= priority) {
            receiver.log(tag, priority, lazyMessage.invoke(), null);
        }
    }

    public static final void logError(@NotNull Logger receiver, @NotNull String tag, @NotNull Throwable throwable) {
        // Errors go out at priority 6 with no message, carrying only the throwable.
        if (receiver.getLevel() <= 6) {
            receiver.log(tag, 6, null, throwable);
        }
    }
}
