/*
 * Exposes a fixed shop domain; getFallbackKey appends a slash, giving "store.example/" for the
 * current value.
 */
package co.evlera.account.util;

import org.jetbrains.annotations.NotNull;

public final class SecurityUtilKt {

    private static final String SHOP_DOMAIN = "store.example";

    @NotNull
    public static final String getSHOP_DOMAIN() {
        return SHOP_DOMAIN;
    }

    @NotNull
    public static final String getFallbackKey() {
        return getSHOP_DOMAIN() + "/";
    }
}
