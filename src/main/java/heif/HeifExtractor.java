/*
 * Recognizes a stream by peeking its first twelve bytes without consuming them; init, seek and
 * read are passed straight to imageReader, which does all extraction.
 */
package heif;

import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

import java.io.IOException;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.UnstableApi;

/**
 * Fixed header checks decide detection in sniff; extraction is delegated to imageReader.
 */
@UnstableApi
public final class HeifExtractor implements Extractor {


    public static final int HEADER_LENGTH = 4;

    public static final int FTYP_BOX_TYPE = 0x66747970;
    public static final int HEIC_BRAND = 0x68656963;
    public final ParsableByteArray scratch = new ParsableByteArray(HEADER_LENGTH);

    public final SingleSampleExtractor imageReader = new SingleSampleExtractor(-1, -1, "image/heif");

    public HeifExtractor() {
    }

    /**
     * Peeks four bytes at the current peek position into the reused scratch buffer and compares
     * them as a big-endian int; peekFully moves the peek position, so consecutive calls check
     * consecutive words.
     */
    private boolean matchesBoxType(ExtractorInput input, int boxType) throws IOException {
        var scratch = this.scratch;
        scratch.reset(HEADER_LENGTH);
        input.peekFully(scratch.getData(), 0, HEADER_LENGTH);
        return scratch.readInt() == boxType;
    }

    @Override
    public void seek(long position, long timeUs) {
        this.imageReader.seek(position, timeUs);
    }

    @Override
    public void release() {
        // Nothing to do.
    }

    @Override
    public void init(ExtractorOutput output) {
        this.imageReader.init(output);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Skips the four-byte box size, so the checks read bytes 4–7 against FTYP_BOX_TYPE and
        // 8–11 against HEIC_BRAND; a failed first check skips the second.
        input.advancePeekPosition(HEADER_LENGTH);
        return matchesBoxType(input, FTYP_BOX_TYPE) && matchesBoxType(input, HEIC_BRAND);
    }

    @Override
    public int read(ExtractorInput input, androidx.media3.extractor.PositionHolder positionHolder) throws IOException {
        return this.imageReader.read(input, positionHolder);
    }

}
