/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine. A response resumes the
 * continuation with the Response, and a failure resumes it with the IOException. When the object
 * is invoked as a one-argument function, it cancels the HTTP call and swallows any error from
 * doing so.
 */
package app.imageloader;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallCallback implements Callback, Function1 {
    @NotNull
    public final Call call;
    @NotNull
    public final CancellableContinuation<Response> continuation;

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        // Resuming is skipped once the call is cancelled, so a cancel done through invoke never
        // shows up as an IOException result.
        if (!call.isCanceled()) {
            Continuation target = this.continuation;
            Result.Companion companion = Result.Companion;
            target.resumeWith(ResultKt.createFailure(e));
        }
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        Continuation target = this.continuation;
        Result.Companion companion = Result.Companion;
        // The Response is handed over unread, and whoever receives it must close it.
        target.resumeWith(response);
    }

    // Failures while cancelling the call are ignored.
    public void runCatching(@Nullable Throwable cause) {
        try {
            this.call.cancel();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public Object invoke(Object cause) {
        // The cause is passed along but not used; any invocation cancels the call.
        this.runCatching((Throwable) cause);
        return Unit.INSTANCE;
    }

    public CallCallback(@NotNull Call call, @NotNull CancellableContinuation<? super Response> continuation) {
        this.call = call;
        this.continuation = (CancellableContinuation<Response>) continuation;
    }
}
