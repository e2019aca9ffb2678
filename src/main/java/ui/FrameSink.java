/*
 * Callbacks for a consumer of frame data: each buffer, flushes and format changes with width,
 * height and rotation.
 */
package ui;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public interface FrameSink {

    void onFrame(@NotNull ByteBuffer buffer);

    void onFlush();

    void onFormatChanged(int width, int height, int rotation);
}
