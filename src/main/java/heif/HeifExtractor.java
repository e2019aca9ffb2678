package heif;

import fi.P_2;
import fi.r_2;
import fi.s_2;
import fi.t_2;

import java.io.IOException;

import xh.L_2;
import xh.Z_2;

/**
 * Fixed header checks decide detection in e; extraction is delegated to imageReader.
 */
@Z_2
public final class HeifExtractor implements r_2 {


    public static final int HEADER_LENGTH = 4;

    public static final int FTYP_BOX_TYPE = 0x66747970;
    public static final int HEIC_BRAND = 0x68656963;
    /**
     * One scratch buffer of HEADER_LENGTH bytes is shared by every matchesBoxType call.
     */
    public final L_2 scratch = new L_2(HEADER_LENGTH);

    public final P_2 imageReader = new P_2(-1, -1, "image/heif");

    public HeifExtractor() {
    }

    private boolean matchesBoxType(s_2 input, int boxType) throws IOException {
        var scratch = this.scratch;
        scratch.W(HEADER_LENGTH);
        input.u(scratch.e(), 0, HEADER_LENGTH);
        return scratch.N() == boxType;
    }

    @Override
    public void a(long position, long timeUs) {
        this.imageReader.a(position, timeUs);
    }

    @Override
    public void b() {
        // Nothing to do.
    }

    @Override
    public void d(t_2 output) {
        this.imageReader.d(output);
    }

    @Override
    public boolean e(s_2 input) throws IOException {
        input.m(HEADER_LENGTH);
        // The brand comparison runs only when the box type matched, since && short-circuits.
        return matchesBoxType(input, FTYP_BOX_TYPE) && matchesBoxType(input, HEIC_BRAND);
    }

    @Override
    public int f(s_2 input, fi.L_2 positionHolder) throws IOException {
        return this.imageReader.f(input, positionHolder);
    }

}
