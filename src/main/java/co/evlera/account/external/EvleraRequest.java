/*
 * Wraps an optional coroutine Job so a caller can cancel the work behind a request; when no Job
 * was given, the wrapper does nothing.
 */
package co.evlera.account.external;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.Nullable;

/**
 * 요청 작업의 취소를 담당
 */
@StabilityInferred(parameters = 0)
public final class EvleraRequest {

    public static final int $stable = 8;

    public final Job call;

    public EvleraRequest(@Nullable Job call) {
        this.call = call;
    }

    /**
     * API Call 을 취소합니다.
     */
    public final void cancel() {
        if (call != null) {
            // Passing null cancels the Job with the default cancellation cause.
            call.cancel(null);
        }
    }
}
