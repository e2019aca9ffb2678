/*
 * Names two privacy grades plus UNKNOWN; getEntries returns one list, cached from values() when
 * the class loads, so all callers share it.
 */
package co.evlera.account.external.model;

import kotlin.Deprecated;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * @deprecated 사용하지 않음
 */
@Deprecated(message = "사용하지 않음")
public enum PrivacyGrade {

    PRIVACY_ADULT,

    PRIVACY_KID,

    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PrivacyGrade> getEntries() {
        return $ENTRIES;
    }
}
