/*
 * Top-level Gson log body, nesting client and action and adding a free-form "biz" string map.
 */
package analytics2

import com.google.gson.annotations.SerializedName

data class PostLogRequest(
    @SerializedName(value = "client") val client: Client,
    @SerializedName(value = "action") val action: Action,
    @SerializedName(value = "biz") val biz: Map<String, String>,
)
