/*
 * Declares the controls an audio output accepts (mute, volume, buffer size), plus a helper whose
 * method ignores both arguments.
 */
package ui;

import org.jetbrains.annotations.NotNull;

public interface AudioSink {

    void setMuted(boolean muted);

    void setVolume(float volume);

    void setBufferSize(int bytes);

    final class AudioSinkHelper {

        public static void ignore(@NotNull AudioSink sink, int i) {}
    }
}
