package continuation;

import versioning.SinceVersionAnnotation;

import nullability.NonNull;

@SinceVersionAnnotation(
    version = "1.3"
)
public interface Continuation<T> {
    @NonNull
    CoroutineContext getContext();

    /**
     * result is typed Object, not T, so the type parameter is not checked here.
     */
    void resumeWith(@NonNull Object result);
}
