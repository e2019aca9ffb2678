package co.evlera.account.wds.ui;

import gl.EnumEntries;
import gl.EnumEntriesKt;

import yo.NotNull;

public enum WShadowShape {
    /**
     * Holds only the shape kind. No corner radius for ROUND_RECT is kept here.
     */
    RECT, ROUND_RECT, CIRCLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WShadowShape> getEntries() {
        return $ENTRIES;
    }
}
