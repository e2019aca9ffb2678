/*
 * Defines a level-filtered logging sink that takes a tag, a level, an optional message and an
 * optional throwable.
 */
package app.imageloader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Logger {
    void log(@NotNull String tag, int level, @Nullable String message, @Nullable Throwable throwable);

    void setLevel(int level);

    int getLevel();
}
