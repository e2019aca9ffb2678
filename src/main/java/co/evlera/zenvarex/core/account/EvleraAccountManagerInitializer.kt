/*
 * Startup initializer that configures the account client. It first gets a device id from the Hilt
 * singleton graph through an entry point, because initializers are not injected. It then builds
 * the client config from AppConfig, with missing values turned into empty strings, and registers
 * four social account types. Its dependency list is empty, so the application orders it by calling
 * it explicitly.
 */
package co.evlera.zenvarex.core.account

import dagger.hilt.components.SingletonComponent
import android.app.Application
import android.content.Context
import co.evlera.account.defines.EvleraAccountServer
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountClientConfig
import co.evlera.account.external.social.SocialAccount
import config.AppConfig
import device.DeviceDataSource
import kotlinx.coroutines.runBlocking
import dagger.hilt.InstallIn
import androidx.startup.Initializer

class EvleraAccountManagerInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        initAccountClient(context)
    }

    fun initAccountClient(context: Context) {
        // runBlocking holds the calling thread, the main thread during startup, until
        // fetchDeviceId returns.
        val deviceId = runBlocking {
            dagger.hilt.android.EntryPointAccessors.fromApplication(
                context,
                AccountEntryPoint::class.java,
            ).accountProvider
                .fetchDeviceId()
        }
        // The server name is uppercased before lookup, so "dev" becomes "DEV". A null name becomes
        // "" and also fails, and when the lookup throws, init is never called.
        try {
            EvleraAccountClient.init(
                context as Application,
                EvleraAccountClientConfig.Builder()
                    .setClient(
                        AppConfig.clientId.orEmpty(),
                        AppConfig.clientSecret.orEmpty(),
                    )
                    .addSocialAccount(SocialAccount.TwitterAccount)
                    .addSocialAccount(SocialAccount.GoogleAccount(AppConfig.googleServerClientId.orEmpty()))
                    .addSocialAccount(SocialAccount.AppleAccount)
                    .addSocialAccount(SocialAccount.KakaoAccount(AppConfig.kakaoAppKey.orEmpty(), "kakao<KAKAO_APP_KEY>"))
                    .selectServer(EvleraAccountServer.valueOf(AppConfig.server.orEmpty().uppercase()))
                    .showLog(AppConfig.showLog)
                    .setDeviceId(deviceId)
                    .build(),
            )
        } catch (e: IllegalArgumentException) {
            // EvleraAccountServer.valueOf rejects an unknown server name
        }
    }

    /**
     * Lets non-injected code pull DeviceDataSource from the singleton component via
     * EntryPointAccessors.
     */
    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountEntryPoint {

        val accountProvider: DeviceDataSource
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
