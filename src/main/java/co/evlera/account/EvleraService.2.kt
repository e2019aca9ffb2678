/*
 * Acts as the process-wide entry point of an account SDK. initialize records app and server
 * settings, configures the API client, and starts coroutines that copy the local user and setting
 * stores into fields. It also registers a network callback that feeds analytics properties. Nearly
 * every public request runs through launchOnMain, which runs a suspend block on the main
 * dispatcher or a lifecycle scope, sends any thrown error to the listener's onError, and tracks
 * the job so cancelAll can cancel it. Token-based calls read the token through requireAccessToken,
 * and failed API responses become exceptions in handleNetworkResponseError. After
 * registerCheckUpdatedTermsObserver, each foreground start feeds a throttled flow that checks for
 * updated terms unless paused.
 */
package co.evlera.account

import android.content.Context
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
import co.evlera.account.domain.manager.WATermsManager
import co.evlera.account.domain.usecase.GetProfilePageUrlUseCase
import co.evlera.account.domain.usecase.WAConvertToEvleraUserUseCase
import co.evlera.account.extension.getAppName
import co.evlera.account.extension.throttleFirst
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.AccountException
import co.evlera.account.external.model.DisplayTheme
import co.evlera.account.external.model.EntryScreenDesignRes
import co.evlera.account.external.model.InvalidRefreshTokenException
import co.evlera.account.external.model.InvalidTokenException
import co.evlera.account.external.model.ProfilePageAnchoring
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.external.model.EvleraUser
import co.evlera.account.external.social.SocialAccount
import co.evlera.account.model.WALocation
import co.evlera.account.repository.WAProvisioningRepository
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.domain.WAConfigRepository
import co.evlera.account.repository.entity.store.SettingStore
import co.evlera.account.repository.entity.store.UserStore
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.repository.remote.retrofit.EvleraAccountApi
import co.evlera.account.ui.bridge.CustomTabBridgeActivity
import co.evlera.account.util.Logx
import co.evlera.account.util.NetworkUtils
import co.evlera.account.util.VersionUtils
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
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

/**
 * SDK 초기화와 관련된 메소드를 사용하기 위한 클래스
 */
object EvleraService {
    /**
     * Written by the userStoreFlow collector and by initUserStore. It stays null until one of them
     * has run, and getEvleraToken treats null as the sign to load the store synchronously.
     */
    private var userStore: UserStore? = null
    /**
     * Filled from settingStoreFlow once collectSettingStoreFlow has started in initialize.
     */
    private var settingStore: SettingStore? = null
    /**
     * Set in initialize. If initialize has not run yet, the private showProfilePage creates and
     * caches one on first use.
     */
    private var profilePageUrlUseCase: GetProfilePageUrlUseCase? = null
    /**
     * Each lazy repository or manager is fetched from WAInjector on its first access, not when the
     * object is created.
     */
    private val userRepository: UserRepository by lazy { createUserRepository() }
    private val localRepository: LocalRepository by lazy { createLocalRepository() }
    private val configRepository: WAConfigRepository by lazy { createConfigRepository() }
    private val termsManager: WATermsManager by lazy { createTermsManager() }
    private val provisioningRepository: WAProvisioningRepository by lazy { createProvisioningRepository() }

    /**
     * Set by register and cleared by unregister. Repeated register calls therefore only replace
     * the listener and do not add the observer again.
     */
    private var termsObserverRegistered = false
    private val convertToEvleraUserUseCase = WAConvertToEvleraUserUseCase()

    /**
     * Runs the store collectors, the throttled terms checks and the asynchronous store load.
     * termsScope uses the main dispatcher because lifecycle observers are added and removed on the
     * main thread.
     */
    private val appScope = CoroutineScope(Dispatchers.IO)
    private val termsScope = CoroutineScope(Dispatchers.Main)

    // Jobs started by launchOnMain that have not completed yet
    private val jobs = ArrayList<Job>()
    /**
     * Allows at most one checkUpdatedTerms call to run at a time.
     */
    private val mutex = Mutex()

    /**
     * Has no replay and no buffer. Events emitted before the collector in init subscribes are
     * dropped, and after that each emit suspends until the collector takes the event.
     */
    private val throttleEvents = MutableSharedFlow<Unit>()

    /**
     * Read when each throttled event is handled. While it is true, the event is discarded, not
     * deferred until resume.
     */
    private val appStartCheckPaused = AtomicBoolean(false)

    // Emits an app-start event every time the app comes to the foreground
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // onStart is called on the main thread, but emit is a suspend call, so it is moved onto
        // appScope.
        override fun onStart(owner: LifecycleOwner) {
            appScope.launch {
                throttleEvents.emit(Unit)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
        }
    }

    /**
     * Runs the first time EvleraService is touched. The collector starts asynchronously, so a
     * foreground event that arrives before it subscribes is lost.
     */
    init {
        appScope.launch {
            throttleEvents
                .throttleFirst(500L)
                .onEach {
                    // return@onEach skips only this event; collection continues with the next one.
                    if (appStartCheckPaused.get()) return@onEach
                    mutex.withLock {
                        termsManager.checkUpdatedTerms()
                    }
                }
                .catch { Logx.d(it.message) }
                .collect { }
        }
    }

    /**
     * Copies the list under the lock before cancelling. Each cancellation can run the completion
     * handler from launchOnMain, which removes entries from the same list under the same lock.
     */
    fun cancelAll() {
        synchronized(jobs) { jobs.toList() }.forEach { it.cancel() }
    }

    private fun createConfigRepository(): WAConfigRepository = WAInjector.provideConfigRepository()

    private fun createLocalRepository(): LocalRepository = WAInjector.provideLocalRepository()

    private fun createProvisioningRepository(): WAProvisioningRepository =
        WAInjector.provideProvisioningRepository()

    private fun createTermsManager(): WATermsManager = WAInjector.provideTermsManager()

    private fun createUserRepository(): UserRepository = WAInjector.provideUserRepository()

    /**
     * Not tied to any lifecycle. A missing token makes requireAccessToken throw inside the
     * coroutine, and launchOnMain's handler passes that exception to onError.
     */
    fun checkAccessToken(listener: EvleraAccountListener.CheckTokenValidationListener): Job {
        return launchOnMain(null, listener) {
            val networkResponse = userRepository.checkAccessToken(requireAccessToken())
            if (networkResponse is NetworkResponse.ApiSuccess) {
                listener.onSuccess()
            } else {
                handleNetworkResponseError(networkResponse, listener)
            }
        }
    }

    /**
     * Any response other than ApiSuccess becomes a null location. Errors only reach the collector
     * if the source flow itself throws.
     */
    fun getLocation(): Flow<WALocation?> {
        return userRepository.getLocation()
            .map { networkResponse -> (networkResponse as? NetworkResponse.ApiSuccess)?.data }
            .map { locationResponse -> locationResponse?.toWALocation() }
    }

    /**
     * If neither the collector nor the async load has filled userStore yet, runBlocking blocks the
     * caller's thread, even the main thread, until the store is read. A serviceConnected of null
     * counts as connected; only an explicit false returns null.
     */
    fun getEvleraToken(): EvleraToken? {
        if (userStore == null) {
            runBlocking(Dispatchers.IO) {
                initUserStore()
            }
        }

        return if (userStore?.serviceConnected == false) {
            null
        } else {
            userStore?.toEvleraToken()
        }
    }

    fun hasEvleraToken(): Boolean {
        // False for a null token and for an empty string. For example, an accessToken of "" gives
        // false.
        return getEvleraToken()?.accessToken?.isNotEmpty() == true
    }

    /**
     * The package-info lookup below can throw NameNotFoundException straight to the caller, before
     * any other setup has run.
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

        // On API 33 and above, the PackageInfoFlags overload is used. Older versions use the
        // int-flags overload.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }

        // If versionName is null, calling toString() on it yields the text "null".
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

        // Loads the store asynchronously. A getEvleraToken call made before this finishes loads it
        // again synchronously.
        appScope.launch {
            initUserStore()
        }

        // API
        EvleraAccountApi.setServerUrl(evleraAccountServer.apiServerUrl)
        EvleraAccountApi.setLogServerUrl(evleraAccountServer.logServerUrl)

        // Both collectors keep running for as long as appScope lives, and they overwrite the
        // fields on every emission.
        collectUserStoreFlow()
        collectSettingStoreFlow()

        Logx.showLog = showLog

        EvleraAccountApi.setConnectTimeoutSecond(connectTimeoutSecond)
        EvleraAccountApi.setWriteTimeoutSecond(writeTimeoutSecond)
        EvleraAccountApi.setReadTimeoutSecond(readTimeoutSecond)
        // Passed as a lambda, so the provisioning repository is queried whenever the API invokes
        // it, not during initialize.
        EvleraAccountApi.setLoginVersionProvider { provisioningRepository.getLoginVersion() }

        // initialize analytics
        AnalyticsManager.initialize()
        setAnalytics(context)

        EvleraAccountApi.setUserDeviceId(deviceId)
        // The same device id goes to the API client and to the static analytics properties.
        StaticEventProperty.setUserDeviceId(deviceId)

        profilePageUrlUseCase = GetProfilePageUrlUseCase(userRepository, localRepository)

        // 최신의 Config를 가져온다
        configRepository.downloadConfig(evleraAccountServer.configUrl)

        Logx.d("\u23af\u23af\u23af\u23af WeverseAccount v.4.3.3 is initialized \u23af\u23af\u23af\u23af")
    }

    private fun collectUserStoreFlow() {
        appScope.launch {
            localRepository.userStoreFlow.collect { userStore = it }
        }
    }

    private fun collectSettingStoreFlow() {
        appScope.launch {
            localRepository.settingStoreFlow.collect { settingStore = it }
        }
    }

    /**
     * If callback registration throws, the exception is swallowed, so initialize still finishes
     * without network analytics.
     */
    private fun setAnalytics(context: Context) {
        // network
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        // onAvailable refreshes the analytics network class and operator name; onLost resets them.
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)

                onNetworkAvailable(context)
            }

            override fun onLost(network: Network) {
                super.onLost(network)

                onNetworkLost()
            }
        }

        try {
            setNetworkCallback(context, networkRequest, networkCallback)
        } catch (ignored: Exception) {
        }
    }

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
     * When VersionUtils.isOverAPI24() is true, the callback follows the system default network and
     * networkRequest is ignored. Otherwise, the request limits matching networks to Wi-Fi or
     * cellular transports.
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
     * Only sets the flag. A terms check that has already started still finishes.
     */
    fun pauseAppStartCheck() {
        appStartCheckPaused.set(true)
    }

    /**
     * The adapter folds every thrown error, including a missing token, into onFailure with no
     * detail. A success passes only the new access token to the listener.
     */
    fun refreshToken(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.RefreshTokenListener,
    ): Job {
        val errorListener = object : EvleraAccountListener.BaseErrorListener {
            override fun onError(exception: Exception) {
                listener.onFailure()
            }
        }
        return launchOnMain(lifecycleOwner, errorListener) {
            val networkResponse = userRepository.refreshToken(requireAccessToken())
            if (networkResponse is NetworkResponse.ApiSuccess) {
                listener.onSuccess(networkResponse.data.accessToken)
            } else {
                listener.onFailure()
            }
        }
    }

    private suspend fun handleNetworkResponseError(
        networkResponse: NetworkResponse<*>,
        listener: EvleraAccountListener.BaseErrorListener
    ) {
        // EXPIRED_TOKEN is reported without clearing anything. EXPIRED_REFRESH_TOKEN clears
        // cookies and the stored user first, and if that clearing throws, the listener gets that
        // exception through launchOnMain's handler instead. ApiSuccess, or any other type,
        // produces no callback.
        when (networkResponse) {
            is NetworkResponse.ApiError -> {
                val errorResponse = networkResponse.errorResponse
                when (errorResponse.errorCode) {
                    ErrorCode.EXPIRED_TOKEN -> {
                        listener.onError(InvalidTokenException(errorResponse.message))
                    }
                    ErrorCode.EXPIRED_REFRESH_TOKEN -> {
                        clearUserData()
                        listener.onError(InvalidRefreshTokenException(errorResponse.message))
                    }
                    else -> {
                        listener.onError(
                            AccountException(errorResponse.message, errorResponse.code)
                        )
                    }
                }
            }
            is NetworkResponse.NetworkError -> {
                listener.onError(networkResponse.ioException)
            }
            is NetworkResponse.UnexpectedError -> {
                val throwable = networkResponse.throwable
                // Throwables that are not Exceptions, such as Errors, are wrapped so the listener
                // always receives an Exception.
                listener.onError(if (throwable is Exception) throwable else Exception(throwable))
            }
            else -> {}
        }
    }

    /**
     * The listener is replaced on every call, even with null. The observer is still added only on
     * the first call after registration or after unregister.
     */
    fun registerCheckUpdatedTermsObserver(listener: EvleraAccountListener.TermsScreenListener?) {
        EvleraAccountListener.termsScreenListener = listener

        if (termsObserverRegistered) {
            return
        }

        termsObserverRegistered = true

        // Adding the observer brings it up to the process's current state. If the app is already
        // started, onStart fires at once and queues a terms check.
        termsScope.launch {
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        }
    }

    /**
     * No response mapping happens here. Anything getLoginVersion throws reaches onError through
     * the exception handler.
     */
    fun requestGetLoginVersion(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.GetLoginVersion,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            listener.onSuccess(provisioningRepository.getLoginVersion())
        }
    }

    fun requestGetMe(lifecycleOwner: LifecycleOwner?, listener: EvleraAccountListener.GetMeListener): Job {
        return launchOnMain(lifecycleOwner, listener) {
            val networkResponse = userRepository.getMe(requireAccessToken())
            if (networkResponse is NetworkResponse.ApiSuccess) {
                // The connection state is saved before onSuccess, so later getEvleraToken calls
                // already see it.
                val evleraUser = convertToEvleraUserUseCase(networkResponse.data)
                saveUserInformation(evleraUser)
                listener.onSuccess(evleraUser)
            } else {
                handleNetworkResponseError(networkResponse, listener)
            }
        }
    }

    /**
     * The access token and the given userId are sent together. Any non-success response goes
     * through the shared error mapping.
     */
    fun requestGetPaymentGrade(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.GetPaymentGradeListener,
        userId: String,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            val networkResponse = userRepository.getPaymentGrade(requireAccessToken(), userId)
            if (networkResponse is NetworkResponse.ApiSuccess) {
                listener.onSuccess(networkResponse.data)
            } else {
                handleNetworkResponseError(networkResponse, listener)
            }
        }
    }

    fun requestGetPrivacyGrade(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.GetPrivacyGradeListener,
        userId: String,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            val networkResponse = userRepository.getPrivacyGrade(requireAccessToken(), userId)
            if (networkResponse is NetworkResponse.ApiSuccess) {
                listener.onSuccess(networkResponse.data)
            } else {
                handleNetworkResponseError(networkResponse, listener)
            }
        }
    }

    /**
     * Only errors thrown while starting the bridge activity reach this listener from here.
     */
    fun requestSignIn(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        listener: EvleraAccountListener.AuthListener,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            CustomTabBridgeActivity.startSignIn(context)
        }
    }

    /**
     * Sign-out is local only: cookies and the stored user are cleared, with no network call. If
     * clearing the store fails, onError is called instead of onSuccess.
     */
    fun requestSignOut(lifecycleOwner: LifecycleOwner?, listener: EvleraAccountListener.SignOutListener): Job {
        return launchOnMain(lifecycleOwner, listener) {
            clearUserData()

            listener.onSuccess()
        }
    }

    fun requestSignUp(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        listener: EvleraAccountListener.AuthListener,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            CustomTabBridgeActivity.startSignUp(context)
        }
    }

    fun requestSsoUrl(
        context: Context,
        targetServiceId: String,
        targetUrl: String,
        listener: EvleraAccountListener.GetSsoUrlListener,
    ): Job {
        return launchOnMain(null, listener) {
            val networkResponse = userRepository.getSsoUrl(requireAccessToken(), targetServiceId, targetUrl)
            if (networkResponse is NetworkResponse.ApiSuccess) {
                listener.onSuccess(networkResponse.data)
            } else {
                handleNetworkResponseError(networkResponse, listener)
            }
        }
    }

    fun requestTokenMigrationToV2(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.RequestTokenMigrationToV2,
    ): Job {
        return launchOnMain(lifecycleOwner, listener) {
            val networkResponse = userRepository.migrateTokenToV2(requireAccessToken())
            if (networkResponse is NetworkResponse.ApiSuccess) {
                listener.onSuccess()
            } else {
                handleNetworkResponseError(networkResponse, listener)
            }
        }
    }

    fun resumeAppStartCheck() {
        appStartCheckPaused.set(false)
    }

    /**
     * Each call uses a new scope that is not tracked in jobs, so cancelAll does not affect it.
     */
    fun setDisplayTheme(theme: DisplayTheme) {
        CoroutineScope(Dispatchers.IO).launch {
            localRepository.setDisplayTheme(theme)
        }
    }

    /**
     * A null language is ignored. Main.immediate runs the launch inline, up to its first
     * suspension, when the caller is already on the main thread.
     */
    fun setLanguage(language: String?) {
        if (language == null) {
            return
        }
        CoroutineScope(Dispatchers.Main.immediate).launch {
            localRepository.setLanguage(language)
        }
    }

    fun showProfilePage(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        anchoring: ProfilePageAnchoring?,
        listener: EvleraAccountListener.ShowProfilePageListener,
    ): Job {
        // The bridge listener's onFinished starts a separate launchOnMain. That way onFinished is
        // delivered on the main dispatcher, or in the owner's scope, as a tracked job.
        return launchOnMain(lifecycleOwner, listener) {
            showProfilePage(context, anchoring, object : CustomTabBridgeActivity.Listener {
                override fun onFinished() {
                    onProfilePageFinished(lifecycleOwner, listener)
                }
            })
        }
    }

    private suspend fun showProfilePage(
        context: Context,
        anchoring: ProfilePageAnchoring?,
        bridgeListener: CustomTabBridgeActivity.Listener,
    ) {
        val useCase = profilePageUrlUseCase
            ?: GetProfilePageUrlUseCase(userRepository, localRepository).also { profilePageUrlUseCase = it }

        // The bridge activity is started once for each URL the use case emits.
        useCase(anchoring).collect { url ->
            CustomTabBridgeActivity.start(context, url, bridgeListener)
        }
    }

    private fun onProfilePageFinished(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.ShowProfilePageListener,
    ) {
        // The returned job is discarded, but launchOnMain still tracks it in jobs until it
        // completes.
        launchOnMain(lifecycleOwner, listener) {
            listener.onFinished()
        }
    }

    fun showProfileUpdatePage(context: Context, listener: EvleraAccountListener.ProfileUpdateListener): Job {
        return launchOnMain(null, listener) {
            CustomTabBridgeActivity.startProfileUpdate(context)
        }
    }

    /**
     * The flag is cleared at once, while the observer is removed later on the main thread. A
     * register call made in between can add the observer again.
     */
    fun unregisterCheckUpdatedTermsObserver() {
        termsObserverRegistered = false
        termsScope.launch {
            // Removal also runs on the main thread. The registered flag is cleared.
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        }
    }

    /**
     * A connected or unknown store is kept as-is, and so is a disconnected store without a token.
     * For example, serviceConnected=false with accessToken "abc" is cleared and replaced by a
     * default UserStore.
     */
    private suspend fun initUserStore() {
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
    private suspend fun clearUserData() {
        try {
            // A null callback means no completion notice is awaited. flush then writes the cookie
            // store to disk.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } catch (e: Exception) {
            Log.e(
                "EvleraService",
                "\uc0ac\uc6a9\uc790 \ub370\uc774\ud130 \uc0ad\uc81c \uc2e4\ud328. WebView\uac00 \uc124\uce58\ub418\uc9c0 \uc54a\uc558\uc744 \uc218 \uc788\uc2b5\ub2c8\ub2e4.",
                e,
            )
        }
        localRepository.clearUserStore()
    }

    /**
     * Without an owner, each call makes a new main-dispatcher scope that no lifecycle cancels.
     * With an owner, the job is cancelled when the owner's lifecycleScope is cancelled.
     */
    private fun launchOnMain(
        lifecycleOwner: LifecycleOwner?,
        listener: EvleraAccountListener.BaseErrorListener,
        block: suspend () -> Unit,
    ): Job {
        // Only uncaught, non-cancellation failures reach this handler. A cancelled job never calls
        // onError.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            listener.onError(if (throwable is Exception) throwable else Exception(throwable))
        }
        val scope = if (lifecycleOwner == null) {
            CoroutineScope(Dispatchers.Main + exceptionHandler)
        } else {
            lifecycleOwner.lifecycleScope + exceptionHandler
        }
        val job = scope.launch {
            block()
        }
        // With lifecycleScope's immediate dispatcher, the block may already have finished before
        // the add. invokeOnCompletion on a finished job runs at once, so the entry is still
        // removed.
        synchronized(jobs) { jobs.add(job) }
        job.invokeOnCompletion { throwable ->
            if (throwable is CancellationException) {
                Logx.d(throwable.message)
            }
            synchronized(jobs) { jobs.remove(job) }
        }
        return job
    }

    private suspend fun saveUserInformation(evleraUser: EvleraUser) {
        // Only the user id and connection state are persisted, so getEvleraToken's
        // serviceConnected check reflects the latest getMe.
        localRepository.saveUserInformation(
            evleraUser.userId,
            evleraUser.serviceConnected,
        )
    }

    /**
     * Can block on getEvleraToken's runBlocking. The exception thrown when there is no token
     * surfaces in the listener's onError.
     */
    private fun requireAccessToken(): String = getEvleraToken()?.accessToken
        ?: throw InvalidTokenException("Evlera Account : Access Token is required")
}
