/*
 * Declares a callback that exposes a CoroutineContext and a resumeWith taking the result as an
 * untyped Object.
 */
package continuation;

import kotlin.SinceKotlin;
import kotlin.coroutines.CoroutineContext;

import nullability.NonNull;

@SinceKotlin(
    version = "1.3"
)
public interface Continuation<T> {
    @NonNull
    CoroutineContext getContext();

    void resumeWith(@NonNull Object result);
}
