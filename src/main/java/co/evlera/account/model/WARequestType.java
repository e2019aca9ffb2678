package co.evlera.account.model;

import gl.a_2;
import gl.c_2;

import yo.l_2;

public enum WARequestType {

    /**
     * Declaration order fixes ordinal() and getEntries(); append new request types at the end.
     */
    SIGN_UP,
    SIGN_IN_SNS,
    SIGN_IN_EMAIL,
    PASSWORD_RESET;

    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<WARequestType> getEntries() {
        return $ENTRIES;
    }
}
