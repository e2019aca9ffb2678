/*
 * Creates and hands out the SDK's shared repositories, managers, navigator, toast controller,
 * event bus and error handlers. Each shared instance sits in a Kotlin lazy field. Kotlin's default
 * lazy mode builds it at most once, on first access, even when threads race, by calling the
 * matching private create function. The provide methods return that instance. Where a cached flag
 * exists, false builds a new object each call and stores nothing. Dependent objects such as the
 * terms manager and the provisioning repository always take the cached user and local
 * repositories, so they share state with every other cached caller.
 */
package co.evlera.account.core.di

import co.evlera.account.core.WAAccountContextProvider
import co.evlera.account.core.WAErrorHandler
import co.evlera.account.core.WAErrorMessageResIdHandler
import co.evlera.account.core.WAGlobalEvent
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.domain.manager.WATermsManager
import co.evlera.account.extension.dataStore
import co.evlera.account.repository.WAConfigRepositoryImpl
import co.evlera.account.repository.WAProvisioningRepository
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.domain.WAConfigRepository
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.scene.main.WANavigatorImpl

internal object WAInjector : WAInjectorInterface {

    /* Repository */
    private val localRepository: Lazy<LocalRepositoryImpl> = lazy(::createLocalRepository)
    /**
     * Both terms manager and provisioning repository read this field, so asking for either one
     * builds it too.
     */
    private val userRepository: Lazy<UserRepositoryImpl> = lazy(::createUserRepository)
    private val configRepository: Lazy<WAConfigRepositoryImpl> = lazy(::createConfigRepository)

    /* Manager */
    private val termsManager: Lazy<WATermsManager> = lazy(::createTermsManager)

    /* Core */
    private val navigator: Lazy<WANavigatorImpl> = lazy(::createNavigator)
    /**
     * Building this controller also builds the error message handler lazily, because
     * WAToastController's default constructor argument calls provideErrorMessageResIdHandler.
     */
    private val toastController: Lazy<WAToastController> = lazy(::createToastController)
    private val globalEvent: Lazy<WAGlobalEvent> = lazy(::createGlobalEvent)
    private val errorMessageResIdHandler: Lazy<WAErrorMessageResIdHandler> =
        lazy(::createErrorMessageResIdHandler)

    /* Provisioning */
    private val provisioningRepository: Lazy<WAProvisioningRepository> =
        lazy(::createProvisioningRepository)

    override fun provideNavigator(): WANavigator = navigator.value

    override fun provideLocalRepository(cached: Boolean): LocalRepository {
        return if (cached) {
            localRepository.value
        } else {
            createLocalRepository()
        }
    }

    override fun provideUserRepository(cached: Boolean): UserRepository {
        return if (cached) {
            userRepository.value
        } else {
            createUserRepository()
        }
    }

    override fun provideConfigRepository(): WAConfigRepository = configRepository.value

    override fun provideTermsManager(): WATermsManager = termsManager.value

    /**
     * A non-cached controller owns its own SharedFlow, so messages shown through it never reach
     * collectors of the shared controller's toastMessage, and the reverse holds too.
     */
    override fun provideToastController(cached: Boolean): WAToastController {
        return if (cached) {
            toastController.value
        } else {
            createToastController()
        }
    }

    /**
     * A new WAErrorHandler is built on every call, but the call with no arguments inherits cached
     * = true from the interface, so every handler wraps the one shared toast controller.
     */
    override fun provideErrorHandler(): WAErrorHandler {
        return WAErrorHandler(provideToastController())
    }

    override fun provideGlobalEvent(): WAGlobalEvent = globalEvent.value

    override fun provideErrorMessageResIdHandler(): WAErrorMessageResIdHandler =
        errorMessageResIdHandler.value

    override fun provideProvisioningRepository(cached: Boolean): WAProvisioningRepository {
        return if (cached) {
            provisioningRepository.value
        } else {
            createProvisioningRepository()
        }
    }

    private fun createNavigator(): WANavigatorImpl = WANavigatorImpl()

    /**
     * The data store comes from whatever context WAAccountContextProvider.get() returns at first
     * use, so that provider must be ready before any local repository is requested.
     */
    private fun createLocalRepository(): LocalRepositoryImpl {
        return LocalRepositoryImpl(dataStore = WAAccountContextProvider.get().dataStore)
    }

    private fun createUserRepository(): UserRepositoryImpl = UserRepositoryImpl()

    private fun createConfigRepository(): WAConfigRepositoryImpl = WAConfigRepositoryImpl()

    private fun createTermsManager(): WATermsManager {
        return WATermsManager(
            userRepository = userRepository.value,
            localRepository = localRepository.value,
        )
    }

    private fun createToastController(): WAToastController = WAToastController()

    private fun createErrorMessageResIdHandler(): WAErrorMessageResIdHandler = WAErrorMessageResIdHandler()

    private fun createGlobalEvent(): WAGlobalEvent = WAGlobalEvent()

    /**
     * Even a non-cached provisioning repository is wired to the cached user and local
     * repositories, not to fresh ones.
     */
    private fun createProvisioningRepository(): WAProvisioningRepository {
        return WAProvisioningRepository(
            userRepository = userRepository.value,
            localRepository = localRepository.value,
        )
    }
}
