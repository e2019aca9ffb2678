/*
 * Four named constants, protected by @Keep from being removed or renamed during code shrinking;
 * getEntries exposes them as a list built once from values() at class initialization.
 */
package co.evlera.account.defines;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum VerifyEmailNext {
    BACK_TO_LOGIN,
    SIGNUP_BY_CREDENTIAL,
    SOCIAL_PASSWORD,
    SOCIAL_CONNECTION_TO_NEW_EMAIL;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<VerifyEmailNext> getEntries() {
        return ENTRIES;
    }
}
