/*
 * Declares the navigation operations a host must offer, and several of them come in two forms.
 * navigateTo and popBack take a continuation and return an Object, while tryNavigateTo and
 * tryPopBack take no continuation and return nothing. NavigatorDefaults fills in default arguments
 * for these four from a bit mask before calling the host.
 */
package app.navigation;

import Rk.X0_2;

import continuation.f_2;

import jn.N_2;

import rl.q_2;

import yo.l_2;
import yo.m_2;

public interface NavigationHost {
    void resetState();

    void close();

    @m_2
    <T> Object postEvent(T event, @l_2 f_2<? super X0_2> continuation);

    void tryNavigateTo(@l_2 String route, @m_2 String params, boolean launchSingleTop, boolean clearBackStack);

    void refresh();

    <T> void publish(T value);

    void pushTag(@l_2 String route);

    void popTag(@l_2 String route);

    void observeTimeout(long delayMillis, @l_2 q_2<? super Long, ? super Boolean, ? super Boolean, X0_2> callback);

    @l_2
    N_2<NavCommand> observeStates();

    @m_2
    Object popBack(@m_2 String route, boolean inclusive, @l_2 f_2<? super X0_2> continuation);

    void clearHistory();

    void tryPopBack(@m_2 String route, boolean inclusive);

    void startSession();

    void endSession();

    @m_2
    Object navigateTo(@l_2 String route, @m_2 String params, boolean launchSingleTop, boolean clearBackStack, @l_2 f_2<? super X0_2> continuation);

    // Bits set in mask select the arguments that take their default values.
    public static final class NavigatorDefaults {
        /**
         * Bit 1 is not checked here, so route is always passed as given. Bit 2 sets params to
         * null, bit 4 sets launchSingleTop to false and bit 8 sets clearBackStack to false. For
         * example, mask 6 passes null params and false launchSingleTop but keeps the caller's
         * clearBackStack.
         */
        public static Object navigateTo(NavigationHost navigationHost, String route, String params, boolean launchSingleTop, boolean clearBackStack, f_2 continuation, int mask, Object handler) {
            // Any non-null handler throws, so callers must pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateTo");
            }
            return navigationHost.navigateTo(route, (mask & 2) != 0 ? null : params, (mask & 4) != 0 ? false : launchSingleTop, (mask & 8) != 0 ? false : clearBackStack, continuation);
        }

        /**
         * Here bit 1 sets route to null and bit 2 sets inclusive to false, so mask 3 calls
         * popBack(null, false, continuation).
         */
        public static Object popBack(NavigationHost navigationHost, String route, boolean inclusive, f_2 continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: popBack");
            }
            return navigationHost.popBack((mask & 1) != 0 ? null : route, (mask & 2) != 0 ? false : inclusive, continuation);
        }

        /**
         * Uses the same bit meanings as navigateTo, but the call takes no continuation and returns
         * nothing.
         */
        public static void tryNavigateTo(NavigationHost navigationHost, String route, String params, boolean launchSingleTop, boolean clearBackStack, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryNavigateTo");
            }
            navigationHost.tryNavigateTo(route, (mask & 2) != 0 ? null : params, (mask & 4) != 0 ? false : launchSingleTop, (mask & 8) != 0 ? false : clearBackStack);
        }

        /**
         * Uses the same bits as popBack: mask 2 keeps route but forces inclusive to false.
         */
        public static void tryPopBack(NavigationHost navigationHost, String route, boolean inclusive, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryPopBack");
            }
            navigationHost.tryPopBack((mask & 1) != 0 ? null : route, (mask & 2) != 0 ? false : inclusive);
        }
    }
}
