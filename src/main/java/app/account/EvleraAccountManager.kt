package app.account

import android.content.Context
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.external.model.EvleraUser
import co.evlera.account.external.model.InvalidTokenException
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.external.model.TokenValidation
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The app's side of the account module (its callers import it also as app.account.AccountManager,
 * app.data.manager.EvleraAccountManager, account.AccountManager and account.UserAccountManager):
 * the stored token, its check and refresh, sign-out, language, terms, location and the profile
 * page, each through EvleraAccountClient. With no token stored, getAccessToken starts the module's
 * sign-in and waits for its result.
 */
@Singleton
class EvleraAccountManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /** The sign-in that is open, whose token every caller that asks meanwhile waits for. */
    private var signingIn: CompletableDeferred<String>? = null

    /** The access token; without one, the sign-in screens open (once) and their token is returned ("" when cancelled). */
    suspend fun getAccessToken(): String {
        val stored = withContext(Dispatchers.IO) { EvleraAccountClient.getEvleraToken() }?.accessToken
        if (!stored.isNullOrEmpty()) return stored
        return withContext(Dispatchers.Main) {
            signingIn ?: CompletableDeferred<String>().also { pending ->
                signingIn = pending
                val done = { token: String -> signingIn = null; pending.complete(token) }
                EvleraAccountClient.signIn(context, object : EvleraAccountListener.AuthListener {
                    override fun onSuccess(data: EvleraToken) {
                        done(data.accessToken.orEmpty())
                    }

                    override fun onCancel() {
                        done("")
                    }

                    override fun onError(exception: Exception) {
                        done("")
                    }
                })
            }
        }.await()
    }

    /** Whether the server accepts the stored token; an expired one is refreshed on the way (-15000). */
    suspend fun isTokenValid(): Boolean = withContext(Dispatchers.Main) {
        val refused = suspendCancellableCoroutine<Exception?> { continuation ->
            EvleraAccountClient.checkAccessToken(object : EvleraAccountListener.CheckTokenValidationListener {
                override fun onSuccess(data: TokenValidation) {
                    if (continuation.isActive) continuation.resume(null)
                }

                override fun onError(exception: Exception) {
                    if (continuation.isActive) continuation.resume(exception)
                }
            })
        }
        refused == null || (refused is InvalidTokenException && refreshToken())
    }

    private suspend fun refreshToken(): Boolean = suspendCancellableCoroutine { continuation ->
        EvleraAccountClient.refreshToken(ProcessOwner, object : EvleraAccountListener.RefreshTokenListener {
            override fun onSuccess(data: EvleraToken?, serviceCode: Int, message: String?) {
                if (continuation.isActive) continuation.resume(true)
            }

            override fun onError(e: Exception?, serviceCode: Int, message: String?) {
                if (continuation.isActive) continuation.resume(false)
            }
        })
    }

    /** Only a V2 session can be refreshed by the server. */
    suspend fun isRefreshable(): Boolean = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            EvleraAccountClient.getLoginVersion(ProcessOwner, object : EvleraAccountListener.GetLoginVersion {
                override fun onSuccess(data: LoginVersion) {
                    if (continuation.isActive) continuation.resume(data == LoginVersion.V2)
                }

                override fun onError(exception: Exception) {
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
    }

    /** Ends the session on this device (the stored tokens and cookies). */
    suspend fun clearSession() = signOut()

    /** Signs out: the server's token is deleted and the stored account cleared. */
    suspend fun clearAccount() = signOut()

    /** Reads the signed-in user again, so the stored user id and service connection are current. */
    suspend fun updateLoginState() {
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                EvleraAccountClient.getMe(object : EvleraAccountListener.GetMeListener {
                    override fun onSuccess(data: EvleraUser) {
                        if (continuation.isActive) continuation.resume(Unit)
                    }

                    override fun onError(exception: Exception) {
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                })
            }
        }
    }

    fun setLanguage(code: String) {
        EvleraAccountClient.setLanguage(code)
    }

    /** Checks for updated or ad terms now and on every return to the foreground. */
    fun checkUpdateTerm() {
        EvleraAccountClient.registerCheckUpdatedTermsObserver(object : EvleraAccountListener.TermsScreenListener {
            override fun onChecked(termCode: Boolean, checked: Boolean?) {}

            override fun onFinished(necessaryTermsChecked: Boolean?, voluntaryTermsChecked: Boolean?) {}
        })
    }

    /** The country the server places this device in ("" when unknown). */
    fun ipBasedLocation(): Flow<String> = EvleraAccountClient.getLocation().map { it?.country.orEmpty() }

    /** Opens the account's web profile page. */
    suspend fun goToEvleraProfile() {
        withContext(Dispatchers.Main) {
            EvleraAccountClient.showProfilePage(context, null, object : EvleraAccountListener.ShowProfilePageListener {
                override fun onProfilePageFinished(user: EvleraUser?) {}

                override fun onError(exception: Exception) {}
            })
        }
    }

    private suspend fun signOut() {
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                EvleraAccountClient.signOut(object : EvleraAccountListener.SignOutListener {
                    override fun onSuccess() {
                        if (continuation.isActive) continuation.resume(Unit)
                    }

                    override fun onError(exception: Exception) {
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                })
            }
        }
    }

    private val ProcessOwner get() = androidx.lifecycle.ProcessLifecycleOwner.get()
}
