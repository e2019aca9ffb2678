/*
 * Gson model of the client that sends a log: app version and language, device model, language,
 * manufacturer and type, OS name and version, network operator and type, and three user
 * identifiers. Each property is written under the snake_case name in its SerializedName
 * annotation, so renaming a Kotlin property leaves the JSON unchanged.
 */
package analytics2

import com.google.gson.annotations.SerializedName

data class Client(
    @SerializedName(value = "app_version") val appVersion: String,
    @SerializedName(value = "app_language") val appLanguage: String,
    @SerializedName(value = "device_model") val deviceModel: String,
    @SerializedName(value = "device_language") val deviceLanguage: String,
    @SerializedName(value = "device_manufacturer") val deviceManufacturer: String,
    @SerializedName(value = "device_type") val deviceType: String,
    @SerializedName(value = "os_name") val osName: String,
    @SerializedName(value = "os_version") val osVersion: String,
    @SerializedName(value = "network_operator") val networkOperator: String,
    @SerializedName(value = "network_type") val networkType: String,
    @SerializedName(value = "service_user_id") val serviceUserId: String,
    @SerializedName(value = "user_device_id") val userDeviceId: String,
    @SerializedName(value = "user_id") val userId: String,
)
