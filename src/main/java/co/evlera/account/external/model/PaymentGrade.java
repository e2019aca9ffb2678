package co.evlera.account.external.model;

import Rk.o_2;

import gl.a_2;
import gl.c_2;

import yo.l_2;

/**
 * {@link #PAYMENT_ADULT} 성인 | {@link #PAYMENT_MINOR} 미성년자 | {@link #UNKNOWN} 정보 없음
 *
 * @deprecated 사용하지 않음
 */
@o_2(message = "사용하지 않음")
public enum PaymentGrade {

    PAYMENT_ADULT,

    PAYMENT_MINOR,

    /**
     * UNKNOWN means no information, per the doc above; it is not a third age group.
     */
    UNKNOWN;

    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<PaymentGrade> getEntries() {
        return $ENTRIES;
    }
}
