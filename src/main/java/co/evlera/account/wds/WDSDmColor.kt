/*
 * Declares the DM palette. Background and voice colours are abstract and must come from each
 * theme, while the border, review parent and second review background colours have defaults that a
 * theme may keep or override.
 */
package co.evlera.account.wds
import androidx.compose.ui.graphics.Color
/** The DM palette tokens (WDSDmColor.java is its decompiled form). */
interface WDSDmColor {
    val dmFanBg: Color
    val dmMintBg: Color
    val dmGreenBg: Color
    val dmBlueBg: Color
    val dmPurpleBg: Color
    val dmPinkBg: Color
    val dmYellowBg: Color
    val dmOrangeBg: Color
    val dmHotPinkBg: Color
    val dmRedBg: Color
    val dmBlackBg: Color
    val dmReview1Bg: Color
    val dmReview1Border: Color
    val dmReview2Border: Color
    val dmVoiceMint: Color
    val dmVoiceGreen: Color
    val dmVoiceBlue: Color
    val dmVoicePurple: Color
    val dmVoicePink: Color
    val dmVoiceYellow: Color
    val dmVoiceOrange: Color
    val dmVoiceHotPink: Color
    val dmVoiceRed: Color
    val dmVoiceBlack: Color
    /**
     * Default getters build a new Color on every read and do not depend on the theme.
     */
    val dmReviewParentBgColor: Color get() = Color(0x1ABAC0CC)
    /**
     * This follows whatever dmReview1Bg the implementing theme returns.
     */
    val dmReview2Bg: Color get() = dmReview1Bg
    val dmBlackBorder: Color get() = Color(0xFF45474F)
    /**
     * Except for mint, each border default has the same RGB as the voice colour of the same name,
     * with leading alpha byte 0x1A instead of 0xFF: for example, 0x1A2DB4FF against dmVoiceBlue's
     * 0xFF2DB4FF.
     */
    val dmBlueBorder: Color get() = Color(0x1A2DB4FF)
    val dmGreenBorder: Color get() = Color(0x1A11D33C)
    val dmHotPinkBorder: Color get() = Color(0x1AFE648E)
    val dmMintBorder: Color get() = Color(0x1A08CCCA)
    val dmOrangeBorder: Color get() = Color(0x1AFD721C)
    val dmPinkBorder: Color get() = Color(0x1AF55AFF)
    val dmPurpleBorder: Color get() = Color(0x1A836AFD)
    val dmRedBorder: Color get() = Color(0x1AFF6557)
    val dmYellowBorder: Color get() = Color(0x1AFBC100)
}
