/*
 * Contract for a direct-message colour palette. Concrete themes supply the background, review and
 * voice colours, while the border colours and the review parent background come from fixed default
 * bodies that any theme keeping them shares. Review 2 background is defined in terms of review 1,
 * so the two stay linked.
 */
package co.evlera.account.wds;

import androidx.compose.ui.graphics.ColorKt;

public interface WDSDmColor {

    /**
     * Each getter returns a Compose Color packed into a long, as produced by ColorKt.Color.
     */
    public long getDmFanBg_0d7_KjU();
    public long getDmMintBg_0d7_KjU();
    public long getDmGreenBg_0d7_KjU();
    public long getDmBlueBg_0d7_KjU();
    public long getDmPurpleBg_0d7_KjU();
    public long getDmPinkBg_0d7_KjU();
    public long getDmYellowBg_0d7_KjU();
    public long getDmOrangeBg_0d7_KjU();
    public long getDmHotPinkBg_0d7_KjU();
    public long getDmRedBg_0d7_KjU();
    public long getDmBlackBg_0d7_KjU();
    public long getDmReview1Bg_0d7_KjU();
    public long getDmReview1Border_0d7_KjU();
    public long getDmReview2Border_0d7_KjU();
    public long getDmVoiceMint_0d7_KjU();
    public long getDmVoiceGreen_0d7_KjU();
    public long getDmVoiceBlue_0d7_KjU();
    public long getDmVoicePurple_0d7_KjU();
    public long getDmVoicePink_0d7_KjU();
    public long getDmVoiceYellow_0d7_KjU();
    public long getDmVoiceOrange_0d7_KjU();
    public long getDmVoiceHotPink_0d7_KjU();
    public long getDmVoiceRed_0d7_KjU();
    public long getDmVoiceBlack_0d7_KjU();

    default public long getDmReviewParentBgColor_0d7_KjU() {
        // Smaller literals are ints and use the int overload of Color; literals above
        // Integer.MAX_VALUE need the L suffix and go to the long overload.
        return ColorKt.Color(448446668);
    }

    default public long getDmReview2Bg_0d7_KjU() {
        // This dispatches to the implementer's getDmReview1Bg, so changing the review 1 background
        // also changes review 2 unless an implementer overrides this method.
        return getDmReview1Bg_0d7_KjU();
    }

    default public long getDmBlackBorder_0d7_KjU() {
        return ColorKt.Color(4282730319L);
    }

    default public long getDmBlueBorder_0d7_KjU() {
        return ColorKt.Color(439203071);
    }

    default public long getDmGreenBorder_0d7_KjU() {
        return ColorKt.Color(437375804);
    }

    default public long getDmHotPinkBorder_0d7_KjU() {
        return ColorKt.Color(452879502);
    }

    default public long getDmMintBorder_0d7_KjU() {
        return ColorKt.Color(436784330);
    }

    default public long getDmOrangeBorder_0d7_KjU() {
        return ColorKt.Color(452817436);
    }

    default public long getDmPinkBorder_0d7_KjU() {
        return ColorKt.Color(452287231);
    }

    default public long getDmPurpleBorder_0d7_KjU() {
        return ColorKt.Color(444820221);
    }

    default public long getDmRedBorder_0d7_KjU() {
        return ColorKt.Color(452945239);
    }

    default public long getDmYellowBorder_0d7_KjU() {
        return ColorKt.Color(452706560);
    }

    public static final class DefaultImpls {
    }
}
