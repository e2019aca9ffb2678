/*
 * Queries a playback observer answers about paused, buffering, muted, ended, seekable and stalled
 * state and buffer percent, plus progress callbacks from an AudioSink. The helper provides
 * fallback answers.
 */
package ui;

import org.jetbrains.annotations.NotNull;

public interface PlaybackListener {

    boolean isPaused();

    boolean isBuffering();

    int getBufferPercent();

    boolean isMuted();

    /**
     * Receives the sink reporting progress, with counts of bytes written and bytes remaining.
     */
    void onProgress(@NotNull AudioSink player, int bytesWritten, int remaining);

    boolean isEnded();

    boolean isSeekable();

    boolean isStalled();

    /**
     * Every boolean default here returns false, so a listener built on them reports playing,
     * unbuffered, unmuted, not ended, not seekable and not stalled.
     */
    final class PlaybackListenerHelper {

        public static boolean defaultIsPaused(@NotNull PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsBuffering(@NotNull PlaybackListener listener) {
            return false;
        }

        public static int defaultBufferPercent(@NotNull PlaybackListener listener) {
            // The buffer-percent default is 1, not 0.
            return 1;
        }

        public static boolean defaultIsMuted(@NotNull PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsStalled(@NotNull PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsEnded(@NotNull PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsSeekable(@NotNull PlaybackListener listener) {
            return false;
        }
    }
}
