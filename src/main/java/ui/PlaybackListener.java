package ui;

import yo.l_2;

/**
 * Playback state queries plus a progress callback. The helper defaults report a non-playing state.
 */
public interface PlaybackListener {

    boolean isPaused();

    boolean isBuffering();

    int getBufferPercent();

    boolean isMuted();

    void onProgress(@l_2 AudioSink player, int bytesWritten, int remaining);

    boolean isEnded();

    boolean isSeekable();

    boolean isStalled();

    final class PlaybackListenerHelper {

        /**
         * The defaults report false for every flag: not paused, buffering, muted, stalled, ended
         * or seekable.
         */
        public static boolean defaultIsPaused(@l_2 PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsBuffering(@l_2 PlaybackListener listener) {
            return false;
        }

        /**
         * The default buffer percent is 1, not 0.
         */
        public static int defaultBufferPercent(@l_2 PlaybackListener listener) {
            return 1;
        }

        public static boolean defaultIsMuted(@l_2 PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsStalled(@l_2 PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsEnded(@l_2 PlaybackListener listener) {
            return false;
        }

        public static boolean defaultIsSeekable(@l_2 PlaybackListener listener) {
            return false;
        }
    }
}
