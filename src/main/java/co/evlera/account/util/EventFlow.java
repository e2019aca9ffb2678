/*
 * Marks a kotlinx Flow as an event stream and fixes DEFAULT_REPLAY at 3, repeated on Companion;
 * both copies must be kept equal.
 */
package co.evlera.account.util;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface EventFlow<T> extends Flow<T> {

    @NotNull
    public static final Companion companion = Companion.instance;
    public static final int DEFAULT_REPLAY = 3;

    static final class Companion {

        public static final Companion instance = new Companion();
        public static final int DEFAULT_REPLAY = 3;
    }
}
