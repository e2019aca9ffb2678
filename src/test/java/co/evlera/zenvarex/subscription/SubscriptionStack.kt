package co.evlera.zenvarex.subscription

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.test.core.app.ActivityScenario
import app.account.EvleraAccountManager
import app.analytics.EventLogger
import app.config.usecase.GetCurrentLanguageUseCase
import app.config.usecase.GetServerSettingsUseCase
import app.di4.SubscriptionHistoryViewModel
import app.errorhandler.ErrorMessage
import app.profile.GetUserProfileUseCase
import app.profile.ObserveUserProfileUseCase
import app.data.repository.OrderRepository
import app.settings.data.SubscriptionRepositoryImpl
import app.subscription.SubscriptionProfileViewModel
import app.subscription.shop.SubscriptionShopViewModel
import auth.CheckLoginUseCase
import billing.standin.UnpaidBillingManager
import co.evlera.account.core.di.WAInjector
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Screen
import java.lang.reflect.Proxy
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import navigation.session.BaseNavigator
import subscription.usecase.CompletePurchaseUseCase
import subscription.usecase.GetAllSubscriptionProductsUseCase
import subscription.usecase.GetCurrentSubscriptionUseCase
import subscription.usecase.GetPayServicesUrlUseCase
import subscription.usecase.GetSubscriptionStatusUseCase
import subscription.usecase.RestorePurchaseUseCase

/**
 * The subscription part as the app's graph wires it, signed in with [accountToken]: the account
 * session kept as the account's sign-in keeps it, the app's session from the backend's login, the
 * store (billing stand-in, unpaid) and the view models of the three pages. The navigator records
 * where the pages ask to go and the messages they show.
 */
class SubscriptionStack(accountToken: String) : AutoCloseable {
    val net = NetworkStack()
    val navigations = mutableListOf<Any?>()
    val messages = mutableListOf<ErrorMessage>()

    init {
        // the session as the module's sign-in keeps it (token and a connected service: a bare token reads as signed out)
        AccountSession.signIn(accountToken)
        runBlocking { net.dataSource.logIn(LoginRequest("FCM", "push-1", accountToken)) }
    }

    val repository: OrderRepository = SubscriptionRepositoryImpl(net.dataSource)
    private val checkLogin = CheckLoginUseCase(EvleraAccountManager(net.context))
    val getUserProfile = GetUserProfileUseCase(net.accountRepository, checkLogin)
    val status = GetSubscriptionStatusUseCase(repository)
    val billing = UnpaidBillingManager(GetAllSubscriptionProductsUseCase(checkLogin, repository))
    val completePurchase = CompletePurchaseUseCase(repository, status, getUserProfile, net.device)

    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BaseNavigator::class.java)) { _, m, args ->
        when {
            m.name == "showError" && args?.size == 2 ->
                @Suppress("UNCHECKED_CAST") (args[1] as (Throwable) -> Unit).invoke(args[0] as Throwable)
            m.name.startsWith("showError") -> messages += args!![0] as ErrorMessage
            m.name.startsWith("tryNavigateTo") || m.name == "navigateBack" || m.name == "popTag" -> navigations += args!![0]
        }
        if (m.returnType == Boolean::class.javaPrimitiveType) false else null
    } as BaseNavigator

    fun history() = SubscriptionHistoryViewModel(
        ObserveUserProfileUseCase(net.accountRepository, getUserProfile), Dispatchers.IO, navigator, billing,
        GetCurrentSubscriptionUseCase(repository),
        RestorePurchaseUseCase(checkLogin, repository, status, getUserProfile, net.device),
    )

    fun shop() = SubscriptionShopViewModel(
        navigator, Dispatchers.IO, billing, completePurchase,
        GetPayServicesUrlUseCase(GetCurrentLanguageUseCase(net.device), net.accountRepository, GetServerSettingsUseCase(net.accountRepository, net.device)),
    )

    fun profile() = SubscriptionProfileViewModel(navigator, Dispatchers.IO, billing, GetCurrentSubscriptionUseCase(repository), completePurchase)

    val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventLogger::class.java)) { _, m, _ ->
        if (m.returnType == String::class.java) "" else null
    } as EventLogger

    /** Shows a page of the part ([setContent]) in an activity, as the app's nav host would. */
    fun <T> show(setContent: (ComponentActivity) -> Unit, block: (Screen) -> T): T =
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { activity: Activity -> setContent(activity as ComponentActivity) }
            val screen = Screen(scenario)
            screen.settle(1500)
            block(screen)
        }

    /** Runs [block] off the main thread while the main looper keeps running (the account's calls need it). */
    fun <T> await(block: suspend () -> T): T {
        val answer = net.scope.async { block() }
        while (answer.isActive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        @OptIn(ExperimentalCoroutinesApi::class)
        return answer.getCompleted()
    }

    /** Signs the account out again: the account module's store outlives a test in the same process. */
    override fun close() {
        runBlocking { WAInjector.provideLocalRepository().clearUserStore() }
        net.close()
    }
}
