/*
 * Acts as the SDK's account entry point. initialize wires up the API client, analytics network
 * tracking and the local user and setting stores; the other methods then read tokens, call the
 * user repository or open the sign-in and profile screens. Most public requests go through
 * launchOnMain, which runs the block on the main thread or an owner's lifecycle scope, rejects an
 * empty service secret first, routes thrown errors to the caller's listener and tracks the Job for
 * cancelAll. handleNetworkResponseError turns any response that is not Success into a listener
 * error, and an expired refresh token also clears stored user data. Once registered, a foreground
 * observer feeds throttleEvents; a collector started in init passes those through
 * throttleFirst(500L) and runs a terms check unless the app-start check is paused.
 */
package co.evlera.account

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.StaticEventProperty
import co.evlera.account.core.WAAccountContextProvider
import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.ErrorCode
import co.evlera.account.defines.EvleraAccountServer
import co.evlera.account.defines.StartDestination
import co.evlera.account.defines.SupportLanguage
import co.evlera.account.domain.manager.WATermsManager
import co.evlera.account.domain.manager.WATokenManager
import co.evlera.account.domain.usecase.GetProfilePageUrlUseCase
import co.evlera.account.domain.usecase.WAConvertToEvleraUserUseCase
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.extension.getAppName
import co.evlera.account.extension.throttleFirst
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.AccountException
import co.evlera.account.external.model.DisplayTheme
import co.evlera.account.external.model.EntryScreenDesignRes
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.external.model.EvleraUser
import co.evlera.account.external.model.InvalidRefreshTokenException
import co.evlera.account.external.model.InvalidServiceSecretException
import co.evlera.account.external.model.InvalidTokenException
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.external.model.PaymentGrade
import co.evlera.account.external.model.PrivacyGrade
import co.evlera.account.external.model.ProfilePageAnchoring
import co.evlera.account.external.model.TokenValidation
import co.evlera.account.external.social.SocialAccount
import co.evlera.account.model.WALocation
import co.evlera.account.repository.WAProvisioningRepository
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.domain.WAConfigRepository
import co.evlera.account.repository.entity.store.SettingStore
import co.evlera.account.repository.entity.store.UserStore
import co.evlera.account.repository.remote.retrofit.EvleraAccountApi
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.bridge.CustomTabBridgeActivity
import co.evlera.account.ui.scene.main.WAMainActivity
import co.evlera.account.util.Logx
import co.evlera.account.util.NetworkUtils
import co.evlera.account.util.VersionUtils
import co.evlera.account.wds.WDS
import co.evlera.account.wds.setDisplayTheme
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * SDK 초기화와 관련된 메소드를 사용하기 위한 클래스
 *
 * One object: the public Job-returning signatures that EvleraAccountClient calls (EvleraService.2.kt)
 * with the current bodies (EvleraService.kt's suspend members and the loose top-level files beside
 * it: SignInRequest, GetMeRequest/Collector, RefreshTokenNotifier, LaunchOnMain*, OnStartThrottle,
 * TermsObserverRegistration, ...).
 */
object EvleraService {
    /**
     * Last known user data. It stays null until loadUserStore, initUserStore or the user-flow
     * collector in initialize writes it, and getEvleraToken treats null as not loaded yet.
     */
    internal var userStore: UserStore? = null
    /**
     * Kept in step with the setting flow from the moment initialize starts collecting it.
     */
    private var settingStore: SettingStore? = null
    /**
     * Created in initialize. The private showProfilePage builds and caches one if it is still
     * null, so opening the profile page does not depend on initialize having reached that step.
     */
    private var profilePageUrlUseCase: GetProfilePageUrlUseCase? = null
    /**
     * The repositories and the terms manager are resolved from WAInjector on first access, not
     * when the object loads.
     */
    internal val userRepository: UserRepository by lazy { WAInjector.provideUserRepository() }
    internal val localRepository: LocalRepository by lazy { WAInjector.provideLocalRepository() }
    private val configRepository: WAConfigRepository by lazy { WAInjector.provideConfigRepository() }
    private val termsManager: WATermsManager by lazy { WAInjector.provideTermsManager() }
    internal val provisioningRepository: WAProvisioningRepository by lazy { WAInjector.provideProvisioningRepository() }

    /**
     * Ensures registerCheckUpdatedTermsObserver adds lifecycleObserver only once until
     * unregisterCheckUpdatedTermsObserver clears it; it is read and written on the caller's
     * thread.
     */
    internal var termsObserverRegistered = false
    internal val convertToEvleraUserUseCase = WAConvertToEvleraUserUseCase()

    /**
     * Background work runs here: loading the stores, the flow collectors and the foreground
     * emissions. None of these launches are added to jobs, so cancelAll leaves them running.
     */
    private val appScope = CoroutineScope(Dispatchers.IO)
    /**
     * Adding and removing lifecycle observers is done on the main thread, because androidx
     * Lifecycle requires those calls there.
     */
    private val termsScope = CoroutineScope(Dispatchers.Main)

    // Jobs started by launchOnMain that have not completed yet
    private val jobs = ArrayList<Job>()
    private val mutex = Mutex()
    /**
     * Only requestSignOut takes this lock, so concurrent sign-outs run one after another. It is
     * separate from mutex, so a sign-out never waits for a terms check.
     */
    private val accountMutex = Mutex()

    // Carries the signed-in user id of each foreground event
    internal val throttleEvents = MutableSharedFlow<String>()

    /**
     * Set while the profile page is open. It is checked both before an event is emitted and again
     * when the throttled event is handled, so a pause set between the two still skips the terms
     * check.
     */
    internal val appStartCheckPaused = AtomicBoolean(false)

    // Emits an app-start event every time the app comes to the foreground
    internal val lifecycleObserver = object : DefaultLifecycleObserver {
        // Called each time the process comes to the foreground. The work is moved to appScope
        // because onStartThrottle suspends and its token read may block on first use.
        override fun onStart(owner: LifecycleOwner) {
            appScope.launch { onStartThrottle() }
        }
    }

    /**
     * Runs when the object is first touched and collects for the life of the process. An exception
     * from checkUpdatedTerms is logged by catch and ends this collection, so later foreground
     * events no longer lead to terms checks.
     */
    init {
        appScope.launch {
            throttleEvents
                .throttleFirst(500L)
                .onEach {
                    if (appStartCheckPaused.get()) return@onEach
                    // Allows only one checkUpdatedTerms call at a time.
                    mutex.withLock {
                        termsManager.checkUpdatedTerms()
                    }
                }
                .catch { Logx.d(it.message) }
                .collect { }
        }
    }

    /**
     * Emits only when a non-empty access token exists and checks are not paused; a store without a
     * user id emits an empty string. emit suspends until the collector in init takes the value.
     */
    private suspend fun onStartThrottle() {
        if (hasEvleraToken() && !appStartCheckPaused.get()) {
            val userId = userStore?.userId ?: ""
            throttleEvents.emit(userId)
        }
    }

    /**
     * Only cancels jobs started through launchOnMain.
     */
    fun cancelAll() {
        // The list is copied under the lock and the jobs are cancelled outside it. Each cancelled
        // job's completion handler removes itself from jobs under the same, reentrant lock, so
        // iterating jobs directly could throw ConcurrentModificationException.
        synchronized(jobs) { jobs.toList() }.forEach { it.cancel() }
    }

    /**
     * Has no lifecycle owner, so only cancelAll or the returned Job can stop it. Without a stored
     * token, requireAccessToken throws before any request is made, and the handler passes that
     * exception to listener.onError.
     */
    fun checkAccessToken(listener: EvleraAccountListener.CheckTokenValidationListener): Job {
        return launchOnMain(null, listener) {
            requireAccessToken()
            userRepository.checkAccessToken().collect { response ->
                if (response is NetworkResponse.Success) {
                    // Copies expiresIn, refreshRequired and serviceUserId from the response body
                    // into the public TokenValidation.
                    listener.onSuccess(response.body.let { TokenValidation(it.expiresIn, it.refreshRequired, it.serviceUserId) })
                } else {
                    handleNetworkResponseError(response, listener)
                }
            }
        }
    }

    /**
     * Nothing is launched here; the request runs only while the caller collects. Exceptions thrown
     * by the repository flow reach that collector, not a listener.
     */
    fun getLocation(): Flow<WALocation?> {
        // Any response that is not Success maps to null.
        return userRepository.getLocation()
            .map { networkResponse -> (networkResponse as? NetworkResponse.Success)?.body }
            .map { locationResponse -> locationResponse?.let { WALocation(it.country, it.region) } }
    }

    /**
     * The first call blocks the calling thread until the stored user data is read.
     */
    fun getEvleraToken(): EvleraToken? {
        // Runs only while no store is loaded. initUserStore may clear the data of a disconnected
        // service before userStore is set.
        if (userStore == null) {
            runBlocking(Dispatchers.IO) {
                initUserStore()
            }
        }
        // A store marked as not connected yields no token even if one is stored.
        return if (userStore?.serviceConnected == false) {
            null
        } else {
            userStore?.toEvleraToken()
        }
    }

    /**
     * For example, a store with serviceConnected false makes getEvleraToken return null, so this
     * returns false even when a token is saved; an empty access token also gives false.
     */
    fun hasEvleraToken(): Boolean {
        return getEvleraToken()?.accessToken?.isNotEmpty() == true
    }

    /**
     * getPackageInfo can throw NameNotFoundException, which propagates to the caller. The context
     * provider is set up first, and AppInfo is filled before any launchOnMain job checks
     * AppInfo.serviceSecret.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun initialize(
        context: Context,
        deviceId: String,
        serviceId: String,
        serviceSecret: String,
        evleraAccountServer: EvleraAccountServer,
        showLog: Boolean,
        connectTimeoutSecond: Long,
        writeTimeoutSecond: Long,
        readTimeoutSecond: Long,
        socialAccountList: ArrayList<SocialAccount>,
        entryScreenDesignRes: EntryScreenDesignRes,
    ) {
        WAAccountContextProvider.init(context)

        // From API 33 getPackageInfo takes PackageInfoFlags, and the int-flag overload is
        // deprecated there; older devices use the int form.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }

        // versionName.toString() turns a null versionName into the text "null" rather than
        // failing.
        AppInfo.setInfo(
            serviceId,
            serviceSecret,
            context.packageName,
            context.getAppName(),
            info.versionName.toString(),
            context.packageName,
            evleraAccountServer,
            socialAccountList,
            entryScreenDesignRes,
        )

        // The store loads in the background, so initialize does not wait for it. If getEvleraToken
        // runs first, it loads the store itself with initUserStore.
        appScope.launch {
            loadUserStore()
        }

        // API
        EvleraAccountApi.setServerUrl(evleraAccountServer.apiServerUrl)
        EvleraAccountApi.setLogServerUrl(evleraAccountServer.logServerUrl)

        // From here on, userStore and settingStore follow every change the store emits.
        // The API client sends the stored access token (nothing else hands it on).
        appScope.launch {
            localRepository.collectUserFlow {
                userStore = it
                EvleraAccountApi.setAccessToken(it.accessToken)
            }
        }
        // Each emitted setting store replaces settingStore for as long as the collection runs.
        appScope.launch { localRepository.collectSettingFlow { settingStore = it } }

        Logx.isShowLog = showLog

        EvleraAccountApi.setConnectTimeoutSecond(connectTimeoutSecond)
        EvleraAccountApi.setWriteTimeoutSecond(writeTimeoutSecond)
        EvleraAccountApi.setReadTimeoutSecond(readTimeoutSecond)
        // The provider wraps the suspend loadLoginVersion, so the API client gets the current
        // stored version each time it invokes it, not a value read once here.
        EvleraAccountApi.setLoginVersionProvider { loadLoginVersion() }

        // initialize analytics
        AnalyticsManager.initialize()
        // Registers a network callback that keeps the network fields of StaticEventProperty
        // current for analytics events.
        setAnalytics(context)

        // The same device id is given to both the API client and the analytics event properties.
        EvleraAccountApi.setUserDeviceId(deviceId)
        StaticEventProperty.setUserDeviceId(deviceId)

        profilePageUrlUseCase = GetProfilePageUrlUseCase(userRepository, localRepository)

        // 최신의 Config를 가져온다
        configRepository.downloadConfig(evleraAccountServer.configUrl)

        Logx.d("\u23af\u23af\u23af\u23af EvleraAccount v.4.3.3 is initialized \u23af\u23af\u23af\u23af")
    }

    private suspend fun loadUserStore() {
        // Unlike initUserStore, this takes the stored data as it is and does not check
        // serviceConnected or clear anything.
        userStore = localRepository.getUserStore()
    }

    private suspend fun loadLoginVersion(): LoginVersion {
        // A missing stored version reads as LoginVersion.NONE.
        return localRepository.loadLoginVersion() ?: LoginVersion.NONE
    }

    private fun setAnalytics(context: Context) {
        // This request, limited to Wi-Fi and cellular, is used only on the pre-API-24 path of
        // setNetworkCallback.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        // If registration throws, the error is ignored.
        try {
            setNetworkCallback(context, networkRequest, AnalyticsNetworkCallback(context))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Forwards the default-network availability events to the analytics helpers below, keeping the
     * context for their lookups.
     */
    private class AnalyticsNetworkCallback(
        private val context: Context
    ) : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            onNetworkAvailable(context)
        }

        override fun onLost(network: Network) {
            onNetworkLost()
        }
    }

    /**
     * Records the carrier name and the class from NetworkUtils.getNetworkClass in the analytics
     * properties; this runs on the connectivity callback thread.
     */
    private fun onNetworkAvailable(context: Context) {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkOperatorName = telephonyManager.networkOperatorName
        val networkClass = NetworkUtils.getNetworkClass(context)
        StaticEventProperty.setNetwork(networkClass, networkOperatorName)
    }

    private fun onNetworkLost() {
        StaticEventProperty.setNetwork()
    }

    /**
     * When VersionUtils.isOverAPI24() holds, the callback follows the system default network and
     * networkRequest is ignored. Otherwise it registers for networks matching the request.
     */
    internal fun setNetworkCallback(
        context: Context,
        networkRequest: NetworkRequest,
        networkCallback: ConnectivityManager.NetworkCallback,
    ) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (VersionUtils.isOverAPI24()) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            return
        }
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * Stops foreground events from triggering a terms check until resumeAppStartCheck runs;
     * showProfilePage calls it while its page is open.
     */
    fun pauseAppStartCheck() {
        appStartCheckPaused.set(true)
    }

    fun resumeAppStartCheck() {
        appStartCheckPaused.set(false)
    }

    /**
     * A failure that comes from outside the refresh result, such as an empty service secret or a
     * thrown exception, reaches listener.onError with status -1 and a null body.
     */
    fun refreshToken(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.RefreshTokenListener,
    ): Job {
        val errorListener = object : EvleraAccountListener.BaseErrorListener {
            override fun onError(exception: Exception) {
                listener.onError(exception, -1, null)
            }
        }
        return launchOnMain(lifecycleOwner, errorListener) {
            // Both result variants carry the HTTP status code and body, which are passed on to the
            // listener as they are.
            when (val result = WATokenManager.requestTokenRefresh()) {
                is WATokenManager.TokenRefreshResult.Success -> {
                    listener.onSuccess(result.evleraToken, result.statusCode, result.responseBody)
                }
                is WATokenManager.TokenRefreshResult.Error -> {
                    listener.onError(result.exception, result.statusCode, result.errorBody)
                }
            }
        }
    }

    /**
     * A Success, or any variant not named below, produces no callback at all. For ApiError,
     * errorCode chooses the branch, while errorResponse.code is what goes into AccountException.
     */
    internal fun handleNetworkResponseError(
        networkResponse: NetworkResponse<*>,
        listener: EvleraAccountListener.BaseErrorListener
    ) {
        when (networkResponse) {
            is NetworkResponse.ApiError -> {
                val errorResponse = networkResponse.errorResponse
                when (errorResponse.errorCode) {
                    ErrorCode.EXPIRED_TOKEN -> {
                        listener.onError(InvalidTokenException(errorResponse.message))
                    }
                    ErrorCode.EXPIRED_REFRESH_TOKEN -> {
                        // Stored user data is cleared before the listener hears of it, without blocking
                        // the calling thread.
                        CoroutineScope(Dispatchers.Main.immediate).launch {
                            clearUserData()
                            listener.onError(InvalidRefreshTokenException(errorResponse.message))
                        }
                    }
                    else -> {
                        listener.onError(AccountException(errorResponse.message, errorResponse.code))
                    }
                }
            }
            is NetworkResponse.NetworkError -> {
                listener.onError(networkResponse.ioException)
            }
            is NetworkResponse.UnexpectedError -> {
                val throwable = networkResponse.throwable
                // A Throwable that is not an Exception, such as an Error, is wrapped so it fits
                // the listener's Exception parameter.
                listener.onError(if (throwable is Exception) throwable else Exception(throwable))
            }
            else -> {}
        }
    }

    /**
     * The listener is replaced on every call, even when the observer is already registered; only
     * the first call after an unregister adds the observer.
     */
    fun registerCheckUpdatedTermsObserver(listener: EvleraAccountListener.TermsScreenListener?) {
        EvleraAccountListener.termsScreenListener = listener

        if (termsObserverRegistered) {
            return
        }
        termsObserverRegistered = true

        // Adding the observer while the process is already started makes Lifecycle deliver onStart
        // at once, so a terms check can follow right after registration.
        termsScope.launch {
            resumeAppStartCheck()
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        }
    }

    fun unregisterCheckUpdatedTermsObserver() {
        // Cleared at once, so a following register queues its addition after this removal.
        termsObserverRegistered = false
        termsScope.launch {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        }
    }

    fun requestGetLoginVersion(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.GetLoginVersion,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            // No token is needed here; a missing stored version arrives as LoginVersion.NONE.
            listener.onSuccess(loadLoginVersion())
        }
    }

    fun requestGetMe(lifecycleOwner: LifecycleOwner?, listener: EvleraAccountListener.GetMeListener): Job {
        return launchOnMain(lifecycleOwner, listener) {
            // A missing token ends the job before getUserInfo is called, and the listener gets
            // InvalidTokenException.
            requireAccessToken()
            userRepository.getUserInfo().collect { response ->
                when (response) {
                    is NetworkResponse.Success -> {
                        // The converted user is saved before onSuccess.
                        val user = convertToEvleraUserUseCase(response.body).also { user ->
                            saveUserInformation(user)
                        }
                        listener.onSuccess(user)
                    }
                    else -> handleNetworkResponseError(response, listener)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    fun requestGetPaymentGrade(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.GetPaymentGradeListener,
        userId: String,
    ): Job {
        // Unlike requestGetMe, there is no requireAccessToken check here; the request uses the
        // given userId whatever token is stored.
        return launchOnMain(lifecycleOwner, listener) {
            userRepository.getPaymentGrade(userId).collect { response ->
                when (response) {
                    // A success whose body has no grade reports UNKNOWN rather than an error.
                    is NetworkResponse.Success -> listener.onSuccess(response.body.grade ?: PaymentGrade.UNKNOWN)
                    else -> handleNetworkResponseError(response, listener)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    fun requestGetPrivacyGrade(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.GetPrivacyGradeListener,
        userId: String,
    ): Job {
        // Works the same way as requestGetPaymentGrade, with PrivacyGrade.UNKNOWN when the body
        // has no grade.
        return launchOnMain(lifecycleOwner, listener) {
            userRepository.getPrivacyGrade(userId).collect { response ->
                when (response) {
                    is NetworkResponse.Success -> listener.onSuccess(response.body.grade ?: PrivacyGrade.UNKNOWN)
                    else -> handleNetworkResponseError(response, listener)
                }
            }
        }
    }

    fun requestSignIn(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        listener: EvleraAccountListener.AuthListener,
    ): Job {
        // The listener hears only about errors from this job. Success is reported elsewhere, once
        // the started activity finishes its flow.
        return launchOnMain(lifecycleOwner, listener) {
            val intent = WAMainActivity.newInstance(
                context,
                StartDestination.ENTRY,
                false
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The entry screen is started once for each value the provisioning flow emits. If the
            // flow throws, the activity is not opened and the exception goes to the listener
            // through the job's handler.
            provisioningRepository.getProvisioning(true).collect {
                context.startActivity(intent)
            }
        }
    }

    fun requestSignOut(lifecycleOwner: LifecycleOwner?, listener: EvleraAccountListener.SignOutListener): Job {
        return launchOnMain(lifecycleOwner, listener) {
            // Runs under accountMutex so sign-out cannot interleave with other account work.
            accountMutex.withLock {
                // The store is read fresh from the repository, not from the cached userStore.
                if (localRepository.getUserStore().hasEvleraToken()) {
                    // The server is called only when a token is stored; its answer is ignored.
                    userRepository.signOut().collect {}
                }
                // This step is reached only if the sign-out flow completes; if it throws, the data
                // is not cleared and the listener gets onError instead of onSuccess.
                clearUserData()
                listener.onSuccess()
            }
        }
    }

    fun requestSignUp(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        listener: EvleraAccountListener.AuthListener,
    ): Job {
        // Unlike requestSignIn, only FLAG_ACTIVITY_NEW_TASK is added, so an existing screen
        // instance is not cleared or reused.
        return launchOnMain(lifecycleOwner, listener) {
            val intent = WAMainActivity.newInstance(
                context = context,
                startDestination = StartDestination.ENTRY,
                isSignUp = true
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            provisioningRepository.getProvisioning(true).collect {
                context.startActivity(intent)
            }
        }
    }

    fun requestSsoUrl(
        context: Context,
        targetServiceId: String,
        targetUrl: String,
        listener: EvleraAccountListener.GetSsoUrlListener,
    ): Job {
        return launchOnMain(null, listener) {
            // With no stored user id, the job ends without calling either onSuccess or onError.
            val memberId = localRepository.getUserStore().userId ?: return@launchOnMain
            // The catch reports only Exceptions; any other Throwable is swallowed there and
            // produces no callback.
            userRepository.getSsoUrl(memberId, targetServiceId, targetUrl)
                .catch { cause: Throwable ->
                    if (cause is Exception) listener.onError(cause)
                }
                .collect { response ->
                    when (response) {
                        is NetworkResponse.Success -> listener.onSuccess(response.body.ssoUrl)
                        else -> handleNetworkResponseError(response, listener)
                    }
                }
        }
    }

    fun requestTokenMigrationToV2(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.RequestTokenMigrationToV2,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            // The token manager reports success and failure to the listener itself; only
            // exceptions thrown out of it go through the job's handler.
            WATokenManager.requestTokenMigrationToV2(listener)
        }
    }

    fun setDisplayTheme(theme: DisplayTheme) {
        // A new untracked scope on each call, so cancelAll does not stop this save. The theme is
        // applied even when saving fails.
        CoroutineScope(Dispatchers.IO).launch {
            localRepository.saveDisplayTheme(theme)
            withContext(Dispatchers.Main) {
                WDS.setDisplayTheme(theme)
            }
        }
    }

    fun setLanguage(language: String?) {
        if (language == null) {
            return
        }
        // Main.immediate starts the save at once when already on the main thread.
        // SupportLanguage.from turns the given text into the stored code.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            localRepository.saveServiceSettingLanguage(SupportLanguage.from(language).code)
        }
    }

    fun showProfilePage(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        anchoring: ProfilePageAnchoring?,
        listener: EvleraAccountListener.ShowProfilePageListener,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            // The token check comes before pauseAppStartCheck, so a missing token fails without
            // leaving the check paused.
            requireAccessToken()
            pauseAppStartCheck()

            val ctListener = object : CustomTabBridgeActivity.Listener {
                override fun onFinish() {
                    onProfilePageFinished(lifecycleOwner, listener)
                }

                override fun onError(exception: Exception) {
                    listener.onError(exception)
                    resumeAppStartCheck()
                }
            }
            // Every provisioning emission opens the page with the same listener.
            try {
                provisioningRepository.getProvisioning(true).collect {
                    showProfilePage(context, anchoring, ctListener)
                }
            } catch (e: Exception) {
                resumeAppStartCheck()
                throw e
            }
        }
    }

    private suspend fun showProfilePage(
        context: Context,
        anchoring: ProfilePageAnchoring?,
        listener: CustomTabBridgeActivity.Listener,
    ) {
        val useCase = profilePageUrlUseCase
            ?: GetProfilePageUrlUseCase(userRepository, localRepository).also { profilePageUrlUseCase = it }
        // One CustomTabBridgeActivity is started for each URL the use case emits, all sharing the
        // same listener.
        useCase(anchoring).collect { url ->
            context.startActivity(CustomTabBridgeActivity.newInstance(context, url, listener))
        }
    }

    /**
     * Fetches the user again once the page closes. An expired access token or refresh token ends
     * with onProfilePageFinished(null) rather than an error, and the refresh case clears stored
     * data first.
     */
    private fun onProfilePageFinished(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.ShowProfilePageListener,
    ) {
        launchOnMain(lifecycleOwner, listener) {
            // A failing flow resumes the app-start check and its error reaches the listener.
            userRepository.getUserInfo().catch {
                resumeAppStartCheck()
                throw it
            }.collect { response ->
                when (response) {
                    is NetworkResponse.Success -> {
                        val evleraUser = convertToEvleraUserUseCase(response.body)
                        saveUserInformation(evleraUser)
                        listener.onProfilePageFinished(evleraUser)
                    }
                    is NetworkResponse.ApiError -> when (response.errorCodeType) {
                        ErrorCode.EXPIRED_TOKEN -> listener.onProfilePageFinished(null)
                        ErrorCode.EXPIRED_REFRESH_TOKEN -> {
                            clearUserData()
                            listener.onProfilePageFinished(null)
                        }
                        else -> handleNetworkResponseError(response, listener)
                    }
                    else -> handleNetworkResponseError(response, listener)
                }
            }
            // Reached only when collection completes normally; when the flow fails, its catch
            // resumes the check instead.
            resumeAppStartCheck()
        }
    }

    fun showProfileUpdatePage(context: Context, listener: EvleraAccountListener.ProfileUpdateListener): Job {
        // Has no lifecycle owner, so only cancelAll or the returned Job can stop it. The nickname
        // screen opens once per provisioning emission.
        return launchOnMain(null, listener) {
            val intent = WAMainActivity
                .newInstance(context, StartDestination.NICKNAME, false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            provisioningRepository.getProvisioning(true).collect { context.startActivity(intent) }
        }
    }

    /**
     * For example, serviceConnected true or null keeps the store, and false with a null or empty
     * token also keeps it. Only false with a token clears the saved data and replaces userStore
     * with a fresh UserStore.
     */
    internal suspend fun initUserStore() {
        val store = localRepository.getUserStore()

        if (store.serviceConnected != false) {
            userStore = store
            return
        }
        if (store.accessToken.isNullOrEmpty()) {
            userStore = store
            return
        }
        // A disconnected service must not keep the stored token
        clearUserData()
        userStore = UserStore()
    }

    /**
     * Cookie errors (no WebView) are logged and not rethrown; the stored user data is cleared
     * regardless, and a failure to clear it reaches the caller.
     */
    internal suspend fun clearUserData() {
        try {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } catch (e: Exception) {
            Log.e("EvleraService", "사용자 데이터 삭제 실패. WebView가 설치되지 않았을 수 있습니다.", e)
        }
        // Runs after the cookie step whether or not that step failed.
        localRepository.clearUserStore()
    }

    /**
     * A NetworkResponseException is unwrapped and mapped like any failed response, other
     * Exceptions go straight to onError, and non-Exception Throwables are only logged. Coroutine
     * cancellation never reaches this handler.
     */
    private class LaunchOnMainExceptionHandler(
        private val listener: EvleraAccountListener.BaseErrorListener
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is NetworkResponseException) {
                handleNetworkResponseError(exception.response, listener)
            } else if (exception is Exception) {
                listener.onError(exception)
            } else {
                Logx.e(exception)
            }
        }
    }

    private fun launchOnMain(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.BaseErrorListener,
        block: suspend () -> Unit,
    ): Job {
        val exceptionHandler = LaunchOnMainExceptionHandler(listener)
        // With no owner the job lives on its own main-thread scope. With an owner it is also
        // cancelled when that lifecycle is destroyed.
        val scope = if (lifecycleOwner == null) {
            CoroutineScope(Dispatchers.Main + exceptionHandler)
        } else {
            lifecycleOwner.lifecycleScope + exceptionHandler
        }
        val job = scope.launch {
            // The check runs inside the job, so the thrown exception goes to the listener through
            // exceptionHandler and is not thrown at the caller.
            if (AppInfo.serviceSecret.isEmpty()) {
                throw InvalidServiceSecretException("Error occurred.")
            }
            block()
        }
        // The job is added before its completion handler is registered. A job that has already
        // finished still runs the handler at once and is removed, so it never stays in the list.
        synchronized(jobs) { jobs.add(job) }
        job.invokeOnCompletion { throwable ->
            if (throwable is CancellationException) {
                Logx.d(throwable.message)
            }
            synchronized(jobs) { jobs.remove(job) }
        }
        return job
    }

    /**
     * Only userId and serviceConnected are saved from the user.
     */
    internal suspend fun saveUserInformation(evleraUser: EvleraUser) {
        localRepository.saveUserInformation(
            evleraUser.userId,
            evleraUser.serviceConnected,
        )
    }

    /**
     * An empty access token counts as missing. The exception thrown here reaches listener.onError
     * through launchOnMain's handler.
     */
    internal fun requireAccessToken(): String = getEvleraToken()?.accessToken?.takeIf { it.isNotEmpty() }
        ?: throw InvalidTokenException("Evlera Account : Access Token is required")
}
