/*
 * observe stores the channel in the shared channelId field and polls it on the IO dispatcher.
 * fetch posts to whatever channel observe stored last, and clear forgets that channel and posts a
 * leave. Every call goes through request, which builds the URL from AppConfig.baseUrl and runs the
 * call synchronously on the injected Call.Factory. It then unwraps the response envelope into a
 * Result. Order matters: fetch returns an error until a collector has started observe.
 */
package app.data.source

import age.verification.BadRequest
import age.verification.ErrorMarker
import age.verification.NetworkError
import age.verification.Result
import age.verification.ThrowableUtils
import age.verification.map
import app.model.ChatEvent
import app.model.LiveChatMessage2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import config.AppConfig
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * [RemoteDataSource] over the backend's live-chat endpoints, with the app's signed-in HTTP client:
 * `GET api/v1/live-chat/{channel}/messages[?after=time]` (the history, then what came after the
 * newest message seen, asked every [POLL_MILLIS]), `POST …/messages` (send), `POST …/leave`.
 */
@Singleton
class RemoteDataSourceImpl @Inject constructor(
    @Named("zenvarex") private val callFactory: Call.Factory,
    private val gson: Gson,
) : RemoteDataSource {

    /** The channel that [observe] joined last; [fetch] sends there. */
    @Volatile
    private var channelId: String? = null

    /**
     * A TypeToken keeps the element type of the list, so Gson builds LiveChatMessage2 objects, not
     * maps.
     */
    private val messageList = object : TypeToken<List<LiveChatMessage2>>() {}.type

    override suspend fun fetch(id: String): Result<LiveChatMessage2> = withContext(Dispatchers.IO) {
        // With no channel joined, this fails with ErrorMarker without touching the network.
        val channel = channelId ?: return@withContext Result.Error(ErrorMarker)
        request("api/v1/live-chat/$channel/messages", JsonObject().apply { addProperty("content", id) })
            .map { gson.fromJson(it, LiveChatMessage2::class.java) }
    }

    override fun observe(id: String): Flow<ChatEvent> = flow {
        // The flow is cold, so the channel is stored when collection starts, not when observe is
        // called.
        channelId = id
        var newest: Long? = null
        while (true) {
            // The first poll has no after parameter and returns the history. Each later poll asks
            // only for messages after the newest time seen.
            val path = "api/v1/live-chat/$id/messages" + (newest?.let { "?after=$it" } ?: "")
            when (val result = request(path, null).map { gson.fromJson<List<LiveChatMessage2>>(it, messageList) }) {
                is Result.Success -> {
                    // The first answer is the history and goes on even when empty; later ones only
                    // when something new came.
                    if (newest == null || result.value.isNotEmpty()) emit(ChatEvent.MessagesArrived(result.value))
                    // For example, a batch with times 100 and 250 makes the next path end in
                    // ?after=250. An empty batch keeps the previous value, and an empty history
                    // gives 0. A failed poll emits ConnectionFail and keeps newest unchanged.
                    newest = result.value.maxOfOrNull { it.getMessageTime() } ?: newest ?: 0L
                }
                is Result.Error -> emit(ChatEvent.ConnectionFail)
            }
            // The loop ends only when the collector cancels. delay is where that cancellation
            // lands between polls.
            delay(POLL_MILLIS)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * channelId is cleared only when it matches, so leaving an older channel leaves the current
     * one joined. The leave call's result is discarded.
     */
    override fun clear(id: String) {
        if (channelId == id) channelId = null
        request("api/v1/live-chat/$id/leave", JsonObject())
    }

    /** A GET (no [body]) or POST of JSON; answers the envelope's `data`. */
    private fun request(path: String, body: JsonObject?): Result<JsonElement> = try {
        // Paths are joined to baseUrl as they are, so baseUrl must end with a slash.
        val builder = Request.Builder().url(AppConfig.baseUrl + path)
        // Without a body the builder keeps its default method, GET.
        if (body != null) builder.post(gson.toJson(body).toRequestBody(JSON))
        // use closes the response, and so frees the connection, on every path, exceptions
        // included.
        callFactory.newCall(builder.build()).execute().use { response ->
            val json = response.body?.string()?.let { gson.fromJson(it, JsonObject::class.java) } ?: JsonObject()
            // A non-2xx status other than 401 becomes BadRequest. For example, a 500 without
            // errorCode or message gives BadRequest("http_500", "").
            when {
                response.isSuccessful -> Result.Success(json.get("data"))
                // 401 maps to the shared logout error rather than to BadRequest.
                response.code == 401 -> Result.Error(ThrowableUtils.logoutError)
                else -> Result.Error(BadRequest(json.get("errorCode")?.asString ?: "http_${response.code}", json.get("message")?.asString ?: ""))
            }
        }
    } catch (e: CancellationException) {
        // Rethrows cancellation so a cancelled coroutine is not reported as a failed request.
        throw e
    } catch (e: IOException) {
        // Socket, timeout and connection failures end up here.
        Result.Error(NetworkError(e))
    } catch (e: JsonParseException) {
        // A body that is not valid JSON becomes ErrorMarker. Other exceptions propagate to the
        // caller.
        Result.Error(ErrorMarker)
    }

    private companion object {
        /**
         * Sets the gap between the end of one poll and the start of the next.
         */
        const val POLL_MILLIS = 1000L
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
