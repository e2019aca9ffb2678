/*
 * Collects device, app and session attributes into one shared concurrent map and copies them into
 * each log's attribute map. Each fill method stores its key only when it is absent, so a value is
 * computed once and then reused; only the update methods and resetSessionId overwrite an entry.
 * fillInBasicInfo and getAttribute fill entries before reading them, so callers need not call
 * initialize first. The Android context is read when the object is first accessed, so
 * AppContextProvider must already hold it by then.
 */
package app.logging

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import nelo.core.NeloLogger
import nelo.core.AppContextProvider
import app.logging.util.AppInfo
import app.logging.util.DeviceUtils
import app.logging.util.NetworkInfo
import app.logging.util.UuidUtils
import nelo.internal.InternalLogConfig
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("StaticFieldLeak")
object BasicInfoManager {

    /**
     * Holds one entry per Key constant, 16 in all. ConcurrentHashMap lets fill calls from several
     * threads write without external locking.
     */
    private val basicInfo = ConcurrentHashMap<String, Any>(16)
    private val context: Context = AppContextProvider.context

    /**
     * Order matters only where one step reads another's entry: fillDeviceId may copy the install
     * id, but it calls fillInstallId itself. If any step throws, the steps after it do not run.
     */
    fun fillAll() {
        fillNetworkType()
        fillHost()
        fillInstallId()
        fillRooted()
        fillCarrier()
        fillCountryCode()
        fillSessionId()
        fillPlatform()
        fillDeviceModel()
        fillNeloSdk()
        fillLocale()
        fillLogSource()
        fillLogType()
        fillProcessName()
        fillDeviceId()
        fillNeloProcessId()
    }

    fun fillSessionId() {
        // Double-checked so that concurrent callers generate only one session id
        if (!basicInfo.containsKey(Key.SESSION_ID)) {
            synchronized(Key.SESSION_ID) {
                if (!basicInfo.containsKey(Key.SESSION_ID)) {
                    basicInfo[Key.SESSION_ID] = UuidUtils.format(UUID.randomUUID(), "-")
                }
            }
        }
    }

    /**
     * Like most fill methods, this check-then-put takes no lock, so two threads may both compute
     * the value and the later put wins. Only the session id and process id use the double-checked
     * lock.
     */
    fun fillInstallId() {
        if (!basicInfo.containsKey(Key.NELO_INSTALL_ID)) {
            basicInfo[Key.NELO_INSTALL_ID] = NeloLogger.installId()
        }
    }

    fun fillDeviceModel() {
        if (!basicInfo.containsKey(Key.DEVICE_MODEL)) {
            basicInfo[Key.DEVICE_MODEL] = Build.MODEL
        }
    }

    fun fillPlatform() {
        if (!basicInfo.containsKey(Key.PLATFORM)) {
            basicInfo[Key.PLATFORM] = "Android " + Build.VERSION.RELEASE
        }
    }


    fun fillRooted() {
        if (!basicInfo.containsKey(Key.ROOTED)) {
            basicInfo[Key.ROOTED] = if (DeviceUtils.isRooted()) "Rooted" else "Not Rooted"
        }
    }

    fun fillCountryCode() {
        if (!basicInfo.containsKey(Key.COUNTRY_CODE)) {
            basicInfo[Key.COUNTRY_CODE] = DeviceUtils.getCountryCode(context)
        }
    }

    fun fillCarrier() {
        if (!basicInfo.containsKey(Key.CARRIER)) {
            basicInfo[Key.CARRIER] = DeviceUtils.getCarrier(context)
        }
    }

    fun fillLocale() {
        if (!basicInfo.containsKey(Key.LOCALE)) {
            basicInfo[Key.LOCALE] = DeviceUtils.getLocale()
        }
    }

    fun fillNetworkType() {
        if (!basicInfo.containsKey(Key.NETWORK_TYPE)) {
            updateNetworkType()
        }
    }

    /**
     * Set once for the life of this object, unlike the session id, which resetSessionId can
     * replace.
     */
    fun fillNeloProcessId() {
        if (!basicInfo.containsKey(Key.NELO_PROCESS_ID)) {
            synchronized(Key.NELO_PROCESS_ID) {
                if (!basicInfo.containsKey(Key.NELO_PROCESS_ID)) {
                    basicInfo[Key.NELO_PROCESS_ID] = UuidUtils.format(UUID.randomUUID(), "-")
                }
            }
        }
    }

    fun fillNeloSdk() {
        if (!basicInfo.containsKey(Key.NELO_SDK)) {
            basicInfo[Key.NELO_SDK] = "android-sdk_1.6.0"
        }
    }

    /**
     * Falls back to the install id when AppInfo returns null or an empty string, so an empty
     * device id yields a DeviceID equal to the install id entry.
     */
    fun fillDeviceId() {
        if (!basicInfo.containsKey(Key.DEVICE_ID)) {
            var deviceId = AppInfo.deviceId(context)
            if (TextUtils.isEmpty(deviceId)) {
                fillInstallId()
                deviceId = basicInfo[Key.NELO_INSTALL_ID].toString()
            }
            basicInfo[Key.DEVICE_ID] = deviceId
        }
    }

    fun fillProcessName() {
        if (!basicInfo.containsKey(Key.PROCESS_NAME)) {
            basicInfo[Key.PROCESS_NAME] = AppInfo.processName(context)
        }
    }

    fun fillLogType() {
        if (!basicInfo.containsKey(Key.LOG_TYPE)) {
            basicInfo[Key.LOG_TYPE] = "nelo2-log"
        }
    }

    fun fillLogSource() {
        if (!basicInfo.containsKey(Key.LOG_SOURCE)) {
            basicInfo[Key.LOG_SOURCE] = "nelo2-android"
        }
    }

    fun fillHost() {
        if (!basicInfo.containsKey(Key.HOST)) {
            updateNetworkHost()
        }
    }

    /**
     * An exception in any fill step is logged and swallowed, and putAll is then skipped, so attrs
     * receives none of the basic entries, not even cached ones. Keys already in attrs are
     * overwritten by the cached values.
     */
    fun fillInBasicInfo(attrs: ConcurrentHashMap<String, Any>) {
        try {
            fillAll()
            attrs.putAll(basicInfo)
        } catch (ex: Exception) {
            InternalLogConfig.logger.error(
                "BasicInfoManager, fillInBasicInfo error",
                ex
            )
        }
    }

    /**
     * Keys are matched as exact, case-sensitive strings, and callers pass the literal values
     * because Key is private. For example, "host" returns the host, while "Host" logs an error and
     * returns null. Each branch fills its entry first, and any exception from that fill is not
     * caught here.
     */
    fun getAttribute(key: String): String? {
        when (key) {
            Key.SESSION_ID -> {
                fillSessionId()
                return basicInfo.get(key).toString()
            }

            Key.NELO_INSTALL_ID -> {
                fillInstallId()
                return basicInfo.get(key).toString()
            }

            Key.DEVICE_MODEL -> {
                fillDeviceModel()
                return basicInfo.get(key).toString()
            }

            Key.PLATFORM -> {
                fillPlatform()
                return basicInfo.get(key).toString()
            }

            Key.NETWORK_TYPE -> {
                fillNetworkType()
                return basicInfo.get(key).toString()
            }

            Key.ROOTED -> {
                fillRooted()
                return basicInfo.get(key).toString()
            }

            Key.COUNTRY_CODE -> {
                fillCountryCode()
                return basicInfo.get(key).toString()
            }

            Key.CARRIER -> {
                fillCarrier()
                return basicInfo.get(key).toString()
            }

            Key.LOCALE -> {
                fillLocale()
                return basicInfo.get(key).toString()
            }

            Key.HOST -> {
                fillHost()
                return basicInfo.get(key).toString()
            }

            Key.NELO_PROCESS_ID -> {
                fillNeloProcessId()
                return basicInfo.get(key).toString()
            }

            Key.NELO_SDK -> {
                fillNeloSdk()
                return basicInfo.get(key).toString()
            }

            Key.DEVICE_ID -> {
                fillDeviceId()
                return basicInfo.get(key).toString()
            }

            Key.PROCESS_NAME -> {
                fillProcessName()
                return basicInfo.get(key).toString()
            }

            Key.LOG_TYPE -> {
                fillLogType()
                return basicInfo.get(key).toString()
            }

            Key.LOG_SOURCE -> {
                fillLogSource()
                return basicInfo.get(key).toString()
            }
        }
        InternalLogConfig.logger.error(
            "getAttribute, key = [$key] not found"
        )
        return null
    }

    /**
     * Runs the same steps as fillAll but logs a failure as a warning instead of throwing. It still
     * stops at the first failing step.
     */
    fun initialize() {
        try {
            fillAll()
        } catch (e: Exception) {
            InternalLogConfig.logger.warn("BasicInfoManager, init error", e)
        }
    }

    /**
     * Overwrites unconditionally, unlike fillHost, so a later call replaces the cached host.
     * Attribute maps filled earlier keep the old value.
     */
    fun updateNetworkHost() {
        basicInfo[Key.HOST] = NetworkInfo.getNetworkHost(context)
        InternalLogConfig.logger.info(
            "updateNetworkHost, Thread = " + Thread.currentThread()
        )
    }

    fun updateNetworkType() {
        basicInfo[Key.NETWORK_TYPE] = NetworkInfo.getNetworkType(context)
        InternalLogConfig.logger.info(
            ("updateNetworkType, Thread = " + Thread.currentThread()
                    + ", NETWORK_TYPE = " + basicInfo.get(Key.NETWORK_TYPE))
        )
    }

    /**
     * Overwrites without the lock used by fillSessionId. Maps already filled by fillInBasicInfo
     * keep the previous id.
     */
    fun resetSessionId() {
        basicInfo[Key.SESSION_ID] = UuidUtils.format(UUID.randomUUID(), "-")
    }

    /**
     * The values are the attribute names written into log maps, with case as written: "host" and
     * "logType" start lower-case, while "SessionID" does not.
     */
    private object Key {
        const val SESSION_ID: String = "SessionID"

        const val NELO_INSTALL_ID: String = "NeloInstallID"

        const val NETWORK_TYPE: String = "NetworkType"

        const val ROOTED: String = "Rooted"

        const val COUNTRY_CODE: String = "CountryCode"

        const val CARRIER: String = "Carrier"

        const val DEVICE_MODEL: String = "DeviceModel"

        const val PLATFORM: String = "Platform"

        const val LOCALE: String = "Locale"

        const val NELO_PROCESS_ID: String = "NeloProcessID"

        const val HOST: String = "host"

        const val NELO_SDK: String = "NeloSDK"

        const val DEVICE_ID: String = "DeviceID"

        const val PROCESS_NAME: String = "processName"

        const val LOG_TYPE: String = "logType"

        const val LOG_SOURCE: String = "logSource"
    }
}
