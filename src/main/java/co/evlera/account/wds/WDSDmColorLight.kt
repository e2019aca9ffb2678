/*
 * Supplies the light theme's DM colours. It sets its own opaque backgrounds, review borders and
 * voice colours, while the ten coloured borders, dmReview2Bg and dmReviewParentBgColor return the
 * interface defaults through super.
 */
package co.evlera.account.wds
import androidx.compose.ui.graphics.Color
/** The light DM palette (WDSDmColorLight.java is its decompiled form). */
class WDSDmColorLight : WDSDmColor {
    /**
     * This equals the default dmBlackBorder and matches the dark palette's dmBlackBg.
     */
    override val dmBlackBg: Color get() = Color(0xFF45474F)
    /**
     * Overrides that call super return exactly the interface default, so editing the default
     * changes this palette too.
     */
    override val dmBlackBorder: Color get() = super.dmBlackBorder
    override val dmBlueBg: Color get() = Color(0xFFCEEDFF)
    override val dmBlueBorder: Color get() = super.dmBlueBorder
    override val dmFanBg: Color get() = Color(0xFFF2F3F7)
    override val dmGreenBg: Color get() = Color(0xFFDAFDDA)
    override val dmGreenBorder: Color get() = super.dmGreenBorder
    override val dmHotPinkBg: Color get() = Color(0xFFFEDFE4)
    override val dmHotPinkBorder: Color get() = super.dmHotPinkBorder
    override val dmMintBg: Color get() = Color(0xFFBBF3F6)
    override val dmMintBorder: Color get() = super.dmMintBorder
    override val dmOrangeBg: Color get() = Color(0xFFFFE3D6)
    override val dmOrangeBorder: Color get() = super.dmOrangeBorder
    override val dmPinkBg: Color get() = Color(0xFFFDE0FE)
    override val dmPinkBorder: Color get() = super.dmPinkBorder
    override val dmPurpleBg: Color get() = Color(0xFFE4E3FD)
    override val dmPurpleBorder: Color get() = super.dmPurpleBorder
    override val dmRedBg: Color get() = Color(0xFFFFE0DB)
    override val dmRedBorder: Color get() = super.dmRedBorder
    /**
     * dmReview2Bg returns this same value through the super getter.
     */
    override val dmReview1Bg: Color get() = Color(0xFFFFFFFF)
    /**
     * This equals this palette's dmVoiceMint. The dark palette uses the same pairing with its own
     * mint.
     */
    override val dmReview1Border: Color get() = Color(0xFF00CBD5)
    override val dmReview2Bg: Color get() = super.dmReview2Bg
    override val dmReview2Border: Color get() = Color(0xFFDCDEE4)
    override val dmReviewParentBgColor: Color get() = super.dmReviewParentBgColor
    /**
     * This returns dmVoiceMint rather than its own colour, and it follows any change to that
     * getter.
     */
    override val dmVoiceBlack: Color get() = dmVoiceMint
    override val dmVoiceBlue: Color get() = Color(0xFF2DB4FF)
    override val dmVoiceGreen: Color get() = Color(0xFF11D33C)
    override val dmVoiceHotPink: Color get() = Color(0xFFFE648E)
    /**
     * Mint is the only voice colour that differs between the light and dark palettes.
     */
    override val dmVoiceMint: Color get() = Color(0xFF00CBD5)
    override val dmVoiceOrange: Color get() = Color(0xFFFD721C)
    override val dmVoicePink: Color get() = Color(0xFFF55AFF)
    override val dmVoicePurple: Color get() = Color(0xFF836AFD)
    override val dmVoiceRed: Color get() = Color(0xFFFF6557)
    override val dmVoiceYellow: Color get() = Color(0xFFFBC100)
    override val dmYellowBg: Color get() = Color(0xFFFFEDC6)
    override val dmYellowBorder: Color get() = super.dmYellowBorder
}
