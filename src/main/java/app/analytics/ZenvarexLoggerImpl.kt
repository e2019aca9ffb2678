/*
 * Sends each analytics event to two places at once: a log service, as a request built from device,
 * app and user details plus shared properties, and Firebase Analytics, as one fixed event name
 * with parameters. Construction reads the device model, OS level, locale and app version once. The
 * mutable fields and the EventLogger accessors hold network, subscription and identity values set
 * after that. Six of those fields copy every write into eventProperties, which createEventLog
 * merges into each server request. logEvent returns at once, and the sending runs in the injected
 * coroutine scope.
 */
package app.analytics

import age.verification.Utils
import analytics2.Action
import analytics2.Client
import analytics2.PostLogRequest
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.api.LogServiceApi as LogService
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every Firebase call uses this single event name. The page and action travel as the parameters
 * named below.
 */
const val EVENT_NAME = "analytic_event"
const val PARAM_PAGE_ID = "page_id"
const val PARAM_ACTION_ID = "action_id"
const val PARAM_IS_LOGIN = "is_login"
/**
 * This is the only shared key with no setter, so its value stays the constant userType.
 */
const val PARAM_USER_TYPE = "user_type"
const val PARAM_MEMBERSHIP_TYPE = "membership_type"
const val PARAM_IS_PUSH_ON = "is_push_on"
const val PARAM_IS_AD_PUSH_ON = "is_ad_push_on"
const val PARAM_SUBSCRIPTION_ID = "subscription_id"
const val PARAM_SUBSCRIPTION_STATUS = "subscription_status"

class ZenvarexLoggerImpl(
    context: Context,
    private val cLogServiceApi: LogService,
    private val coroutineScope: CoroutineScope,
    private val firebaseAnalytics: FirebaseAnalytics,
) : EventLogger {
    // App Info
    private val appType = "Mobile App"
    private val deviceModel = Build.MODEL
    private val deviceManufacturer = Build.MANUFACTURER
    private val systemLanguage = Locale.getDefault().language
    private val osName = "android"
    private val osVersion = "${Build.VERSION.SDK_INT}"
    /**
     * The context is used only here and is not kept.
     */
    private val appVersionName = Utils.getAppVersionName(context)
    private val userType = "fan"

    // The client's values, as the app learns them (see the EventLogger members below)
    var networkOperator: String = ""
    var networkType: String = ""
    /**
     * This starts as the device locale's language, which createEventLog also sends separately as
     * deviceLanguage.
     */
    var appLanguage: String = systemLanguage
    var serviceUserId: String = ""
    var userDeviceId: String = ""
    var clientUserId: String = ""
    var subscriptionPurchaseType: String = ""

    // Setting these also updates the properties attached to every event
    var isLogin: String = ""
        set(value) {
            // createEventLog reads the map, not the field. Writing the map entry is what makes the
            // new value reach later requests, and the field backs the getter.
            eventProperties[PARAM_IS_LOGIN] = value
            field = value
        }
    var membershipType: String = ""
        set(value) {
            eventProperties[PARAM_MEMBERSHIP_TYPE] = value
            field = value
        }
    var isPushOn: String = ""
        set(value) {
            eventProperties[PARAM_IS_PUSH_ON] = value
            field = value
        }
    var isAdPushOn: String = ""
        set(value) {
            eventProperties[PARAM_IS_AD_PUSH_ON] = value
            field = value
        }
    var subscriptionId: String = ""
        set(value) {
            eventProperties[PARAM_SUBSCRIPTION_ID] = value
            field = value
        }
    var subscriptionStatus: String = ""
        set(value) {
            eventProperties[PARAM_SUBSCRIPTION_STATUS] = value
            field = value
        }

    /**
     * At construction this takes the initial values: "fan" for the user type and "" for the rest.
     * Property initializers don't run the setters, so the setters update this map only after
     * construction.
     */
    private val eventProperties: MutableMap<String, String> = mutableMapOf(
        PARAM_IS_LOGIN to isLogin,
        PARAM_USER_TYPE to userType,
        PARAM_MEMBERSHIP_TYPE to membershipType,
        PARAM_IS_PUSH_ON to isPushOn,
        PARAM_IS_AD_PUSH_ON to isAdPushOn,
        PARAM_SUBSCRIPTION_ID to subscriptionId,
        PARAM_SUBSCRIPTION_STATUS to subscriptionStatus
    )

    override fun logEvent(pageId: String, actionId: String, bizProperties: Map<String, String>) {
        coroutineScope.launch {
            // The two child coroutines run independently. runCatching in each one means a failed
            // service call neither stops the Firebase log nor reaches the scope.
            launch {
                runCatching {
                    cLogServiceApi.sendLog(createEventLog(pageId, actionId, bizProperties))
                }
            }
            launch {
                runCatching {
                    val params = Bundle().apply {
                        putString(PARAM_PAGE_ID, pageId)
                        putString(PARAM_ACTION_ID, actionId)
                        // These are put after page_id and action_id, so an extra with either key
                        // replaces it. The shared eventProperties are not added here, so Firebase
                        // doesn't get them.
                        for ((key, value) in bizProperties) {
                            putString(key, value)
                        }
                    }
                    firebaseAnalytics.logEvent(EVENT_NAME, params)
                }
            }
        }
    }

    private fun createEventLog(
        pageId: String,
        actionId: String,
        extras: Map<String, String>
    ): PostLogRequest {
        // The current instant is expressed at a fixed +09:00 offset, giving text such as
        // "…T10:15:30+09:00".
        val time = with(ZonedDateTime.now(ZoneId.of("UTC+09:00"))) {
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(this)
        }
        // appVersion comes from appVersionValue, which setAppVersion can replace, so it isn't
        // always the installed version name.
        val client = Client(
            appVersion = appVersionValue,
            appLanguage = appLanguage,
            deviceModel = deviceModel,
            deviceLanguage = systemLanguage,
            deviceManufacturer = deviceManufacturer,
            deviceType = appType,
            osName = osName,
            osVersion = osVersion,
            networkOperator = networkOperator,
            networkType = networkType,
            serviceUserId = serviceUserId,
            userDeviceId = userDeviceId,
            userId = clientUserId,
        )
        val action = Action(
            logTime = time,
            pageId = pageId,
            actionId = actionId,
        )
        val extraInfo = extras.toMutableMap()
        // The shared properties are merged last, so they win on a shared key. For example, extras
        // {"is_login" to "x"} is sent with the current isLogin value instead of "x".
        extraInfo.putAll(eventProperties)

        return PostLogRequest(
            client = client,
            action = action,
            biz = extraInfo,
        )
    }

    // EventLogger's accessor names come from another version of the app; what each one carries is
    // what the app's own callers pass to it (UserSettingsRepositoryImpl: the network operator and
    // type, the subscription's purchase type, status and id; the profile: the user and device ids).
    private var sessionIdValue = ""
    /**
     * This starts as the version name read at construction, because it is declared after
     * appVersionName.
     */
    private var appVersionValue = appVersionName
    private var regionValue = ""
    private var countryValue = ""
    private var tokenValue = ""
    /**
     * This starts as "android". Like the session, region, country and token values, it is only
     * stored and returned and is not sent in any request.
     */
    private var platformValue = osName

    override fun setScreenName(name: String) { networkOperator = name }
    override fun getLocale(): String = networkType
    override fun setLocale(value: String) { networkType = value }
    override fun getUserAgent(): String = subscriptionPurchaseType
    override fun setUserAgent(value: String) { subscriptionPurchaseType = value }
    override fun getLanguage(): String = subscriptionStatus
    /**
     * This goes through the subscriptionStatus setter, so the value also lands in the biz map of
     * every later server log.
     */
    override fun setLanguage(value: String) { subscriptionStatus = value }
    override fun getTimezone(): String = subscriptionId
    /**
     * This likewise updates subscriptionId and its shared property.
     */
    override fun setTimezone(value: String) { subscriptionId = value }
    override fun getUserId(): String = clientUserId
    override fun setUserId(value: String) { clientUserId = value }
    override fun getDeviceId(): String = userDeviceId
    override fun setDeviceId(value: String) { userDeviceId = value }
    /**
     * This is read-only here, so serviceUserId changes only by assigning the public field.
     */
    override fun getName(): String = serviceUserId
    override fun getAppVersion(): String = appVersionValue
    override fun setAppVersion(value: String) { appVersionValue = value }
    override fun getSessionId(): String = sessionIdValue
    override fun setSessionId(value: String) { sessionIdValue = value }
    override fun getRegion(): String = regionValue
    override fun setRegion(value: String) { regionValue = value }
    override fun getCountry(): String = countryValue
    override fun setCountry(value: String) { countryValue = value }
    override fun getToken(): String = tokenValue
    override fun setToken(value: String) { tokenValue = value }
    override fun getPlatform(): String = platformValue
    override fun setPlatform(value: String) { platformValue = value }
}
