/*
 * Defines two stateless dialog kinds, NoneDialog and SubscriptionDialog. Each is used through a
 * single INSTANCE and compared by class rather than by identity.
 */
package podcast.home;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DialogType {

    @StabilityInferred(parameters = 1)
    public static final class NoneDialog implements DialogType {

        public static final int $stable = 0;

        @NotNull
        public static final NoneDialog INSTANCE = new NoneDialog();

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // Any NoneDialog counts as equal, so a second instance made with new still matches
            // INSTANCE.
            if (!(obj instanceof NoneDialog)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, since all NoneDialog objects
            // are equal.
            return -118845602;
        }

        @Override
        @NotNull
        public String toString() {
            return "None";

        }
    }

    @StabilityInferred(parameters = 1)
    public static final class SubscriptionDialog implements DialogType {

        public static final int $stable = 0;

        @NotNull
        public static final SubscriptionDialog INSTANCE = new SubscriptionDialog();

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // Uses the same class-based rule as NoneDialog, so a different DialogType, or null,
            // returns false.
            if (!(obj instanceof SubscriptionDialog)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The hash is fixed, like NoneDialog's, so equal instances share one hash.
            return 1413733995;
        }

        @Override
        @NotNull
        public String toString() {
            return "SubscriptionDialog";

        }
    }
}
