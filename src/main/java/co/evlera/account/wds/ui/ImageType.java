package co.evlera.account.wds.ui;

import gl.EnumEntries;
import gl.EnumEntriesKt;

import yo.NotNull;

public enum ImageType {
    Top, Bottom;

    /**
     * Built once from values() in declaration order. Reordering the constants changes both
     * iteration order and ordinals.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ImageType> getEntries() {
        return $ENTRIES;
    }
}
