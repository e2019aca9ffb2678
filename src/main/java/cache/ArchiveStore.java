/*
 * Declares a generic store keyed by LogType: lookups of a T, a name and a description may return
 * null, while store, mergeAll and copy work on ThrowableUtils values.
 */
package cache;

import types.ThrowableUtils;
import model.LogType;

import nullability.NonNull;
import nullability.Nullable;

import java.util.Collection;

public interface ArchiveStore<T> {
    @Nullable
    T resolve(@NonNull LogType key);

    @Nullable
    String resolveName(@NonNull LogType key);

    void store(@NonNull ThrowableUtils value, @NonNull LogType index);

    @NonNull
    ThrowableUtils mergeAll(@NonNull Collection<ThrowableUtils> values);

    @Nullable
    ThrowableUtils copy(@NonNull ThrowableUtils value);

    @Nullable
    String describe(@NonNull LogType key);
}
