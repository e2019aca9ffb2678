/*
 * Two switch sizes, each with a fixed float ratio that getRatio returns.
 */
package co.evlera.account.wds.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum  WDSSwitchSize  {
    /**
     * Worked values: MEDIUM.getRatio() gives 0.93f and SMALL.getRatio() gives 0.62f.
     */
    MEDIUM(0.93f), SMALL(0.62f);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final float ratio;

    WDSSwitchSize(float ratio) {
        this.ratio = ratio;
    }

    @NotNull
    public static EnumEntries<WDSSwitchSize> getEntries() {
        return $ENTRIES;
    }

    public final float getRatio() {
        return ratio;
    }
}
