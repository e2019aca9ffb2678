/*
 * Extends a PlayerConfig by delegation with values read once at construction: the country, the
 * device info and id, and the app's version and package names. A config whose name equals TEST,
 * ignoring case, sets testMode and leaves the version and package names empty.
 */
package com.naver.prismplayer

import app.logging.nelo2.Logger
import media.DeviceInfo

class InstalledConfiguration(private val config: PlayerConfig) : PlayerConfig by config {
    val country = M2.p_2.f().d(0)?.country ?: ""

    val deviceInfo = DeviceInfo(application.applicationContext)
    val deviceId: String
        get() = deviceInfo.deviceId

    val versionName: String
    val packageName: String

    val testMode = config.name.equals("TEST", true)

    init {
        if (testMode) {
            versionName = ""
            packageName = ""
        } else {
            // A failed package lookup or a null versionName both fall back to "0.0.0".
            versionName = application.runCatching {
                packageManager.getPackageInfo(this.packageName, 0).versionName ?: "0.0.0"
            }.getOrDefault("0.0.0")
            packageName = application.packageName
        }
    }

    fun initialize() {
        Logger.setEnabled(isLowLatency)
        // Any exception thrown by mediaProcessor is swallowed, so initialize never fails because
        // of it.
        runCatching {
            mediaProcessor?.invoke(this)
        }
    }

}
