/*
 * Supplies the dark theme's DM colours. It sets its own opaque backgrounds, review borders and
 * voice colours, while the ten coloured borders, dmReview2Bg and dmReviewParentBgColor return the
 * interface defaults through super.
 */
package co.evlera.account.wds
import androidx.compose.ui.graphics.Color
/** The dark DM palette (WDSDmColorDark.java is its decompiled form). */
class WDSDmColorDark : WDSDmColor {
    /**
     * This has the same value as the default dmBlackBorder, and the light palette uses it as well.
     */
    override val dmBlackBg: Color get() = Color(0xFF45474F)
    /**
     * Overrides that call super return exactly the interface default, so changing a default there
     * changes this palette too.
     */
    override val dmBlackBorder: Color get() = super.dmBlackBorder
    override val dmBlueBg: Color get() = Color(0xFF00476F)
    override val dmBlueBorder: Color get() = super.dmBlueBorder
    override val dmFanBg: Color get() = Color(0xFF1F1F1F)
    override val dmGreenBg: Color get() = Color(0xFF0A5B1D)
    override val dmGreenBorder: Color get() = super.dmGreenBorder
    override val dmHotPinkBg: Color get() = Color(0xFF79253C)
    override val dmHotPinkBorder: Color get() = super.dmHotPinkBorder
    override val dmMintBg: Color get() = Color(0xFF006166)
    override val dmMintBorder: Color get() = super.dmMintBorder
    override val dmOrangeBg: Color get() = Color(0xFF7D4421)
    override val dmOrangeBorder: Color get() = super.dmOrangeBorder
    override val dmPinkBg: Color get() = Color(0xFF6B236F)
    override val dmPinkBorder: Color get() = super.dmPinkBorder
    override val dmPurpleBg: Color get() = Color(0xFF403391)
    override val dmPurpleBorder: Color get() = super.dmPurpleBorder
    override val dmRedBg: Color get() = Color(0xFF7B241C)
    override val dmRedBorder: Color get() = super.dmRedBorder
    /**
     * This equals dmFanBg, and through the super getter dmReview2Bg returns this same value.
     */
    override val dmReview1Bg: Color get() = Color(0xFF1F1F1F)
    /**
     * This equals this palette's dmVoiceMint.
     */
    override val dmReview1Border: Color get() = Color(0xFF01D5DF)
    override val dmReview2Bg: Color get() = super.dmReview2Bg
    override val dmReview2Border: Color get() = Color(0xFF3E3E3E)
    override val dmReviewParentBgColor: Color get() = super.dmReviewParentBgColor
    /**
     * This returns dmVoiceMint rather than its own colour, and it follows any change to that
     * getter.
     */
    override val dmVoiceBlack: Color get() = dmVoiceMint
    override val dmVoiceBlue: Color get() = Color(0xFF2DB4FF)
    override val dmVoiceGreen: Color get() = Color(0xFF11D33C)
    override val dmVoiceHotPink: Color get() = Color(0xFFFE648E)
    override val dmVoiceMint: Color get() = Color(0xFF01D5DF)
    override val dmVoiceOrange: Color get() = Color(0xFFFD721C)
    override val dmVoicePink: Color get() = Color(0xFFF55AFF)
    override val dmVoicePurple: Color get() = Color(0xFF836AFD)
    override val dmVoiceRed: Color get() = Color(0xFFFF6557)
    override val dmVoiceYellow: Color get() = Color(0xFFFBC100)
    /**
     * Except for mint, the voice colours here match the light palette value for value. The
     * backgrounds are the dark counterparts.
     */
    override val dmYellowBg: Color get() = Color(0xFF6C5300)
    override val dmYellowBorder: Color get() = super.dmYellowBorder
}
