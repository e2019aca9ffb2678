package co.evlera.account.wds.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * @property [normal] - A default state
 * @property [disabled] - A disabled state
 * @property [verified] - A verified state (success)
 * @property [error] - An error state (fail)
 */
public enum WDSTextFieldState {
    NORMAL, DISABLED, VERIFIED, ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WDSTextFieldState> getEntries() {
        return $ENTRIES;
    }


    /**
     * Current disabled
     */
    public final boolean isDisabled() {
        // NORMAL makes all three checks false. The states are exclusive, so a field cannot be
        // verified and in error at once. There is no isNormal; test NORMAL directly.
        return this == DISABLED;
    }

    /**
     * Current verified
     */
    public final boolean isVerified() {
        return this == VERIFIED;
    }

    /**
     * Current error
     */
    public final boolean isError() {
        return this == ERROR;
    }
}
