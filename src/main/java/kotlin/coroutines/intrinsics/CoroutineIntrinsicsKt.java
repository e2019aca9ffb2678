/*
 * Groups static coroutine helpers on top of CoroutineIntrinsicsBase: a getter for the shared
 * suspended marker, an empty placeholder, and a stub for suspendCoroutineUninterceptedOrReturn
 * whose own body does nothing but throw.
 */
package kotlin.coroutines.intrinsics;

import annotations.NonNull;

import continuations.SuspendContinuation;

import functions.UnaryFunction;

import inlining.IntrinsicAnnotation;

import runtime.IntrinsicStubException;
import runtime.SinceVersionAnnotation;

public class CoroutineIntrinsicsKt extends CoroutineIntrinsicsBase {
    @NonNull
    public static Object getCoroutineSuspended() {
        // Reads the CoroutineMarkers constant each time, so every caller gets that one marker
        // object rather than a new one.
        return CoroutineMarkers.COROUTINE_SUSPENDED;
    }

    @SinceVersionAnnotation(version = "1.3")
    public static void placeholder() {
    }

    // The body is supplied by the compiler; calling it directly always throws.
    @SinceVersionAnnotation(version = "1.3")
    @IntrinsicAnnotation
    public static final <T> Object suspendUninterceptedIntrinsic(UnaryFunction<? super SuspendContinuation<? super T>, ? extends Object> block, SuspendContinuation<? super T> continuation) {
        throw new IntrinsicStubException("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic");
    }
}
