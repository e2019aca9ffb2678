package co.evlera.account.external.model;

import gl.a_2;
import gl.c_2;

import yo.l_2;

public enum LoginVersion {

    V1,

    V2,

    /**
     * NONE is its own value, apart from V1 and V2.
     */
    NONE;

    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<LoginVersion> getEntries() {
        return $ENTRIES;
    }
}
