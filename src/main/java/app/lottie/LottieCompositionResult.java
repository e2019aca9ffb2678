/*
 * Declares the result of loading a composition: the value or an error, status flags for loading,
 * success, failure and completion, and an await method taking a continuation.
 */
package app.lottie;

import androidx.compose.runtime.O3_2;
import androidx.compose.runtime.R3_2;

@O3_2
public interface LottieCompositionResult extends R3_2<com.airbnb.lottie.k_2> {

    @yo.m_2
    com.airbnb.lottie.k_2 getValue();

    @yo.m_2
    Throwable getError();

    boolean isComplete();

    boolean isFailure();

    boolean isSuccess();

    boolean isLoading();

    @yo.m_2
    Object awaitComposition(@yo.l_2 cl.f_2<? super com.airbnb.lottie.k_2> continuation);

}
