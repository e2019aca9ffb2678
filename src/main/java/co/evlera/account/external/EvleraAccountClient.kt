/*
 * Serves as the module's public entry point. init keeps the caller's config and passes its fields
 * to EvleraService, and the other methods forward to EvleraService. Handles that EvleraService
 * returns are wrapped in EvleraRequest, and several calls come in pairs: one takes a
 * LifecycleOwner, the other passes null in its place. Many calls run requireConfig first, so they
 * throw IllegalStateException until init has run, while others (token reads, refresh, SSO,
 * cancelAll) skip that check. Sign-in, sign-up and profile update store their listener in
 * EvleraAccountListener before the request starts.
 */
package co.evlera.account.external

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleOwner
import co.evlera.account.EvleraService
import co.evlera.account.external.EvleraAccountListener.AuthListener
import co.evlera.account.external.EvleraAccountListener.CheckTokenValidationListener
import co.evlera.account.external.EvleraAccountListener.GetLoginVersion
import co.evlera.account.external.EvleraAccountListener.GetMeListener
import co.evlera.account.external.EvleraAccountListener.GetPaymentGradeListener
import co.evlera.account.external.EvleraAccountListener.GetPrivacyGradeListener
import co.evlera.account.external.EvleraAccountListener.GetSsoUrlListener
import co.evlera.account.external.EvleraAccountListener.ProfileUpdateListener
import co.evlera.account.external.EvleraAccountListener.RefreshTokenListener
import co.evlera.account.external.EvleraAccountListener.ShowProfilePageListener
import co.evlera.account.external.EvleraAccountListener.SignOutListener
import co.evlera.account.external.model.DisplayTheme
import co.evlera.account.external.model.ProfilePageAnchoring
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.model.WALocation
import co.evlera.account.util.WAServiceLog
import kotlinx.coroutines.flow.Flow

/**
 * As an object it holds one config for the whole process, so a single init applies to every
 * caller.
 */
object EvleraAccountClient {
    /**
     * Stays null until init. Outside init it is only checked for presence; its fields are never
     * read again.
     */
    private var config: EvleraAccountClientConfig? = null

    /**
     * Used as a guard: it throws IllegalStateException with "config is null" whenever init hasn't
     * run yet.
     */
    private fun requireConfig() {
        if (config == null) {
            throw IllegalStateException("config is null")
        }
    }

    /**
     * The config is assigned before EvleraService.initialize, so it stays set even if initialize
     * throws.
     */
    fun init(application: Application, config: EvleraAccountClientConfig) {
        EvleraAccountClient.config = config
        try {
            EvleraService.initialize(
                application,
                config.deviceId,
                config.clientId,
                config.clientSecret,
                config.evleraAccountServer,
                config.isShowLog,
                config.connectTimeoutSecond,
                config.writeTimeoutSecond,
                config.readTimeoutSecond,
                config.socialAccountList,
                config.entryScreenDesignRes
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // Only NameNotFoundException is turned into IllegalArgumentException, and the original
            // exception isn't attached as the cause. Any other exception from initialize
            // propagates unchanged.
            throw IllegalArgumentException("unknown package name")
        }
    }

    /**
     * The listener is stored in EvleraAccountListener before the page opens.
     */
    fun showProfileUpdate(context: Context, listener: ProfileUpdateListener) {
        // Unlike signIn, this call has no requireConfig, so it runs even before init.
        EvleraAccountListener.profileUpdateListener = listener
        EvleraService.showProfileUpdatePage(context, listener)
    }

    fun setDisplayTheme(theme: DisplayTheme) {
        requireConfig()
        EvleraService.setDisplayTheme(theme)
    }

    fun setLanguage(code: String) {
        requireConfig()
        EvleraService.setLanguage(code)
    }

    fun signIn(context: Context, listener: AuthListener) {
        requireConfig()
        // Assigning the shared authListener replaces whatever listener an earlier signIn or signUp
        // stored.
        EvleraAccountListener.authListener = listener
        EvleraService.requestSignIn(null, context, listener)
    }

    fun signUp(context: Context, listener: AuthListener) {
        requireConfig()
        EvleraAccountListener.authListener = listener
        EvleraService.requestSignUp(null, context, listener)
    }

    @Deprecated("")
    fun signOut(lifecycleOwner: LifecycleOwner, listener: SignOutListener?) {
        requireConfig()
        // The !! means passing a null listener throws NullPointerException here, even though the
        // parameter type allows null.
        EvleraService.requestSignOut(lifecycleOwner, listener!!)
    }

    /**
     * Not tied to a lifecycle; use the returned EvleraRequest to control the call.
     */
    fun signOut(listener: SignOutListener) : EvleraRequest {
        requireConfig()
        return EvleraRequest(EvleraService.requestSignOut(null, listener))
    }

    fun getMe(lifecycleOwner: LifecycleOwner, listener: GetMeListener): EvleraRequest {
        // This overload passes the given LifecycleOwner through, while the one below passes null.
        requireConfig()
        return EvleraRequest(EvleraService.requestGetMe(lifecycleOwner, listener))
    }

    fun getMe(listener: GetMeListener) : EvleraRequest {
        requireConfig()
        return EvleraRequest(EvleraService.requestGetMe(null, listener))
    }

    fun getEvleraToken(): EvleraToken? {
        // Both token queries go straight to EvleraService without requireConfig.
        return EvleraService.getEvleraToken()
    }

    fun hasEvleraToken(): Boolean {
        return EvleraService.hasEvleraToken()
    }

    /**
     * These requests go to EvleraService without requireConfig.
     */
    fun getLoginVersion(lifecycleOwner: LifecycleOwner, listener: GetLoginVersion): EvleraRequest {
        return EvleraRequest(EvleraService.requestGetLoginVersion(lifecycleOwner, listener))
    }

    /**
     * Takes no LifecycleOwner at all; the only handle for this call is the returned EvleraRequest.
     */
    fun checkAccessToken(listener: CheckTokenValidationListener): EvleraRequest {
        return EvleraRequest(EvleraService.checkAccessToken(listener))
    }

    fun refreshToken(lifecycleOwner: LifecycleOwner?, listener: RefreshTokenListener): EvleraRequest {
        // The LifecycleOwner is nullable here and is forwarded as is.
        return EvleraRequest(EvleraService.refreshToken(lifecycleOwner, listener))
    }

    fun getLocation(): Flow<WALocation?> {
        // The Flow from EvleraService is returned directly, without an EvleraRequest wrapper.
        return EvleraService.getLocation()
    }

    fun requestTokenMigrationToV2(
        lifecycleOwner: LifecycleOwner,
        listener: EvleraAccountListener.RequestTokenMigrationToV2
    ): EvleraRequest {
        // Like the other migration and refresh calls, this one skips requireConfig.
        return EvleraRequest(
            EvleraService.requestTokenMigrationToV2(
                lifecycleOwner,
                listener
            )
        )
    }

    fun registerCheckUpdatedTermsObserver(listener: EvleraAccountListener.TermsScreenListener) {
        // Registration and unregistration both require init to have run.
        requireConfig()
        EvleraService.registerCheckUpdatedTermsObserver(listener)
    }

    fun unregisterCheckUpdatedTermsObserver() {
        requireConfig()
        EvleraService.unregisterCheckUpdatedTermsObserver()
    }

    fun getSsoUrl(
        context: Context,
        targetServiceId: String,
        targetUrl: String,
        listener: GetSsoUrlListener
    ): EvleraRequest {
        // This request takes a Context rather than a LifecycleOwner and runs without
        // requireConfig.
        return EvleraRequest(
            EvleraService.requestSsoUrl(
                context,
                targetServiceId,
                targetUrl,
                listener
            )
        )
    }

    fun cancelAll() {
        // Forwards to EvleraService with no config check, so it can be called at any time.
        EvleraService.cancelAll()
    }

    @Deprecated("사용하지 않음")
    fun getPrivacyGrade(
        lifecycleOwner: LifecycleOwner,
        listener: GetPrivacyGradeListener,
        userId: String
    ): EvleraRequest {
        // Even though it is marked deprecated, it still requires init.
        requireConfig()
        return EvleraRequest(
            EvleraService.requestGetPrivacyGrade(
                lifecycleOwner,
                listener,
                userId
            )
        )
    }


    @Deprecated("사용하지 않음")
    fun getPaymentGrade(
        lifecycleOwner: LifecycleOwner,
        listener: GetPaymentGradeListener,
        userId: String) : EvleraRequest {
        // Same pattern as getPrivacyGrade: a config check, then the handle wrapped in
        // EvleraRequest.
        requireConfig()
        return EvleraRequest(EvleraService.requestGetPaymentGrade(lifecycleOwner, listener, userId))
    }


    fun setAccountServiceLogListener(listener: EvleraAccountListener.AccountServiceLogListener) {
        // The log listener goes to WAServiceLog, independent of the config, so it can be set
        // before init.
        WAServiceLog.init(listener)
    }

    fun showProfilePage(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        anchoring: ProfilePageAnchoring?,
        listener: ShowProfilePageListener
    ): EvleraRequest {
        // anchoring may be null and is forwarded unchanged.
        requireConfig()
        return EvleraRequest(
            EvleraService.showProfilePage(
                lifecycleOwner,
                context,
                anchoring,
                listener
            )
        )
    }

    fun showProfilePage(
        context: Context,
        anchoring: ProfilePageAnchoring?,
        listener: ShowProfilePageListener
    ): EvleraRequest {
        requireConfig()
        // Same call as the overload above, but with a null LifecycleOwner.
        return EvleraRequest(EvleraService.showProfilePage(null, context, anchoring, listener))
    }

}
