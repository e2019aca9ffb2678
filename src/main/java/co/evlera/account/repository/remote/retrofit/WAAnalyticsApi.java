/*
 * Declares two remote calls that both target the same logs-write path, each taking a request body
 * and a continuation parameter typed over NetworkResponse.
 */
package co.evlera.account.repository.remote.retrofit;

import Fo.a_2;
import Fo.o_2;

import continuation.f_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WAAnalyticsApi {

    @o_2("/api/v1/logs/write/")
    @Nullable
    Object sendLog(@a_2 @NotNull final Object body, @NotNull final f_2<? super NetworkResponse<?>> continuation);

    @o_2("/api/v1/logs/write/")
    @Nullable
    Object sendLogs(@a_2 @NotNull final Object body, @NotNull final f_2<? super NetworkResponse<?>> continuation);

}
