package app.model

/** Whether a call's recording is published. */
enum class PublishStatus(val value: String) {
    PUBLISH("PUBLISH"), UNPUBLISH("UNPUBLISH"), UNKNOWN("UNKNOWN");

    companion object {
        fun fromValue(value: String?): PublishStatus = entries.firstOrNull { it.value.equals(value, true) } ?: UNKNOWN
    }
}
