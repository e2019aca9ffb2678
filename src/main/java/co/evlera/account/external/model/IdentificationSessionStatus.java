/*
 * Names five states of an identification session, declared in alphabetical order, so ordinal order
 * does not follow a session's progress; the enum is deprecated.
 */
package co.evlera.account.external.model;

import kotlin.Deprecated;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Deprecated(message = "사용하지 않음")
public enum IdentificationSessionStatus {

    COMPLETED,

    EXPIRED,

    FAILED,

    INITIALIZED,

    IN_PROGRESS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<IdentificationSessionStatus> getEntries() {
        return $ENTRIES;
    }
}
