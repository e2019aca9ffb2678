/*
 * Holds the category names as string constants, so callers compare and pass these values instead
 * of repeating literals.
 */
package app.artist;

import org.jetbrains.annotations.NotNull;

/**
 * Artist category name constants.
 */
public final class ArtistCategory {
    @NotNull public static final String FAN = "FAN";
    @NotNull public static final String ARTIST = "ARTIST";
    @NotNull public static final String GROUP = "GROUP";
    @NotNull public static final String AGENCY = "AGENCY";
    @NotNull public static final String EVLERA = "EVLERA";

    /**
     * One shared instance; the class has no instance state, only the static constants above.
     */
    @NotNull public static final ArtistCategory INSTANCE = new ArtistCategory();
}
