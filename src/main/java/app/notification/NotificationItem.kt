/*
 * Models each kind of notification as one sealed hierarchy. Callers read id, title, silent,
 * content, deeplink and archived from the base type, and use an exhaustive when over the subtypes
 * to reach data specific to one kind. Each subtype forwards its own constructor values to the base
 * constructor, and extra fields such as eventType, seriesId or channelType stay on that subtype.
 * Every subtype is a data class or data object, so equals, hashCode and copy work from the
 * subtype's own constructor. The base properties are derived from those values, so copies keep
 * them consistent.
 */
package app.notification

import androidx.compose.runtime.Stable
import app.model.ChannelType

/**
 * Marked stable for Compose, and every property in the hierarchy is a read-only val.
 */
@Stable
sealed class NotificationItem(
    val id: String,
    val title: String,
    val silent: Boolean,
    val content: String,
    val deeplink: String,
    val archived: Boolean,
) {
    /**
     * Forwards cId as the base id; eventType is reachable only after narrowing to this subtype.
     */
    data class CalendarEvent(
        val cId: String,
        val eventType: EventType,
        private val cIsSilent: Boolean,
        private val cTitle: String,
        private val cContent: String,
        private val cDeeplink: String,
        private val cIsArchived: Boolean
    ) : NotificationItem(
        id = cId,
        title = cTitle,
        silent = cIsSilent,
        content = cContent,
        deeplink = cDeeplink,
        archived = cIsArchived,
    )

    /**
     * The base id is episodeId, and seriesId is kept only here, so two episodes of one series
     * still have different ids.
     */
    data class Podcast(
        val episodeId: String,
        val seriesId: String,
        private val cIsSilent: Boolean,
        private val cTitle: String,
        private val cContent: String,
        private val cDeeplink: String,
        private val cIsArchived: Boolean
    ) : NotificationItem(
        id = episodeId,
        title = cTitle,
        content = cContent,
        silent = cIsSilent,
        deeplink = cDeeplink,
        archived = cIsArchived,
    )

    /**
     * silent is fixed to false and id and deeplink are constants, so only title, content and
     * archived vary; isAppBackground does not feed any base field.
     */
    data class SystemLogin(
        val isAppBackground: Boolean,
        private val cTitle: String,
        private val cContent: String,
        private val cIsArchived: Boolean
    ) : NotificationItem(
        id = "",
        title = cTitle,
        silent = false,
        content = cContent,
        deeplink =  "",
        archived = cIsArchived,
    )

    /**
     * A single shared instance whose base values are all constants, so it carries no
     * per-notification data.
     */
    data object Subscription : NotificationItem(
        id = "",
        title = "",
        silent = false,
        content = "",
        deeplink = "",
        archived = false,
    )

    /**
     * Passes every base field through from its parameters except id, which is a constant.
     */
    data class Others(
        private val cIsSilent: Boolean,
        private val cTitle: String,
        private val cContent: String,
        private val cDeeplink: String,
        val cIsArchived: Boolean
    ) : NotificationItem(
        id = "",
        title = cTitle,
        silent = cIsSilent,
        content = cContent,
        deeplink =  cDeeplink,
        archived = cIsArchived,
    )

    /**
     * artistName and thumbnailUrl are extra display data that the base type does not expose.
     */
    data class Call(
        val cId: String,
        val artistName: String,
        val thumbnailUrl: String,
        val cIsSilent: Boolean,
        private val cTitle: String,
        private val cContent: String,
        val cDeeplink: String,
        val cIsArchived: Boolean
    ) : NotificationItem(
        id = cId,
        title = cTitle,
        silent = cIsSilent,
        content = cContent,
        deeplink =  cDeeplink,
        archived = cIsArchived,
    )

    data class Album(
        val cId: String,
        private val cTitle: String,
        val cIsSilent: Boolean,
        val cContent: String,
        val cDeeplink: String,
        val cIsArchived: Boolean
    ) : NotificationItem(
        id = cId,
        title = cTitle,
        silent = cIsSilent,
        content = cContent,
        deeplink = cDeeplink,
        archived = cIsArchived,
    )

    /**
     * channelType is the only field beyond the base ones.
     */
    data class ChatChannel(
        val cId: String,
        val channelType: ChannelType,
        private val cIsSilent: Boolean,
        private val cTitle: String,
        private val cContent: String,
        private val cDeeplink: String,
        private val cIsArchived: Boolean
    ) : NotificationItem(
        id = cId,
        title = cTitle,
        silent = cIsSilent,
        content = cContent,
        deeplink =  cDeeplink,
        archived = cIsArchived,
    )

    /**
     * parentId is stored beside cId, but only cId becomes the base id.
     */
    data class CalendarCommentReply(
        val cId: String,
        val parentId: String,
        private val cIsSilent: Boolean,
        private val cTitle: String,
        private val cContent: String,
        val cDeeplink: String,
        val cIsArchived: Boolean
    ) : NotificationItem(
        id = cId,
        title = cTitle,
        silent = cIsSilent,
        content = cContent,
        deeplink = cDeeplink,
        archived = cIsArchived,
    )
}
