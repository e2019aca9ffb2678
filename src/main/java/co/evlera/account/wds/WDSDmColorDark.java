/*
 * Dark-theme palette for direct-message colours. Background, review and voice colours are
 * per-instance final fields built once from literals with Compose's ColorKt.Color, and each
 * matching getter returns its field. Every WDSDmColor default is overridden here only to call the
 * interface default, so those borders, the review parent background and the review 2 rule are
 * changed in WDSDmColor, not here. The fields are public, so callers may read them directly as
 * well as through the getters.
 */
package co.evlera.account.wds;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.compose.ui.graphics.ColorKt;

@StabilityInferred(parameters = 1)
public final class WDSDmColorDark implements WDSDmColor {

    public static final int $stable = 0;
    /**
     * Built from the same literal as review1Bg, so in this theme the fan background and the review
     * 1 background are equal.
     */
    public final long fanBg = ColorKt.Color(4280229663L);
    public final long mintBg = ColorKt.Color(4278215014L);
    public final long greenBg = ColorKt.Color(4278868765L);
    public final long blueBg = ColorKt.Color(4278208367L);
    public final long purpleBg = ColorKt.Color(4282397585L);
    public final long pinkBg = ColorKt.Color(4285211503L);
    public final long yellowBg = ColorKt.Color(4285289216L);
    public final long orangeBg = ColorKt.Color(4286399521L);
    public final long hotPinkBg = ColorKt.Color(4286129468L);
    public final long redBg = ColorKt.Color(4286260252L);
    /**
     * Same literal as WDSDmColor's default black border and as WDSDmColorLight's black background,
     * so the black background and black border match in both themes.
     */
    public final long blackBg = ColorKt.Color(4282730319L);
    public final long review1Bg = ColorKt.Color(4280229663L);
    /**
     * Same literal as voiceMint, so the review 1 border matches the mint voice colour.
     */
    public final long review1Border = ColorKt.Color(4278310367L);
    public final long review2Border = ColorKt.Color(4282269246L);
    /**
     * voiceBlack reads this through its getter during construction, and field initializers run top
     * to bottom, so declaring voiceBlack above this line would leave it at 0L.
     */
    public final long voiceMint = ColorKt.Color(4278310367L);
    /**
     * From voiceGreen through voiceRed the literals equal those in WDSDmColorLight, so these voice
     * colours do not change between themes; only voiceMint, and with it voiceBlack, differ.
     */
    public final long voiceGreen = ColorKt.Color(4279358268L);
    public final long voiceBlue = ColorKt.Color(4281185535L);
    public final long voicePurple = ColorKt.Color(4286802685L);
    public final long voicePink = ColorKt.Color(4294269695L);
    public final long voiceYellow = ColorKt.Color(4294689024L);
    public final long voiceOrange = ColorKt.Color(4294799900L);
    public final long voiceHotPink = ColorKt.Color(4294861966L);
    public final long voiceRed = ColorKt.Color(4294927703L);
    // Same as voiceMint, which is initialized above
    public final long voiceBlack = getDmVoiceMint_0d7_KjU();

    @Override
    public long getDmBlackBg_0d7_KjU() {
        return this.blackBg;
    }

    @Override
    public long getDmBlackBorder_0d7_KjU() {
        // Interface default; its literal equals blackBg's, so getDmBlackBorder and getDmBlackBg
        // return equal values.
        return WDSDmColor.super.getDmBlackBorder_0d7_KjU();
    }

    @Override
    public long getDmBlueBg_0d7_KjU() {
        return this.blueBg;
    }

    @Override
    public long getDmBlueBorder_0d7_KjU() {
        return WDSDmColor.super.getDmBlueBorder_0d7_KjU();
    }

    @Override
    public long getDmFanBg_0d7_KjU() {
        return this.fanBg;
    }

    @Override
    public long getDmGreenBg_0d7_KjU() {
        return this.greenBg;
    }

    @Override
    public long getDmGreenBorder_0d7_KjU() {
        return WDSDmColor.super.getDmGreenBorder_0d7_KjU();
    }

    @Override
    public long getDmHotPinkBg_0d7_KjU() {
        return this.hotPinkBg;
    }

    @Override
    public long getDmHotPinkBorder_0d7_KjU() {
        return WDSDmColor.super.getDmHotPinkBorder_0d7_KjU();
    }

    @Override
    public long getDmMintBg_0d7_KjU() {
        return this.mintBg;
    }

    @Override
    public long getDmMintBorder_0d7_KjU() {
        return WDSDmColor.super.getDmMintBorder_0d7_KjU();
    }

    @Override
    public long getDmOrangeBg_0d7_KjU() {
        return this.orangeBg;
    }

    @Override
    public long getDmOrangeBorder_0d7_KjU() {
        return WDSDmColor.super.getDmOrangeBorder_0d7_KjU();
    }

    @Override
    public long getDmPinkBg_0d7_KjU() {
        return this.pinkBg;
    }

    @Override
    public long getDmPinkBorder_0d7_KjU() {
        return WDSDmColor.super.getDmPinkBorder_0d7_KjU();
    }

    @Override
    public long getDmPurpleBg_0d7_KjU() {
        return this.purpleBg;
    }

    @Override
    public long getDmPurpleBorder_0d7_KjU() {
        return WDSDmColor.super.getDmPurpleBorder_0d7_KjU();
    }

    @Override
    public long getDmRedBg_0d7_KjU() {
        return this.redBg;
    }

    @Override
    public long getDmRedBorder_0d7_KjU() {
        return WDSDmColor.super.getDmRedBorder_0d7_KjU();
    }

    @Override
    public long getDmReview1Bg_0d7_KjU() {
        return this.review1Bg;
    }

    @Override
    public long getDmReview1Border_0d7_KjU() {
        // Returns the same value as getDmVoiceMint, since both fields share one literal.
        return this.review1Border;
    }

    @Override
    public long getDmReview2Bg_0d7_KjU() {
        // Resolves through getDmReview1Bg to review1Bg, so this yields the fan background value as
        // well, since both come from 4280229663L.
        return WDSDmColor.super.getDmReview2Bg_0d7_KjU();
    }

    @Override
    public long getDmReview2Border_0d7_KjU() {
        return this.review2Border;
    }

    @Override
    public long getDmReviewParentBgColor_0d7_KjU() {
        // Interface default, identical in both themes.
        return WDSDmColor.super.getDmReviewParentBgColor_0d7_KjU();
    }

    @Override
    public long getDmVoiceBlack_0d7_KjU() {
        // Equals getDmVoiceMint in this theme.
        return this.voiceBlack;
    }

    @Override
    public long getDmVoiceBlue_0d7_KjU() {
        return this.voiceBlue;
    }

    @Override
    public long getDmVoiceGreen_0d7_KjU() {
        return this.voiceGreen;
    }

    @Override
    public long getDmVoiceHotPink_0d7_KjU() {
        return this.voiceHotPink;
    }

    @Override
    public long getDmVoiceMint_0d7_KjU() {
        return this.voiceMint;
    }

    @Override
    public long getDmVoiceOrange_0d7_KjU() {
        return this.voiceOrange;
    }

    @Override
    public long getDmVoicePink_0d7_KjU() {
        return this.voicePink;
    }

    @Override
    public long getDmVoicePurple_0d7_KjU() {
        return this.voicePurple;
    }

    @Override
    public long getDmVoiceRed_0d7_KjU() {
        return this.voiceRed;
    }

    @Override
    public long getDmVoiceYellow_0d7_KjU() {
        return this.voiceYellow;
    }

    @Override
    public long getDmYellowBg_0d7_KjU() {
        return this.yellowBg;
    }

    @Override
    public long getDmYellowBorder_0d7_KjU() {
        // Editing this default in WDSDmColor changes the result here and in the light theme alike.
        return WDSDmColor.super.getDmYellowBorder_0d7_KjU();
    }
}
