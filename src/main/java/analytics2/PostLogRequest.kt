package analytics2

import com.google.gson.annotations.SerializedName as c_2

/**
 * biz holds free-form string pairs; client and action are required.
 */
data class PostLogRequest(
    @c_2(value = "client") val client: Client,
    @c_2(value = "action") val action: Action,
    @c_2(value = "biz") val biz: Map<String, String>,
)
