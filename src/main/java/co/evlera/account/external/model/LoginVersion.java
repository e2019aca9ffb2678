/*
 * Names two login versions plus NONE; getEntries returns one list, built once from values(), in
 * declaration order.
 */
package co.evlera.account.external.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoginVersion {

    V1,

    V2,

    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoginVersion> getEntries() {
        return $ENTRIES;
    }
}
