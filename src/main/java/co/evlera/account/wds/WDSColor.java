/*
 * Abstract colour base that joins the WDSBaseColor and WDSTempColor contracts in one type. Each
 * override here forwards unchanged to WDSTempColor's default body, so it returns exactly what that
 * interface defines; the long result is the packed form of a Compose Color.
 */
package co.evlera.account.wds;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public abstract class WDSColor implements WDSBaseColor, WDSTempColor {
    public static final int $stable = 0;

    /**
     * WDSTempColor.super calls compile only while WDSTempColor stays a direct superinterface with
     * a default body for the method; removing it from the implements list breaks all of these.
     */
    @Override
    public long getOutlineGray100a_0d7_KjU() {
        return WDSTempColor.super.getOutlineGray100a_0d7_KjU();
    }

    @Override
    public long getOutlineGray50a_0d7_KjU() {
        return WDSTempColor.super.getOutlineGray50a_0d7_KjU();
    }

    @Override
    public long getTransparent_0d7_KjU() {
        return WDSTempColor.super.getTransparent_0d7_KjU();
    }

    @Override
    public long get_temp08CCCA_10_0d7_KjU() {
        return WDSTempColor.super.get_temp08CCCA_10_0d7_KjU();
    }

    @Override
    public long get_tempAF9400_0d7_KjU() {
        return WDSTempColor.super.get_tempAF9400_0d7_KjU();
    }

    @Override
    public long get_tempBlack_0d7_KjU() {
        return WDSTempColor.super.get_tempBlack_0d7_KjU();
    }

    @Override
    public long get_tempBlack12_0d7_KjU() {
        return WDSTempColor.super.get_tempBlack12_0d7_KjU();
    }

    @Override
    public long get_tempBlack60_0d7_KjU() {
        return WDSTempColor.super.get_tempBlack60_0d7_KjU();
    }

    @Override
    public long get_tempRolesMembershipMint_0d7_KjU() {
        return WDSTempColor.super.get_tempRolesMembershipMint_0d7_KjU();
    }

    @Override
    public long get_tempRolesMembershipViolet_0d7_KjU() {
        return WDSTempColor.super.get_tempRolesMembershipViolet_0d7_KjU();
    }

    /**
     * Subclasses may override any of these.
     */
    @Override
    public long get_tempWhite0a_0d7_KjU() {
        return WDSTempColor.super.get_tempWhite0a_0d7_KjU();
    }
}
