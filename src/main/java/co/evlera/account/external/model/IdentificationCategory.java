package co.evlera.account.external.model;

import gl.a_2;
import gl.c_2;

import yo.l_2;

/**
 * Declaration order fixes ordinal() and getEntries(); add new categories at the end.
 */
public enum IdentificationCategory {

    /**
     * 계정 개인정보 정보.
     */
    ACCOUNT_PRIVACY_INFO,

    /**
     * 애플리케이션을 이용하는 결제 정보.
     */
    APPLICATION_PAYMENT,

    /**
     * 애플리케이션 사용자의 개인정보 정보.
     */
    APPLICATION_PRIVACY_INFO;

    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<IdentificationCategory> getEntries() {
        return $ENTRIES;
    }
}
