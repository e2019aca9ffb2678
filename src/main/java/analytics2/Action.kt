package analytics2

import com.google.gson.annotations.SerializedName as c_2

/**
 * logTime is a plain String, with no time format checked here.
 */
data class Action(
    @c_2(value = "log_time") val logTime: String,
    @c_2(value = "page_id") val pageId: String,
    @c_2(value = "action_id") val actionId: String,
)
