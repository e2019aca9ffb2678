/*
 * Holds three integer mode constants, 0 to 2, plus a singleton INSTANCE that carries no state.
 */
package video;

import org.jetbrains.annotations.NotNull;

public final class RenderMode {

    @NotNull
    public static final RenderMode INSTANCE = new RenderMode();

    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;
    public static final int MODE_TERTIARY = 2;
}
