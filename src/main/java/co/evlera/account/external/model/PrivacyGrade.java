package co.evlera.account.external.model;

import Rk.o_2;

import gl.a_2;
import gl.c_2;

import yo.l_2;

/**
 * @deprecated 사용하지 않음
 */
@o_2(message = "사용하지 않음")
public enum PrivacyGrade {

    PRIVACY_ADULT,

    PRIVACY_KID,

    UNKNOWN;

    /**
     * Built once from values(); getEntries() returns this same list on each call.
     */
    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<PrivacyGrade> getEntries() {
        return $ENTRIES;
    }
}
