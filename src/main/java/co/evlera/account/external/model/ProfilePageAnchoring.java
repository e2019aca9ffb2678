package co.evlera.account.external.model;

import gl.a_2;
import gl.c_2;

import yo.l_2;

/**
 * 프로필 화면 계정 정보 표시 관련 카테고리 타입
 */
public enum ProfilePageAnchoring {

    /**
     * 광고성 정보 수신 여부 정보.
     */
    RECEIVE_AD,

    /**
     * 맞춤형 광고 기능 사용 동의 여부.
     */
    ENABLE_PERSONALIZED_AD;

    /**
     * Built once from values(), so getEntries() lists RECEIVE_AD before ENABLE_PERSONALIZED_AD.
     */
    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<ProfilePageAnchoring> getEntries() {
        return $ENTRIES;
    }
}
