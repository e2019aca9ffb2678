/*
 * Turns incoming push message data maps into typed NotificationItem values and routes each one
 * either to the system tray or to in-app subscribers. onMessage reads the raw fields, resolves the
 * title and body against the app's chosen locale, and parses the JSON payload by notification
 * type; dispatchNotification then picks a handler for each item type. A process lifecycle observer
 * keeps the isInBackground flag that most handlers check: in the background, items become system
 * notifications, and in the foreground they are emitted on notificationEvents. The notification
 * channel is set up once, at construction, and refreshed tokens are passed on for registration.
 */
package app.push.notification

import age.verification.Result
import android.Manifest
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.util.Log
import app.config.usecase.GetAppLanguageLocaleUseCase
import app.config.usecase.IsDeviceReadyUseCase
import app.config.usecase.RegisterFirebaseTokenUseCase
import app.model.ChannelType
import app.notification.EventType
import app.notification.NotificationItem
import app.notification.ZenvarexMessageHandler
import app.profile.GetUserProfileUseCase
import app.resources.R as AppResources
import app.usecase.NoParams
import auth.LogoutUseCase
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import live.usecase.GetLiveDetailUseCase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Singleton
internal class PushManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val registerFirebaseTokenUseCase: RegisterFirebaseTokenUseCase,
    private val getNotificationStatusUseCase: IsDeviceReadyUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val getAppLanguageLocaleUseCase: GetAppLanguageLocaleUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val getCallDetailUseCase: GetLiveDetailUseCase
) : ZenvarexMessageHandler, LifecycleEventObserver {

    /**
     * Starts as true, so a message that arrives before the first process ON_RESUME is treated as a
     * background message. It is written only by onStateChanged.
     */
    private var isInBackground: Boolean = true

    /**
     * This shared flow has no replay or buffer, so emit suspends until every current collector has
     * taken the item. When nothing is collecting, the item is dropped, so in-app consumers see
     * only events that arrive while they are subscribed.
     */
    override val notificationEvents = MutableSharedFlow<NotificationItem>()

    /**
     * Registering with the process-wide lifecycle, rather than an activity's, makes the background
     * flag follow the whole app. Creating the channel here guarantees it exists before
     * showNotification first posts to NEW_CHANNEL_ID.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        createNotificationChannel()
    }

    /**
     * Logs the user out before anything else, then posts a tray notice only when the app is in the
     * background and the message is not silent. Unlike the other handlers, it emits the item to
     * subscribers in every case, so the UI can react to the logout even while it is in the
     * foreground.
     */
    private suspend fun handleSystemLoginNoti(pNotification: NotificationItem.SystemLogin, isSilent: Boolean) {
        logoutUseCase(NoParams)
        if (isInBackground && !isSilent) {
            showNotification(pNotification)
        }
        notificationEvents.emit(pNotification)
    }

    /**
     * Builds the NotificationItem subtype from the type string, reading its IDs from the payload
     * JSON. Missing IDs become empty strings through getStringField.
     */
    private fun parseData(
        type: String,
        payload: String,
        title: String,
        content: String,
        deepLink: String,
        isSilent: Boolean
    ): NotificationItem {
        // An empty or malformed payload throws here. The item then falls back to Others, whatever
        // the type was, so even a known type like LIVE_START or the new-device login goes through
        // the default handler.
        val json = try {
            JSONObject(payload)
        } catch (e: JSONException) {
            Log.e(TAG, "parseData ${e.message ?: ""}")
            null
        }

        if (json == null) {
            return NotificationItem.Others(isSilent, title, content, deepLink, false)
        }

        return when (type) {
            TYPE_LIVE_START -> {
                NotificationItem.Call(
                    getStringField(json, LIVE_ID_KEY),
                    getStringField(json, TITLE_KEY),
                    getStringField(json, AVATAR_THUMBNAIL_KEY),
                    isSilent,
                    title,
                    content,
                    deepLink,
                    true
                )
            }

            // These five calendar types share a single item class and differ only by EventType.
            // The inner else branch cannot be reached, because the outer branch accepts only these
            // five strings.
            TYPE_UPCOMING_CALENDAR_EVENT,
            TYPE_CANCELLED_CALENDAR_EVENT,
            TYPE_NEW_ARTIST_COMMENT_IN_CALENDAR_EVENT,
            TYPE_NEW_PUBLISHED_CALENDAR_EVENT,
            TYPE_MODIFIED_CALENDAR_EVENT -> {
                val eventType = when (type) {
                    TYPE_UPCOMING_CALENDAR_EVENT -> EventType.UPCOMING
                    TYPE_CANCELLED_CALENDAR_EVENT -> EventType.CANCEL
                    TYPE_NEW_ARTIST_COMMENT_IN_CALENDAR_EVENT -> EventType.ARTIST_COMMENT
                    TYPE_NEW_PUBLISHED_CALENDAR_EVENT -> EventType.RELEASE
                    TYPE_MODIFIED_CALENDAR_EVENT -> EventType.MODIFY
                    else -> EventType.UNKNOWN
                }

                NotificationItem.CalendarEvent(
                    getStringField(json, EVENT_ID_KEY),
                    eventType,
                    isSilent,
                    title,
                    content,
                    deepLink,
                    true
                )
            }

            TYPE_NEW_REPLY_COMMENT_IN_CALENDAR_EVENT -> {
                NotificationItem.CalendarCommentReply(
                    getStringField(json, COMMENT_ID_KEY),
                    getStringField(json, PARENT_ID_KEY),
                    isSilent,
                    title,
                    content,
                    deepLink,
                    true
                )
            }

            TYPE_NEW_PUBLISHED_PODCAST_EPISODE -> {
                NotificationItem.Podcast(
                    getStringField(json, ID_KEY),
                    getStringField(json, SERIES_ID_KEY),
                    isSilent,
                    title,
                    content,
                    deepLink,
                    true
                )
            }

            TYPE_NEW_CHAT_MESSAGE -> {
                NotificationItem.ChatChannel(
                    getStringField(json, CHANNEL_ID_KEY),
                    ChannelType.fromValue(getStringField(json, TYPE_KEY)),
                    isSilent,
                    title,
                    content,
                    deepLink,
                    false
                )
            }

            // All three subscription types collapse into the single Subscription object and carry
            // no title, content or deep link. Dispatch only refreshes the profile for them.
            TYPE_SUBSCRIPTION_START,
            TYPE_SUBSCRIPTION_RENEWED,
            TYPE_SUBSCRIPTION_EXPIRED -> {
                NotificationItem.Subscription
            }

            TYPE_NEW_PUBLISHED_ALBUM_MEDIA -> {
                NotificationItem.Album(
                    getStringField(json, ALBUM_ID_KEY),
                    title,
                    isSilent,
                    content,
                    deepLink,
                    true
                )
            }

            // The server-sent title and content are ignored for this type, and the text comes from
            // local string resources instead. The isInBackground value is read at parse time and
            // passed to the item.
            TYPE_NEW_DEVICE_LOGGED_IN_FAN_APP -> {
                NotificationItem.SystemLogin(
                    isInBackground,
                    context.getString(AppResources.string.new_device_login_title),
                    context.getString(AppResources.string.new_device_login_message),
                    false
                )
            }

            else -> NotificationItem.Others(isSilent, title, content, deepLink, false)
        }
    }

    /**
     * A missing key gives an empty string rather than an exception. Callers such as handleCallNoti
     * then treat that empty ID as unusable.
     */
    private fun getStringField(json: JSONObject, key: String): String {
        return if (json.has(key)) json.getString(key) else ""
    }

    private suspend fun emitNotification(item: NotificationItem) {
        notificationEvents.emit(item)
    }

    /**
     * Without the POST_NOTIFICATIONS permission, the item is silently dropped and is not emitted
     * elsewhere either.
     */
    private fun showNotification(item: NotificationItem) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val pendingIntent: PendingIntent? = createContentIntent(item.deeplink)
        val builder = NotificationCompat.Builder(context, NEW_CHANNEL_ID)
            .setSmallIcon(AppResources.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, AppResources.color.notification_accent))
            .setContentTitle(item.title)
            .setContentText(item.content)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            .build()
        // The ID is the current epoch milliseconds modulo 100000. For example, 1700000123456 gives
        // 23456. IDs therefore repeat every 100 seconds, and a later notification that lands on
        // the same ID replaces the earlier one.
        NotificationManagerCompat.from(context)
            .notify((Calendar.getInstance().timeInMillis % 100000).toInt(), builder)
    }

    /**
     * Any JSONException is passed up to resolveLocalizedMessage, which catches it and uses the
     * plain fallback text.
     */
    @Throws(JSONException::class)
    private fun parseStringArray(array: JSONArray): ArrayList<String> {
        val list = ArrayList<String>()
        for (i in 0 until array.length()) {
            list.add(array.getString(i))
        }
        return list
    }

    /**
     * Channels exist only from API 26 on; on older devices, the builder's priority and defaults
     * take their place. The old channel ID is deleted on every start, and the new one is created
     * only if it is missing, because a channel's importance and sound cannot be changed by the app
     * once the channel has been created.
     */
    private fun createNotificationChannel() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(CHANNEL_ID)
            if (notificationManager.getNotificationChannel(NEW_CHANNEL_ID) == null) {
                val channel = NotificationChannel(
                    NEW_CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableLights(true)
                    enableVibration(true)
                    setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * An empty deep link opens the app's launcher activity, while a non-empty one becomes an
     * ACTION_VIEW intent on that URI. The result is null only when the package has no launch
     * intent, and then the notification has no tap action.
     */
    private fun createContentIntent(deepLink: String): PendingIntent? {
        val intent = if (deepLink.isEmpty()) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            launchIntent?.let {
                Intent(context, Class.forName(it.component?.className ?: ""))
            }
        } else {
            val uri = deepLink.toUri()
            Intent(Intent.ACTION_VIEW, uri)
        }
        return intent?.let {
            // All notifications share request code 1, and FLAG_UPDATE_CURRENT refreshes the extras
            // of a matching pending intent. Intents with different deep-link URIs do not match, so
            // each keeps its own target.
            PendingIntent.getActivity(context, 1, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * This is the entry point for each received data message, and it runs on the caller's
     * coroutine. Every step below suspends in order: locale lookup, then parsing, then dispatch.
     */
    override suspend fun onMessage(data: Map<String, String>) {
        Log.d(TAG, "onMessage $data")
        val localeContext = getLocaleContext()

        val notificationType = data[NOTIFICATION_TYPE_KEY] ?: ""
        val payload = data[PAYLOAD_KEY] ?: ""
        val deepLink = data[DEEP_LINK_KEY] ?: ""
        // The message is silent if the silent field reads "true" (case-insensitively) or if the
        // device-ready use case returns false. Any other silent value, or a missing one, counts as
        // false.
        val isSilent = (data[SILENT_KEY]?.toBoolean() ?: false)
                || !getNotificationStatusUseCase(NoParams)

        val title = resolveLocalizedMessage(
            data, TITLE_LOC_KEY_KEY, TITLE_LOC_ARGS_KEY, data[TITLE_FIELD_KEY] ?: "", localeContext)
        val content = resolveLocalizedMessage(
            data, CONTENT_LOC_KEY_KEY, CONTENT_LOC_ARGS_KEY, data[CONTENT_KEY] ?: "", localeContext
        )

        // Dispatch works with the isSilent value computed here. Most handlers, however, read the
        // silent flag stored on the item itself.
        val notificationItem = parseData(notificationType, payload, title, content, deepLink, isSilent)
        dispatchNotification(notificationItem, isSilent)
    }

    /**
     * A blank key, or a key with no matching string resource, yields the server-provided fallback
     * text.
     */
    private fun resolveLocalizedText(key: String, fallback: String, args: List<String>, context: Context): String {
        return if (key.isNotEmpty()) {
            getLocalizedString(context, key, args).ifEmpty {
                fallback
            }
        } else fallback
    }

    /**
     * Only ON_RESUME and ON_PAUSE change the flag, so the app counts as foreground from its first
     * resumed activity until the process lifecycle pauses.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                isInBackground = false
            }
            Lifecycle.Event.ON_PAUSE -> {
                isInBackground = true
            }
            else -> {
                // Ignore
            }
        }
    }

    /**
     * The app-level AppCompat locale wins whenever one is set. Index 0 of an empty list is null,
     * and then the use case's locale is used instead.
     */
    private suspend fun getLocaleContext(): Context {
        val locale = getAppLanguageLocaleUseCase(NoParams)

        // The configuration is copied so that setting locales does not change the shared
        // application resources. The new context is used only to format localized strings.
        val config: Configuration = Configuration(context.resources.configuration)
        val currentLanguage = AppCompatDelegate.getApplicationLocales()[0] ?: locale
        config.setLocales(LocaleList(currentLanguage))
        return context.createConfigurationContext(config)
    }

    /**
     * The args field must hold a JSON array string, for example ["Anna","3"]. Each element is read
     * as a string and passed as a format argument to the resource named by the key field.
     */
    private fun resolveLocalizedMessage(
        data: Map<String, String>,
        keyField: String,
        argsField: String,
        fallback: String,
        context: Context
    ): String {
        return try {
            val opt = data[argsField] ?: ""
            val argsWrap: ArrayList<String> = parseStringArray(JSONArray(opt))

            val localResKey = data[keyField] ?: ""
            resolveLocalizedText(localResKey, fallback, argsWrap, context)
        } catch (e: JSONException) {
            Log.e(TAG, "JSONException ${e.message ?: ""}")
            fallback
        }
    }

    override suspend fun onTokenRefreshed(token: String) {
        registerFirebaseTokenUseCase(token)
    }

    /**
     * The resource ID is looked up through the application context's package, but the string is
     * formatted through the locale context, so the text comes out in the chosen language. An ID of
     * 0 means no such resource exists, and the empty result makes the caller use its fallback.
     */
    private fun getLocalizedString(context: Context, name: String, args: List<String>): String {
        val id =this.context.resources.getIdentifier(name, "string", this.context.packageName)
        if (id == 0) return ""
        return context.getString(id, *args.toTypedArray())
    }

    /**
     * The item is dropped when the live ID is not a number, when the detail lookup fails, or when
     * the live has already ended. In the foreground the item is emitted even if it is silent;
     * silence only stops the tray notice.
     */
    private suspend fun handleCallNoti(pNotification: NotificationItem.Call) {
        val liveId = pNotification.id.toLongOrNull() ?: return
        when (val resultLive = getCallDetailUseCase.execute(liveId)) {
            is Result.Success -> {
                if (!resultLive.value.isEnded) {
                    if (isInBackground) {
                        if (!pNotification.silent) {
                            showNotification(pNotification)
                        }
                    } else {
                        emitNotification(pNotification)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * A silent chat message is dropped completely, including the in-app emission.
     */
    private suspend fun handleChatNoti(pNotification: NotificationItem.ChatChannel) {
        if (pNotification.silent) return

        if (isInBackground) {
            showNotification(pNotification)
        } else {
            emitNotification(pNotification)
        }
    }

    /**
     * CalendarEvent, CalendarCommentReply, Album and Others items all go through
     * handleDefaultNoti.
     */
    private suspend fun dispatchNotification(pNotification: NotificationItem, isSilent: Boolean) {
        when (pNotification) {
            is NotificationItem.SystemLogin -> {
                handleSystemLoginNoti(pNotification, isSilent)
            }
            is NotificationItem.ChatChannel -> {
                handleChatNoti(pNotification)
            }
            is NotificationItem.Podcast -> {
                handlePodcastNoti(pNotification)
            }
            is NotificationItem.Subscription -> {
                getUserProfileUseCase(NoParams)
            }
            is NotificationItem.Call -> {
                handleCallNoti(pNotification)
            }
            else -> {
                handleDefaultNoti(pNotification)
            }
        }
    }

    /**
     * As with calls, silence here only stops the tray notice, and foreground podcast items are
     * still emitted.
     */
    private suspend fun handlePodcastNoti(pNotification: NotificationItem.Podcast) {
        if (isInBackground) {
            if (!pNotification.silent) {
                showNotification(pNotification)
            }
        } else {
            emitNotification(pNotification)
        }
    }

    /**
     * This uses the same rule as chat: a silent item is neither shown nor emitted.
     */
    private suspend fun handleDefaultNoti(pNotification: NotificationItem) {
        if (pNotification.silent) return

        if (isInBackground) {
            showNotification(pNotification)
        } else {
            emitNotification(pNotification)
        }
    }

    companion object {
        /**
         * These are key names read from the payload JSON.
         */
        const val NOTIFICATION_TYPE_KEY = "notificationType"
        const val ALBUM_ID_KEY = "albumId"
        const val TYPE_KEY = "type"
        const val EVENT_ID_KEY = "eventId"
        const val COMMENT_ID_KEY = "commentId"
        const val PARENT_ID_KEY = "parentId"
        const val ID_KEY = "id"
        const val SERIES_ID_KEY = "seriesId"
        /**
         * These values of the notificationType field select the branch in parseData.
         */
        const val TYPE_NEW_PUBLISHED_ALBUM_MEDIA = "NEW_PUBLISHED_ALBUM_MEDIA"
        const val TYPE_NEW_PUBLISHED_CALENDAR_EVENT = "NEW_PUBLISHED_CALENDAR_EVENT"
        const val TYPE_MODIFIED_CALENDAR_EVENT = "MODIFIED_CALENDAR_EVENT"
        const val TYPE_UPCOMING_CALENDAR_EVENT = "UPCOMING_CALENDAR_EVENT"
        const val CHANNEL_ID_KEY = "channelId"
        const val TYPE_CANCELLED_CALENDAR_EVENT = "CANCELLED_CALENDAR_EVENT"
        const val TYPE_NEW_ARTIST_COMMENT_IN_CALENDAR_EVENT = "NEW_ARTIST_COMMENT_IN_CALENDAR_EVENT"
        const val LIVE_ID_KEY = "liveId"
        const val TYPE_NEW_REPLY_COMMENT_IN_CALENDAR_EVENT = "NEW_REPLY_COMMENT_IN_CALENDAR_EVENT"
        const val TITLE_KEY = "title"
        const val TYPE_NEW_CHAT_MESSAGE = "NEW_CHAT_MESSAGE"
        const val AVATAR_THUMBNAIL_KEY = "avatarThumbnail"
        const val TYPE_LIVE_START = "LIVE_START"
        const val TYPE_SUBSCRIPTION_START = "SUBSCRIPTION_START"
        const val TYPE_SUBSCRIPTION_RENEWED = "SUBSCRIPTION_RENEWED"
        const val TYPE_SUBSCRIPTION_EXPIRED = "SUBSCRIPTION_EXPIRED"
        const val TYPE_NEW_DEVICE_LOGGED_IN_FAN_APP = "NEW_DEVICE_LOGGED_IN_FAN_APP"
        const val TYPE_NEW_PUBLISHED_PODCAST_EPISODE = "NEW_PUBLISHED_PODCAST_EPISODE"

        const val TAG = "PushManagerImpl"

        /**
         * CHANNEL_ID names the channel removed at startup, and NEW_CHANNEL_ID names the channel
         * actually used.
         */
        const val CHANNEL_ID = "zenvarex_notification_channel"
        const val NEW_CHANNEL_ID = "zenvarex_notification_new_channel"
        const val CHANNEL_NAME = "Zenvarex Notification"
        const val SILENT_KEY = "silent"
        const val PAYLOAD_KEY = "payload"
        const val BADGE_KEY = "badge"
        const val DEEP_LINK_KEY = "deepLink"
        const val TITLE_FIELD_KEY = "title"
        const val CONTENT_KEY = "content"

        /**
         * These keys name the string-resource key and its JSON array of format arguments for the
         * title and for the content.
         */
        const val TITLE_LOC_KEY_KEY = "titleLocKey"
        const val TITLE_LOC_ARGS_KEY = "titleLocArgs"
        const val CONTENT_LOC_KEY_KEY = "contentLocKey"
        const val CONTENT_LOC_ARGS_KEY = "contentLocArgs"

        const val NOTIFICATION_REQUEST_CODE = 1
    }
}
