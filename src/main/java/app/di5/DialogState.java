/*
 * Defines three dialog states as singleton objects: None, NeedSubscription and
 * NeedEnableNotification. Each class exposes one INSTANCE. Equality is by class rather than
 * identity, so any two instances of the same state compare equal and share a fixed hash code.
 */
package app.di5;

import R0.a0_2;

import androidx.compose.runtime.X0_2;

import yo.l_2;
import yo.m_2;

@X0_2
public interface DialogState {
    @a0_2(parameters = 1)
    public final class NeedEnableNotification implements DialogState {
        public static final int STABLE = 0;
        @l_2
        public static final NeedEnableNotification INSTANCE=new NeedEnableNotification();
        @Override
        @l_2
        public String toString() {
            // The returned text is not the class name; it carries a Dialog suffix, which None's
            // text lacks.
            return "NeedEnableNotificationDialog";
        }

        @Override
        public int hashCode() {
            return 256553811;
        }

        @Override
        public boolean equals(@m_2 Object obj) {
            // True for any NeedEnableNotification, not just INSTANCE, which keeps equals
            // consistent with the constant hashCode above.
            return this == obj || (obj instanceof NeedEnableNotification);
        }
    }

    @a0_2(parameters = 1)
    public final class NeedSubscription implements DialogState {
        public static final int STABLE = 0;
        @l_2
        public static final NeedSubscription INSTANCE =new NeedSubscription();

        @Override
        @l_2
        public String toString() {
            return "NeedSubscriptionDialog";
        }

        @Override
        public int hashCode() {
            return -1646020382;
        }

        @Override
        public boolean equals(@m_2 Object obj) {
            return this == obj || (obj instanceof NeedSubscription);
        }
    }

    @a0_2(parameters = 1)
    public final class None implements DialogState {
        public static final int STABLE = 0;
        @l_2
        public static final None INSTANCE = new None();

        @Override
        @l_2
        public String toString() {
            return "None";
        }

        @Override
        public int hashCode() {
            return -115351585;
        }

        @Override
        public boolean equals(@m_2 Object obj) {
            return this == obj || (obj instanceof None);
        }
    }
}
