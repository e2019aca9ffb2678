package ui;

import java.nio.ByteBuffer;

import yo.l_2;

/**
 * Receives frame buffers, flush signals and format changes.
 */
public interface FrameSink {

    void onFrame(@l_2 ByteBuffer buffer);

    void onFlush();

    void onFormatChanged(int i, int i2, int i3);
}
