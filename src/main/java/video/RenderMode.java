package video;

import yo.l_2;

/**
 * Modes are plain ints 0 to 2; nothing validates a passed value.
 */
public final class RenderMode {

    @l_2
    public static final RenderMode INSTANCE = new RenderMode();

    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;
    public static final int MODE_TERTIARY = 2;
}
