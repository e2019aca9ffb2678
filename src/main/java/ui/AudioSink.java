package ui;

import yo.l_2;

public interface AudioSink {

    void setMuted(boolean muted);

    void setVolume(float volume);

    void setBufferSize(int bytes);

    final class AudioSinkHelper {

        /**
         * Takes an int and ignores it, acting as a no-op default.
         */
        public static void ignore(@l_2 AudioSink sink, int i) {}
    }
}
