/*
 * Three player states, each a final class with one shared INSTANCE, a fixed toString, a constant
 * hashCode, and an equals that accepts any instance of the same class. The interface is marked
 * Stable for Compose.
 */
package podcast.player;

import androidx.compose.runtime.Stable;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Stable
public interface SubscriptionState {
    @StabilityInferred(parameters = 1)
    final class NoneState implements SubscriptionState {
        /**
         * STABILITY_BITS is 0 in all three states.
         */
        public static final int STABILITY_BITS = 0;
        @NotNull
        public static final NoneState INSTANCE = new NoneState();

        @Override
        @NotNull
        public String toString() {
            return "None";
        }

        @Override
        public int hashCode() {
            // The constant stays consistent with equals, which treats every instance of this class
            // as one value.
            return 257408611;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false, and any other NoneState
            // instance equals INSTANCE.
            return obj instanceof NoneState;
        }
    }

    @StabilityInferred(parameters = 1)
    final class NeedSubscriptionState implements SubscriptionState {
        public static final int STABILITY_BITS = 0;
        @NotNull
        public static final NeedSubscriptionState INSTANCE = new NeedSubscriptionState();

        @Override
        @NotNull
        public String toString() {
            // Prints NeedSubscriptionDialog, not the class name, so logs show that text.
            return "NeedSubscriptionDialog";
        }

        @Override
        public int hashCode() {
            return 16416358;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // Equality is by class, not identity, so a second instance would still match INSTANCE.
            return obj instanceof NeedSubscriptionState;
        }
    }

    @StabilityInferred(parameters = 1)
    final class NotFoundEpisodeState implements SubscriptionState {
        public static final int STABILITY_BITS = 0;
        @NotNull
        public static final NotFoundEpisodeState INSTANCE = new NotFoundEpisodeState();

        @Override
        @NotNull
        public String toString() {
            return "NotFoundEpisode";
        }

        @Override
        public int hashCode() {
            // A negative constant is valid here because only consistency with equals matters.
            return -997631359;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof NotFoundEpisodeState;
        }
    }
}
