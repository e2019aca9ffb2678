/*
 * Defines five navigation event types, each a stateless class with one shared INSTANCE. Equality
 * depends only on the class, so two objects of one event type are always equal and share a fixed
 * hash code. toString returns the bare event name. Together these let events be compared, used as
 * map keys or logged without carrying any data.
 */
package app.di4;

import R0.a0_2;

import androidx.compose.runtime.X0_2;

import yo.l_2;
import yo.m_2;

@X0_2
public interface NavigationEvent {

    @a0_2(parameters = 1)
    public static final class ChangeSubscription implements NavigationEvent {
        public static final int stubVersion = 0;
        @l_2
        public static final ChangeSubscription INSTANCE = new ChangeSubscription();

        /**
         * Any object of this same class counts as equal, not only INSTANCE, because the class
         * holds no state to compare. Null and other event types return false.
         */
        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ChangeSubscription)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashCode consistent with equals, since every equal object
            // returns the same number.
            return 973170230;
        }

        @Override
        @l_2
        public String toString() {
            return "ChangeSubscription";
        }
    }

    /**
     * Follows the same pattern as ChangeSubscription: equality by class, a constant hash and the
     * event name from toString.
     */
    @a0_2(parameters = 1)
    public static final class RestorePurchase implements NavigationEvent {
        public static final int stubVersion = 0;
        @l_2
        public static final RestorePurchase INSTANCE = new RestorePurchase();

        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RestorePurchase)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 568085766;
        }

        @Override
        @l_2
        public String toString() {
            return "RestorePurchase";
        }
    }

    /**
     * Follows the same equality rule, so code that handles events gets the same result whether it
     * tests with instanceof or compares against INSTANCE.
     */
    @a0_2(parameters = 1)
    public static final class OpenShop implements NavigationEvent {
        public static final int stubVersion = 0;
        @l_2
        public static final OpenShop INSTANCE = new OpenShop();

        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OpenShop)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -113949463;
        }

        @Override
        @l_2
        public String toString() {
            return "OpenShop";
        }
    }

    /**
     * Also stateless. Any GoBack equals any other GoBack, and its hash never changes.
     */
    @a0_2(parameters = 1)
    public static final class GoBack implements NavigationEvent {
        public static final int stubVersion = 0;
        @l_2
        public static final GoBack INSTANCE = new GoBack();

        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GoBack)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1209899848;
        }

        @Override
        @l_2
        public String toString() {
            return "GoBack";
        }
    }

    /**
     * Follows the same pattern. Its hash constant differs from the other four, but that is not
     * required for correctness, because equals already separates the event types.
     */
    @a0_2(parameters = 1)
    public static final class OpenPlayStoreSubscription implements NavigationEvent {
        public static final int stubVersion = 0;
        @l_2
        public static final OpenPlayStoreSubscription INSTANCE = new OpenPlayStoreSubscription();

        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OpenPlayStoreSubscription)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -491537865;
        }

        @Override
        @l_2
        public String toString() {
            return "OpenPlayStoreSubscription";
        }
    }
}
