/*
 * Gives the two log levels the SDK reports; @Keep stops the enum from being removed when code is
 * minified.
 */
package co.evlera.account.external.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * SDK 로그 레벨
 */
@Keep
public enum WAServiceLogLevel {

    DEBUG,

    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WAServiceLogLevel> getEntries() {
        return $ENTRIES;
    }
}
