package app.model

/** The user's notification settings, one flag per kind of notice. */
data class UserSettings(
    val newMedia: Boolean,
    val newNotice: Boolean,
    val officialSchedule: Boolean,
    val artistSchedule: Boolean,
    val privateMessage: Boolean,
    val comment: Boolean,
    val reComment: Boolean,
    val newLive: Boolean,
)
