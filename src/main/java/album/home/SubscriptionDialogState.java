/*
 * Models which subscription dialog, if any, should be shown, as a closed set of two stateless
 * values: one asks the user to subscribe and one shows nothing. Callers compare a state against
 * each INSTANCE or test its type.
 */
package album.home;

import R0.a0_2;

import androidx.compose.runtime.X0_2;

import yo.l_2;
import yo.m_2;

/**
 * ViewModel UI state: 표시할 다이얼로그 상태
 */
@X0_2
public interface SubscriptionDialogState {

    @a0_2(parameters = 1)
    final class NeedSubscriptionState implements SubscriptionDialogState {
        public static final int $stable = 0;
        @l_2
        public static final NeedSubscriptionState INSTANCE = new NeedSubscriptionState();

        @Override
        public boolean equals(@m_2 Object other) {
            // Any NeedSubscriptionState equals any other because the class has no fields, so an
            // instance created apart from INSTANCE still matches.
            if (this == other) {
                return true;
            } else {
                if (!(other instanceof NeedSubscriptionState)) {
                    return false;
                }
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Every instance returns the same constant, which keeps hashCode consistent with
            // equals treating all instances as one value.
            return -1471538430;
        }

        @Override
        @l_2
        public String toString() {
            return "NeedSubscriptionDialog";
        }
    }

    @a0_2(parameters = 1)
    final class NoDialogState implements SubscriptionDialogState {
        public static final int $stable = 0;
        @l_2
        public static final NoDialogState INSTANCE = new NoDialogState();

        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) {
                return true;
            } else {
                if (!(other instanceof NoDialogState)) {
                    return false;
                }
                return true;
            }
        }

        @Override
        public int hashCode() {
            return -716142081;
        }

        @Override
        @l_2
        public String toString() {
            // The logged text is None rather than the class name.
            return "None";
        }
    }
}
