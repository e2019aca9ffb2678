/*
 * Three shadow outline shapes, with getEntries returning a list built once from values().
 */
package co.evlera.account.wds.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WShadowShape {
    RECT, ROUND_RECT, CIRCLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WShadowShape> getEntries() {
        return $ENTRIES;
    }
}
