/*
 * Gson model of a logged action: log time, page id and action id, each under its snake_case key.
 */
package analytics2

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName(value = "log_time") val logTime: String,
    @SerializedName(value = "page_id") val pageId: String,
    @SerializedName(value = "action_id") val actionId: String,
)
