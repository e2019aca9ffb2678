/*
 * Combines error handling, navigation hosting and message handling into one navigator contract,
 * and adds goBack and showError with a handler.
 */
package navigation.session;

import app.errorhandler.ErrorHandler;
import app.navigation.NavigationHost;
import app.notification.ZenvarexMessageHandler;

import Rk.X0_2;

import rl.l_2;

public interface BaseNavigator extends ErrorHandler, NavigationHost, ZenvarexMessageHandler {
    void goBack(boolean flag);

    void showError(@yo.l_2 Throwable throwable, @yo.l_2 l_2<? super Throwable, X0_2> handler);

    public static final class DefaultImpls {
        /**
         * Fills in Kotlin's default argument: bit 1 of mask means the caller omitted flag, so flag
         * becomes false even if true was passed. A non-null marker throws instead.
         */
        public static void goBack(BaseNavigator baseNavigator, boolean flag, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: goBack");
            }
            if ((mask & 1) != 0) {
                flag = false;
            }
            baseNavigator.goBack(flag);
        }
    }
}
