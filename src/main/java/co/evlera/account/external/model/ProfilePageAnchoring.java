package co.evlera.account.external.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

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
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ProfilePageAnchoring> getEntries() {
        return $ENTRIES;
    }
}
