/*
 * Defines what the injector must supply. The four providers that take a cached flag default it to
 * true, so a plain call gets the shared instance and only an explicit false asks for a new one.
 */
package co.evlera.account.core.di

import co.evlera.account.core.WAErrorHandler
import co.evlera.account.core.WAErrorMessageResIdHandler
import co.evlera.account.core.WAGlobalEvent
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.domain.manager.WATermsManager
import co.evlera.account.repository.WAProvisioningRepository
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.domain.WAConfigRepository

internal interface WAInjectorInterface {
    fun provideNavigator(): WANavigator

    fun provideLocalRepository(cached: Boolean = true): LocalRepository

    fun provideUserRepository(cached: Boolean = true): UserRepository

    fun provideConfigRepository(): WAConfigRepository

    fun provideTermsManager(): WATermsManager

    /**
     * Pass false only when the caller collects that controller's own flow, since its toasts are
     * separate from the shared stream.
     */
    fun provideToastController(cached: Boolean = true): WAToastController

    fun provideErrorHandler(): WAErrorHandler

    fun provideGlobalEvent(): WAGlobalEvent

    fun provideErrorMessageResIdHandler(): WAErrorMessageResIdHandler

    fun provideProvisioningRepository(cached: Boolean = true): WAProvisioningRepository
}
