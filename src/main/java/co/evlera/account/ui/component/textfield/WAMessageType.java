package co.evlera.account.ui.component.textfield;

import gl.a_2;
import gl.c_2;

import yo.l_2;

public enum WAMessageType {
    ERROR,
    VERIFIED,
    GUIDE;

    /**
     * Built once from values(), in declaration order. Every call gets this same instance.
     */
    private static final a_2 entries = c_2.c(values());

    @l_2
    public static a_2<WAMessageType> getEntries() {
        return entries;
    }
}
