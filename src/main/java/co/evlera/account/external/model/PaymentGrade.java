package co.evlera.account.external.model;

import kotlin.Deprecated;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * {@link #PAYMENT_ADULT} 성인 | {@link #PAYMENT_MINOR} 미성년자 | {@link #UNKNOWN} 정보 없음
 *
 * @deprecated 사용하지 않음
 */
@Deprecated(message = "사용하지 않음")
public enum PaymentGrade {

    PAYMENT_ADULT,

    PAYMENT_MINOR,

    /**
     * UNKNOWN means no information, per the doc above; it is not a third age group.
     */
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PaymentGrade> getEntries() {
        return $ENTRIES;
    }
}
