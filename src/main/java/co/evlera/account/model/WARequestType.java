/*
 * Names four kinds of account request: sign-up, two sign-in routes and password reset; getEntries
 * returns a list cached once from values().
 */
package co.evlera.account.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WARequestType {

    SIGN_UP,
    SIGN_IN_SNS,
    SIGN_IN_EMAIL,
    PASSWORD_RESET;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WARequestType> getEntries() {
        return $ENTRIES;
    }
}
