package co.evlera.account.external;

import R0.a0_2;

import en.O0_2;

import yo.m_2;

/**
 * 요청 작업의 취소를 담당
 */
@a0_2(parameters = 0)
public final class EvleraRequest {

    public static final int $stable = 8;

    public final O0_2 call;

    /**
     * call may be null; cancel() then returns without doing anything.
     */
    public EvleraRequest(@m_2 O0_2 call) {
        this.call = call;
    }

    /**
     * API Call 을 취소합니다.
     */
    public final void cancel() {
        if (call != null) {
            call.d(null);
        }
    }
}
