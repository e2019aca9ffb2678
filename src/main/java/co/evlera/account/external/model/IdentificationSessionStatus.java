package co.evlera.account.external.model;

import Rk.o_2;

import gl.a_2;
import gl.c_2;

import yo.l_2;

/**
 * Marked unused. The constants are alphabetical, and getEntries() returns them in that order.
 */
@o_2(message = "사용하지 않음")
public enum IdentificationSessionStatus {

    COMPLETED,

    EXPIRED,

    FAILED,

    INITIALIZED,

    IN_PROGRESS;

    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<IdentificationSessionStatus> getEntries() {
        return $ENTRIES;
    }
}
