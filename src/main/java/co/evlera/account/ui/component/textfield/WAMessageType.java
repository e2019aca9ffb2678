/*
 * Lists the three kinds of message a text field can carry, with a cached EnumEntries list kept in
 * declaration order.
 */
package co.evlera.account.ui.component.textfield;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WAMessageType {
    ERROR,
    VERIFIED,
    GUIDE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WAMessageType> getEntries() {
        return entries;
    }
}
