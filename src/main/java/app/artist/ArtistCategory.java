package app.artist;

import yo.l_2;

/**
 * Artist category name constants.
 */
public final class ArtistCategory {
    @l_2 public static final String FAN = "FAN";
    @l_2 public static final String ARTIST = "ARTIST";
    @l_2 public static final String GROUP = "GROUP";
    @l_2 public static final String AGENCY = "AGENCY";
    @l_2 public static final String EVLERA = "EVLERA";

    /**
     * All the constants are static, so INSTANCE is never needed to read them.
     */
    @l_2 public static final ArtistCategory INSTANCE = new ArtistCategory();
}
