/*
 * Builds PlaybackParams values by passing a base instance and a fixed row of field values to
 * PlaybackParams.COMPANION. The two builders differ in their base and in several numeric
 * arguments.
 */
package ui;

import yo.l_2;
import yo.m_2;

/**
 * Builds PlaybackParams copies with preset values.
 */
public final class ConfigDefaultsKt {

    @l_2
    public static final PlaybackParams defaultConfig() {
        // Always starts from PlaybackParams.DEFAULT; apart from the trailing -1 and 7, every
        // argument is zero, null or false.
        return PlaybackParams.COMPANION(
                PlaybackParams.DEFAULT, 0L, 0, 0, 0, 0, 0L, 0L, 0,
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0.0f,
                0L, 0L, null, null, null, false, false, 0L, false, 0,
                0, null, null, null, false, null, false, false, -1, 7,
                null);
    }

    @l_2
    public static final PlaybackParams withDefaults(@m_2 PlaybackParams source) {
        // A null source falls back to PlaybackParams.DEFAULT, so the COMPANION call below never
        // receives a null base.
        PlaybackParams base = source == null ? PlaybackParams.DEFAULT : source;
        // Differs from defaultConfig in the 10000, 10000, four 1000 and 0.6f arguments and in
        // -40833 where defaultConfig passes -1.
        return PlaybackParams.COMPANION(base, 0L, 0, 0, 0, 0, 0L, 0L, 10000,
                10000, 1000, 1000, 1000, 1000, 0, 0, 0.6f,
                0.0f, 0L, 0L, null, null, null, false, false, 0L, false,
                0, 0, null, null, null, false, null, false, false, -40833,
                7, null);
    }

    public static PlaybackParams withDefaults$default(
            PlaybackParams playbackParams, int i, Object obj) {
        // Bit 0 of the mask marks an omitted source, which becomes null and then DEFAULT; obj is
        // never read.
        if ((i & 1) != 0) {
            playbackParams = null;
        }
        return withDefaults(playbackParams);
    }

}
