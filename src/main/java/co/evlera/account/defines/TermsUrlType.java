/*
 * Lists three terms link kinds; getEntries hands out one entry list, built once from values() when
 * the class loads.
 */
package co.evlera.account.defines;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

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

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TermsUrlType> getEntries() {
        return $ENTRIES;
    }
}
