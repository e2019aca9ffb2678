package co.evlera.account.external.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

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

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<IdentificationCategory> getEntries() {
        return $ENTRIES;
    }
}
