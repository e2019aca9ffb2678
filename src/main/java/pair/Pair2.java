/*
 * Pair with two final, nullable slots, where the with methods return a new pair with one slot
 * replaced and leave this pair unchanged. hasFirst and hasSecond compare by identity against
 * Unset.INSTANCE, so a null slot still counts as present.
 */
package pair;

import markers.Unset;

import nullability.NonNull;
import nullability.Nullable;

public final class Pair2 {
    @Nullable
    public final Object first;
    @Nullable
    public final Object second;
    @NonNull
    public final Pair2 withSecond(@Nullable Object second) {
        return new Pair2(this.first, second);
    }

    @NonNull
    public final Pair2 withFirst(@Nullable Object first) {
        return new Pair2(first, this.second);
    }

    @Nullable
    public final Object getFirst() {
        return this.first;
    }

    @Nullable
    public final Object getSecond() {
        return this.second;
    }

    // Unset.INSTANCE marks a value that was never given
    public final boolean hasFirst() {
        return this.first != Unset.INSTANCE;
    }

    public final boolean hasSecond() {
        return this.second != Unset.INSTANCE;
    }

    /**
     * Both slots start unset, so hasFirst and hasSecond both return false.
     */
    public Pair2() {
        this(Unset.INSTANCE, Unset.INSTANCE);
    }

    /**
     * Only the second slot starts unset.
     */
    public Pair2(@Nullable Object first) {
        this(first, Unset.INSTANCE);
    }

    public Pair2(@Nullable Object first, @Nullable Object second) {
        this.first = first;
        this.second = second;
    }
}
