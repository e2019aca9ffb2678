/*
 * Batches QoE log records and posts them as JSON to the URL of their policy, and keeps batches
 * that fail to send in the cache folder to send again later. enqueue adds a (url, JSON) pair to
 * logQueue under lock and then emits a signal on queueSubject. prepareQueue subscribes to that
 * subject once, and each signal that comes through the subscription either runs flush or re-emits
 * while a flush is already marked running. flush first resends up to five saved files and then
 * drains the queue, posting one array per URL and saving the body whenever the post fails. Each
 * post runs on the executor and is awaited for at most TIMEOUT_MILLIS.
 */
package com.naver.prismplayer.analytics.qoe

import Jk.b_2
import Kk.e_2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.addPop
import com.naver.prismplayer.api.serializer.GsonPointer
import com.naver.prismplayer.api.toJsonObject
import com.naver.prismplayer.api.toJsonPrimitive
import com.naver.prismplayer.api.toJsonString
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import l.n0_2
import app.logging.nelo2.Logger
import nk.g_2
import org.json.JSONObject
import util.readString

internal object QoeSender {
    /**
     * Serves as the connect timeout, the read timeout and the Future.get wait, so a single attempt
     * can block for about five seconds.
     */
    private const val TIMEOUT_MILLIS = 5000

    private val cacheDir by lazy(CacheDirProvider)
    private val executor by lazy(ExecutorProvider)

    private val queueSubject = e_2.create<Any>()
    /**
     * compareAndSet on this flag makes sure the queue subscription is created only once, even when
     * enqueue is called from several threads.
     */
    private val prepared = AtomicBoolean(false)
    private val logQueue = CopyOnWriteArrayList<Pair<String, JsonObject>>()
    /**
     * Guards the add in enqueue and the copy-then-clear in flush together, so no record can be
     * added between the copy and the clear and then lost.
     */
    private val lock = Any()

    private fun toSimpleString(data: LogData) =
        "#${data.logInfo.logOrder}(${data.mediaInfo.mediaType}.${data.logInfo.mediaLogOrder})"

    /**
     * Read by the queue subscriber to decide whether a new signal should run flush now or be
     * re-emitted for later.
     */
    private val flushInProgress = AtomicBoolean(false)

    private fun flush() {
        // Set before the saved files are resent, so signals that arrive during that slow phase are
        // re-emitted instead of starting a second flush.
        flushInProgress.set(true)

        flushFailedLogs()

        val list = synchronized(lock) {
            val list = logQueue.toList()
            logQueue.clear()
            list
        }

        // Groups the records by URL and keeps their enqueue order within each group; records for
        // A, B, A become two posts, A with two items and B with one.
        val map = mutableMapOf<String, MutableList<Pair<String, JsonObject>>>()
        list.forEach {
            map.getOrPut(it.first, { mutableListOf() }).add(it)
        }
        map.forEach { (url, list) ->
            val array = JsonArray().apply {
                list.forEach {
                    add(it.second)
                }
            }

            if (array.size() > 0) {
                if (QoeAnalytics.DEBUG) {
                    Logger.debug("QoE", "send: ${array.joinToString(", ", "[", "]", transform = LogSummaryFormatter)}")
                }
                val str = logJsonObjectOf(logDataList = array).toJsonString()
                // A fresh batch gets a retryCount of 1, which allows two attempts; saved files get
                // a single attempt each.
                val r = post(url, str, 1)
                if (!r) {
                    // The exact posted body is kept as a timestamped .qoe file, so the next flush
                    // can resend it unchanged.
                    saveFailedLog(url, str)
                }
            }
        }

        flushInProgress.set(false)
    }

    private fun flushFailedLogs() {
        val now = System.currentTimeMillis()
        runCatching {
            // Keep only saved logs named by their timestamp and younger than three hours
            cacheDir.listFiles()?.run {
                forEach {
                    // For a file named "5000.qoe" this yields 5000; a name that is not numeric
                    // gives null and the file is deleted.
                    val timestamp = it.name.substringBeforeLast('.').toLongOrNull()
                    // Three hours is 10,800,000 ms, so a file stamped 5000 is removed once now
                    // passes 10,805,000.
                    if (timestamp == null || it.name.endsWith(".qoe").not() || now - timestamp > TimeUnit.HOURS.toMillis(3)) {
                        it.delete()
                    }
                }
            }

            // The folder is listed again after the cleanup, and at most five files are tried per
            // flush, so a larger backlog drains over several flushes.
            cacheDir.listFiles()?.filter { it.name.endsWith(".qoe") }?.sortedBy { it.name }?.take(5)?.forEach {
                if (QoeAnalytics.DEBUG) {
                    Logger.debug("QoE", "flush: ${it.name}...")
                }
                // A parse error, a read error or a missing key counts as a failed send, and the
                // file stays until it succeeds or ages out.
                val r = runCatching {
                    val json = JSONObject(FileInputStream(it).readString())
                    post(json.getString("url"), json.getString("data"), 0)
                }.getOrDefault(false)
                if (r) {
                    if (QoeAnalytics.DEBUG) {
                        Logger.info("QoE", "flush: ${it.name}...success")
                    }
                    it.delete()
                } else {
                    if (QoeAnalytics.DEBUG) {
                        Logger.warn("QoE", "flush: ${it.name}...fail!")
                    }
                }
            }
        }
    }

    // Tries up to retryCount + 1 times; a timeout or error ends the attempts
    private fun post(url: String, str: String, retryCount: Int): Boolean {
        // With retryCount 1, a false result followed by true gives true, and two false results
        // give false.
        repeat(retryCount + 1) {
            val task = post(url, str)
            try {
                val r = task.get(TIMEOUT_MILLIS.toLong(), TimeUnit.MILLISECONDS)
                if (r) {
                    return true
                }
            } catch (e: Exception) {
                // Cancelling with interruption stops a hung request from holding a pool thread
                // after the wait has timed out.
                task.cancel(true)
                return false
            }
        }
        return false
    }

    private fun prepareQueue() {
        if (prepared.compareAndSet(false, true)) {
            queueSubject
                .t1(25, TimeUnit.MILLISECONDS, b_2.d())
                .F5(g_2 {
                    // Re-emitting sends the request through the subscription again instead of
                    // running flush concurrently, so the records stay queued until a later signal
                    // finds no flush running.
                    if (flushInProgress.get()) {
                        queueSubject.onNext("flush")
                    } else {
                        flush()
                    }
                }, SendErrorLogger)
        }
    }

    @n0_2
    internal fun aggregation(
        data: LogData,
        userData: Map<String, Any?>? = null,
        aliasMap: Map<String, String>? = null
    ): JsonObject {
        val json = data.toJsonObject()

        // Each user value is written into the record's JSON at the path that GsonPointer builds
        // from the key and aliasMap.
        if (userData != null && userData.isNotEmpty()) {
            for ((key, value) in userData) {
                // Empty keys are skipped, and a value whose toJsonPrimitive is null is not
                // written.
                if (key.isNotEmpty()) {
                    val r = runCatching {
                        val key = GsonPointer(key, aliasMap)
                        value.toJsonPrimitive()?.let {
                            key.set(json, it)
                        }
                    }
                    // A failure on one key is only logged; the remaining keys are still applied.
                    r.exceptionOrNull()?.run {
                        Logger.warn("QoE", "aggregate userData failed! e=$this")
                    }
                }
            }
        }

        return json
    }

    fun enqueue(policy: StatPolicy, data: LogData, userData: QoeUserData?) {
        // Runs before the first signal, so the subscription exists when queueSubject.onNext fires
        // below.
        prepareQueue()
        if (QoeAnalytics.DEBUG) {
            Logger.debug("QoE", "enqueue ${toSimpleString(data)} /${policy.type} ${policy.url}")
            data.print()
            Logger.debug("QoE", "enqueue userData=$userData")
        }
        synchronized(lock) {
            logQueue.add(
                policy.url to aggregation(
                    data,
                    userData?.userData,
                    userData?.aliasMap
                )
            )
        }
        // Emitted after the record is queued, so the flush this signal triggers can see it.
        queueSubject.onNext("enqueue")
    }

    fun clearFailedLogs() {
        runCatching {
            // Deletes every file in the folder, including files that are not .qoe, and swallows
            // any error.
            cacheDir.listFiles()?.run {
                forEach {
                    it.delete()
                }
            }
        }
    }

    /**
     * Only an HTTP 200 counts as success; any other code, such as 204, and any thrown error yield
     * false.
     */
    private fun post(url: String, str: String): Future<Boolean> {
        return executor.submit(Callable {
            val r = runCatching {
                with(Http) {
                    url.addPop()
                        .post(
                            header = headers(contentType = "application/json;charset=UTF-8"),
                            body = str,
                            tag = "QoE",
                            connectTimeout = TIMEOUT_MILLIS,
                            readTimeout = TIMEOUT_MILLIS
                        )
                        .execute()
                        .run {
                            responseCode == 200
                        }
                }
            }.getOrDefault(false)
            r
        })
    }

    internal fun printSimpleLogData(it: JsonObject) =
        "#${it.getAsJsonObject("li")?.m0("lo")}(${it.getAsJsonObject("mi")?.m0("mt")}.${it.getAsJsonObject("li").m0("mlo")})"

    private fun saveFailedLog(url: String, str: String) {
        // The current millisecond becomes the file name, which is the timestamp flushFailedLogs
        // parses to decide its age and order.
        val name = "${System.currentTimeMillis()}.qoe"
        if (QoeAnalytics.DEBUG) {
            Logger.debug("QoE", "saveFailedLog...`$name`, $url")
        }
        runCatching {
            val obj = JSONObject()
            // The keys url and data match the ones flushFailedLogs reads back.
            obj.put("url", url).put("data", str)
            // A failed write is swallowed, and that batch is then dropped.
            FileWriter(File(cacheDir, name)).apply {
                write(obj.toString())
                close()
            }
        }
    }
}
