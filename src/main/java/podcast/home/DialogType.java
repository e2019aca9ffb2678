package podcast.home;

import R0.a0_2;

import yo.m_2;

/**
 * The default constructors are public, so compare dialog types with equals, not identity.
 */
public interface DialogType {

    @a0_2(parameters = 1)
    public static final class NoneDialog implements DialogType {

        public static final int $stable = 0;

        @yo.l_2
        public static final NoneDialog INSTANCE = new NoneDialog();

        /**
         * Any NoneDialog equals any other NoneDialog, so hashCode must return one fixed value.
         */
        @Override
        public boolean equals(@m_2 Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NoneDialog)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -118845602;
        }

        @Override
        @yo.l_2
        public String toString() {
            return "None";

        }
    }

    /**
     * Same equality rule as NoneDialog: all instances are equal and the hash is fixed.
     */
    @a0_2(parameters = 1)
    public static final class SubscriptionDialog implements DialogType {

        public static final int $stable = 0;

        @yo.l_2
        public static final SubscriptionDialog INSTANCE = new SubscriptionDialog();

        @Override
        public boolean equals(@m_2 Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SubscriptionDialog)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1413733995;
        }

        @Override
        @yo.l_2
        public String toString() {
            return "SubscriptionDialog";

        }
    }
}
