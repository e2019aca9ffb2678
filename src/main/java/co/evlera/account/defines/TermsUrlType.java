package co.evlera.account.defines;

import gl.a_2;
import gl.c_2;

import yo.l_2;

/**
 * 이용약관 링크 타입
 */
public enum TermsUrlType {

    ARROW,
    /**
     * 텍스트 링크 형태
     */
    LINK,
    NONE;

    /**
     * Built once from values(), so getEntries() keeps declaration order.
     */
    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<TermsUrlType> getEntries() {
        return $ENTRIES;
    }
}
