package analytics2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is a required non-null String, so a value must be passed even when unknown. The
 * annotation values mirror the property names in snake_case.
 */
data class Client(
    @c_2(value = "app_version") val appVersion: String,
    @c_2(value = "app_language") val appLanguage: String,
    @c_2(value = "device_model") val deviceModel: String,
    @c_2(value = "device_language") val deviceLanguage: String,
    @c_2(value = "device_manufacturer") val deviceManufacturer: String,
    @c_2(value = "device_type") val deviceType: String,
    @c_2(value = "os_name") val osName: String,
    @c_2(value = "os_version") val osVersion: String,
    @c_2(value = "network_operator") val networkOperator: String,
    @c_2(value = "network_type") val networkType: String,
    @c_2(value = "service_user_id") val serviceUserId: String,
    @c_2(value = "user_device_id") val userDeviceId: String,
    @c_2(value = "user_id") val userId: String,
)
