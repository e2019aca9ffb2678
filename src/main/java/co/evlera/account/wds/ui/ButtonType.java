/*
 * Two button layout directions, with getEntries returning a list built once from values().
 */
package co.evlera.account.wds.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ButtonType {
    Horizontal, Vertical;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ButtonType> getEntries() {
        return $ENTRIES;
    }
}
