/*
 * Float constants for the 1x, 1.25x and 1.5x playback speeds.
 */
package podcast.player;

public final class PlaybackSpeeds {
    public static final float SPEED_1X = 1.0f;

    public static final float SPEED_1_25X = 1.25f;

    public static final float SPEED_1_5X = 1.5f;
}
