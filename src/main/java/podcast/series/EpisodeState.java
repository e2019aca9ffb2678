/*
 * Models episode states as an interface with two stateless implementations, NoneState and
 * NotFoundEpisodeState. Each has a shared INSTANCE, treats all of its instances as equal, and has
 * a fixed hash code and display name.
 */
package podcast.series;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.compose.runtime.Immutable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Immutable
public interface EpisodeState {

    @StabilityInferred(parameters = 1)
    public final static class NoneState implements EpisodeState {
        public static final int serialVersion = 0;
        @NotNull
        public static final NoneState INSTANCE = new NoneState();

        /**
         * Equality depends only on the type, so a separately constructed NoneState still equals
         * INSTANCE, which keeps it consistent with the constant hashCode.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) return true;
            if (!(other instanceof NoneState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -170479857;
        }

        @NotNull
        @Override
        public String toString() {
            return "None";
        }
    }

    @StabilityInferred(parameters = 1)
    public final static class NotFoundEpisodeState implements EpisodeState {
        public static final int serialVersion = 0;
        @NotNull
        public static final NotFoundEpisodeState INSTANCE = new NotFoundEpisodeState();

        /**
         * Uses the same type-only equality as NoneState, consistent with the fixed hash code
         * below.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) return true;
            if (!(other instanceof NotFoundEpisodeState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 967804501;
        }

        @NotNull
        @Override
        public String toString() {
            return "NotFoundEpisode";
        }
    }
}
