/*
 * Binds the navigation host, error handler, base navigator and message handler interfaces to their
 * implementations in the app-wide component, so injecting an interface yields its implementation.
 */
package app.navigation

import app.errorhandler.ErrorHandler
import app.errorhandler.ErrorHandlerImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import app.notification.ZenvarexMessageHandler
import app.push.notification.PushManagerImpl
import navigation.session.BaseNavigator
import navigation.session.ZenvarexStateManagementImpl

/** One navigation host and one error holder for the whole app, shared by every view model. */
@Module
@InstallIn(SingletonComponent::class)
internal interface NavigationModule {
    /**
     * Marked Singleton here and on the class itself, so one command queue serves the whole app.
     */
    @Binds
    @Singleton
    fun bindNavigationHost(impl: NavigationHostImpl): NavigationHost

    @Binds
    @Singleton
    fun bindErrorHandler(impl: ErrorHandlerImpl): ErrorHandler

    /**
     * No scope annotation here, so how many instances exist depends on the implementation class.
     */
    @Binds
    fun bindBaseNavigator(impl: ZenvarexStateManagementImpl): BaseNavigator

    @Binds
    fun bindMessageHandler(impl: PushManagerImpl): ZenvarexMessageHandler
}
