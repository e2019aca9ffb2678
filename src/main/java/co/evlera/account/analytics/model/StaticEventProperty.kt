/*
 * Keeps one process-wide map of device, OS, app and SDK values, which is filled when the object is
 * first used. The setters add or replace the network, service user and device id entries. Callers
 * read a copy through toMap, so later setter calls do not change maps already handed out.
 */
package co.evlera.account.analytics.model

import android.os.Build
import co.evlera.account.AppInfo
import co.evlera.account.defines.SupportLanguage
import java.util.Locale

internal object StaticEventProperty {

    // device and app values; network and user entries are added later
    private val commonProperties = mutableMapOf(
        Value.DEVICE_TYPE to Value.DEVICE_TYPE_DATA,
        Value.DEVICE_MODEL to Build.MODEL,
        Value.DEVICE_MANUFACTURER to Build.MANUFACTURER,
        Value.DEVICE_LANGUAGE to SupportLanguage.from(Locale.getDefault()).code,
        Value.OS_NAME to Value.OS_NAME_DATA,
        Value.OS_VERSION to Build.VERSION.RELEASE,
        Value.APP_VERSION to AppInfo.appVersion,
        Value.SDK_VERSION to "4.3.3"
    )

    /**
     * A null argument stores an empty string, so the key is present after the first call, and each
     * later call replaces the earlier value.
     */
    fun setNetwork(networkType: String? = null, networkOperator: String? = null) {
        commonProperties[Value.NETWORK_TYPE] = networkType ?: ""
        commonProperties[Value.NETWORK_OPERATOR] = networkOperator ?: ""
    }

    fun setServiceUserId(serviceUserId: String? = null) {
        commonProperties[Value.SERVICE_USER_ID] = serviceUserId ?: ""
    }

    fun setUserDeviceId(userDeviceId: String? = null) {
        commonProperties[Value.USER_DEVICE_ID] = userDeviceId ?: ""
    }

    fun toMap() = commonProperties.toMap()

    private object Value {
        const val DEVICE_TYPE = "device_type"
        const val DEVICE_MODEL = "device_model"
        const val DEVICE_MANUFACTURER = "device_manufacturer"
        const val DEVICE_LANGUAGE = "device_language"
        const val OS_NAME = "os_name"
        const val OS_VERSION = "os_version"
        const val APP_VERSION = "app_version"
        const val SDK_VERSION = "sdk_version"
        const val NETWORK_TYPE = "network_type"
        const val NETWORK_OPERATOR = "network_operator"
        const val SERVICE_USER_ID = "service_user_id"
        const val USER_DEVICE_ID = "user_device_id"

        // constant data values
        const val DEVICE_TYPE_DATA = "Mobile App"
        const val OS_NAME_DATA = "Android"
    }
}
