/*
 * An App Startup initializer that starts the logging client with values from AppConfig and the
 * app's version name, with no other initializer required first.
 */
package co.evlera.zenvarex.nelo

import android.content.Context
import androidx.startup.Initializer
import config.AppConfig
import logging.App
import age.verification.Utils

class NeloInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val appConfig = AppConfig
        // appKey is passed as host and appId as projectName.
        App.Config(
            host = appConfig.appKey,
            projectName = appConfig.appId,
            projectVersion = Utils.getAppVersionName(context)
        ).start()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
