/*
 * Declares making a T from a Value, a name or a key, copying it, rendering it as text, and
 * creating an empty one.
 */
package cache;

import nullability.NonNull;

public interface Factory<T> {
    @NonNull
    T fromValue(@NonNull values.Value value);

    @NonNull
    T fromName(@NonNull String name);

    @NonNull
    T copyOf(@NonNull T value);

    @NonNull
    String toText(@NonNull T value);

    @NonNull
    T fromKey(@NonNull String key);

    @NonNull
    T empty();
}
