/*
 * Supplies fixed colours as default interface methods, so any class that implements WDSTempColor
 * inherits them without overriding. Each method builds a Compose Color from a packed ARGB number
 * and returns it as a long.
 */
package co.evlera.account.wds;

import androidx.compose.ui.graphics.ColorKt;

/**
 * WDS Temp Color
 *
 */
public interface WDSTempColor {

    default long get_tempBlack_0d7_KjU() {
        // The long overload of Color is used here and in the other long literals because these
        // values are larger than the largest positive int.
        return ColorKt.Color(4278190080L);
    }

    default long get_temp08CCCA_10_0d7_KjU() {
        return ColorKt.Color(436784330);
    }

    default long get_tempWhite0a_0d7_KjU() {
        return ColorKt.Color(16777215);
    }

    default long getOutlineGray50a_0d7_KjU() {
        return ColorKt.Color(167772160);
    }


    default long getOutlineGray100a_0d7_KjU() {
        return ColorKt.Color(436207616);
    }

    default long getTransparent_0d7_KjU() {
        return ColorKt.Color(0);
    }

    default long get_tempAF9400_0d7_KjU() {
        return ColorKt.Color(4289696768L);
    }

    default long get_tempRolesMembershipMint_0d7_KjU() {
        return ColorKt.Color(4278901688L);
    }

    default long get_tempRolesMembershipViolet_0d7_KjU() {
        return ColorKt.Color(4289011678L);
    }

    default long get_tempBlack60_0d7_KjU() {
        return ColorKt.Color(2566914048L);
    }

    default long get_tempBlack12_0d7_KjU() {
        return ColorKt.Color(469762048);
    }

    final class DefaultImpls {

    }
}
