/*
 * A set of temporary colour tokens declared as an interface whose properties all have default
 * getters, so an implementing object gets them without overriding; each getter builds a new
 * Compose Color from a packed ARGB Long on every read.
 */
package co.evlera.account.wds
import androidx.compose.ui.graphics.Color
/** WDS Temp Color (WDSTempColor.java is its decompiled form). */
interface WDSTempColor {
    val _tempBlack: Color get() = Color(0xFF000000)
    val _temp08CCCA_10: Color get() = Color(0x1A08CCCA)
    val _tempWhite0a: Color get() = Color(0x00FFFFFF)
    val outlineGray50a: Color get() = Color(0x0A000000)
    val outlineGray100a: Color get() = Color(0x1A000000)
    val transparent: Color get() = Color(0x00000000)
    val _tempAF9400: Color get() = Color(0xFFAF9400)
    val _tempRolesMembershipMint: Color get() = Color(0xFF0ADBB8)
    val _tempRolesMembershipViolet: Color get() = Color(0xFFA51FDE)
    val _tempBlack60: Color get() = Color(0x99000000)
    val _tempBlack12: Color get() = Color(0x1C000000)
}
