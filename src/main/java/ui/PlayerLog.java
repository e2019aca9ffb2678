/*
 * Holds the single log tag string used for player logging.
 */
package ui;

import org.jetbrains.annotations.NotNull;

public final class PlayerLog {

    @NotNull
    public static final String TAG = "OemPlayer";
}
