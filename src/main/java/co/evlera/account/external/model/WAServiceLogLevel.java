package co.evlera.account.external.model;

import androidx.annotation.Keep;

import gl.a_2;
import gl.c_2;

import yo.l_2;

/**
 * SDK 로그 레벨
 */
@Keep
public enum WAServiceLogLevel {

    /**
     * Only two levels exist, so onServiceLog handlers see DEBUG or ERROR.
     */
    DEBUG,

    ERROR;

    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<WAServiceLogLevel> getEntries() {
        return $ENTRIES;
    }
}
