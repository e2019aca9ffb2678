package co.evlera.account

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.StartDestination
import co.evlera.account.domain.manager.WATokenManager
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.DisplayTheme
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.scene.main.WAMainActivity
import co.evlera.account.wds.WDS
import co.evlera.account.wds.setDisplayTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.sync.withLock

object EvleraService {

    suspend fun setDisplayTheme(theme: DisplayTheme) {
        // The theme is still applied when localRepository is null, just not saved.
        localRepository?.saveDisplayTheme(theme)
        withContext(Dispatchers.Main) {
            WDS.setDisplayTheme(theme)
        }
    }

    suspend fun requestSsoUrl(
        url: String?,
        referrer: String?,
        listener: EvleraAccountListener.GetSsoUrlListener
    ) {
        // Without a stored userId this returns without calling the listener at all.
        val memberId = localRepository.getUserStore().userId ?: return
        userRepository.getSsoUrl(memberId, url, referrer)
            .catch { cause: Throwable ->
                if (cause is Exception) listener.onError(cause)
            }
            .collect { response ->
                when (response) {
                    is NetworkResponse.Success -> {
                        listener.onSuccess(response.body.ssoUrl)
                    }
                    else -> handleNetworkResponseError(response, listener)
                }
            }
    }

    suspend fun requestTokenMigrationToV2(listener: EvleraAccountListener.RequestTokenMigrationToV2) {
        WATokenManager.requestTokenMigrationToV2(listener)
    }

    suspend fun requestSignOut(listener: EvleraAccountListener.SignOutListener) {
        // Runs under accountMutex so sign-out cannot interleave with other account work holding
        // the same lock.
        accountMutex.withLock {
            val localRepo = WAInjector.provideLocalRepository()
            if (localRepo.getUserStore().hasEvleraToken()) {
                // The server is called only when a Evlera token is stored; its responses are
                // ignored, so local data is cleared and onSuccess fires whatever the server
                // answers.
                userRepository.signOut().collect {}
            }
            clearUserData()
            listener.onSuccess()
        }
    }

    suspend fun requestSignUp(context: Context) {
        val intent = WAMainActivity.newInstance(
            context = context,
            startDestination = StartDestination.ENTRY,
            requestSignUp = true
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The screen opens only once provisioning emits, regardless of the emitted value.
        provisioningRepository.getProvisioning(true).collect {
            context.startActivity(intent)
        }
    }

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
}
