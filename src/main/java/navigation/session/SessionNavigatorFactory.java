/*
 * Builds ZenvarexStateManagementImpl from five held suppliers. get reads each one once, in
 * constructor order, and passes the values to newInstance, so every call creates a new instance
 * and nothing is cached.
 */
package navigation.session;

import auth.LogoutUseCase;

import app.errorhandler.ErrorHandler;
import app.navigation.NavigationHost;
import app.notification.ZenvarexMessageHandler;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import en.T_2;

@A_2
@e_2
@z_2
public final class SessionNavigatorFactory implements h_2<ZenvarexStateManagementImpl> {
    /**
     * navigatorProvider supplies the T_2 that newInstance receives as scope. sessionProvider,
     * eventsProvider, settingsProvider and clientProvider supply the logout use case, navigation
     * host, error handler and message handler, so the names do not describe the types held.
     */
    public final w_2<T_2> navigatorProvider;
    public final w_2<LogoutUseCase> sessionProvider;
    public final w_2<NavigationHost> eventsProvider;
    public final w_2<ErrorHandler> settingsProvider;
    public final w_2<ZenvarexMessageHandler> clientProvider;

    public SessionNavigatorFactory(w_2<T_2> navigatorProvider, w_2<LogoutUseCase> sessionProvider, w_2<NavigationHost> eventsProvider, w_2<ErrorHandler> settingsProvider, w_2<ZenvarexMessageHandler> clientProvider) {
        this.navigatorProvider = navigatorProvider;
        this.sessionProvider = sessionProvider;
        this.eventsProvider = eventsProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
    }

    /**
     * create only wraps the constructor and keeps no shared instance, so each call yields a
     * separate factory.
     */
    public static SessionNavigatorFactory create(w_2<T_2> navigatorProvider, w_2<LogoutUseCase> sessionProvider, w_2<NavigationHost> eventsProvider, w_2<ErrorHandler> settingsProvider, w_2<ZenvarexMessageHandler> clientProvider) {
        return new SessionNavigatorFactory(navigatorProvider, sessionProvider, eventsProvider, settingsProvider, clientProvider);
    }

    /**
     * The order must match ZenvarexStateManagementImpl's constructor. All five types differ, so a
     * reordering fails to compile instead of miswiring.
     */
    public static ZenvarexStateManagementImpl newInstance(T_2 scope, LogoutUseCase logoutUseCase, NavigationHost navigationHost, ErrorHandler errorHandler, ZenvarexMessageHandler zenvarexMessageHandler) {
        return new ZenvarexStateManagementImpl(scope, logoutUseCase, navigationHost, errorHandler, zenvarexMessageHandler);
    }

    @Override
    public ZenvarexStateManagementImpl get() {
        // An exception thrown by any supplier propagates before the constructor runs, so no partly
        // built instance is returned.
        return newInstance(this.navigatorProvider.get(), this.sessionProvider.get(), this.eventsProvider.get(), this.settingsProvider.get(), this.clientProvider.get());
    }
}
