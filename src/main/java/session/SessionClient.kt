/*
 * Keeps one server-sent event stream open to a session host, posts request JSON over separate
 * HTTPS calls, and matches replies back to waiting callers by tid. Each request becomes a
 * Transaction in transactionQueue. While a stream exists, the request also gets an integer id in
 * pendingRequestIds and requestIdByTransaction, and a one-thread write executor posts it unless
 * that id was withdrawn first. Replies arrive either in the POST response body (RequestCallback)
 * or as stream events, which are handed to responseExecutor and routed by cmd to the queue or to
 * notificationSubject. Each time a stream opens, all queued transactions are sent again.
 */
package session

import common.Logger
import common.SdkInfo
import failure.SessionFailType
import handler.ApiResultHandler
import handler.NewConnectionJobProvider
import transaction.TransactionIdGenerator
import transaction.TransactionQueue
import Jk.b_2
import Kk.e_2
import Kk.i_2
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.naver.chatting.library.common.SCErrorCode
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChatMode
import com.naver.chatting.library.model.ConnectAuthType
import com.naver.chatting.library.model.LogData
import com.naver.chatting.library.model.Notification
import com.naver.chatting.library.model.NotificationBuilder
import com.naver.chatting.library.model.RequestData
import com.naver.chatting.library.model.RetryOptions
import com.naver.chatting.library.model.SessionApiResult
import com.naver.chatting.library.model.SessionFailException
import com.naver.chatting.library.model.SessionStatus
import com.naver.chatting.library.model.Transaction
import fk.B_2
import fk.D_2
import java.io.IOException
import java.net.InetAddress
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Comparator
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kk.c_2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.json.JSONException
import org.json.JSONObject

/**
 * 이벤트 연결, JSON 직렬화/역직렬화를 위한 클래스
 */
internal class SessionClient(
    private val chatMode: ChatMode,
    private val context: Context,
    private val newConnectionJobProvider: NewConnectionJobProvider,
    private val responseExecutor: ExecutorService,
    private val connectionApiResultHandler: ApiResultHandler
) {

    /**
     * Runs write jobs one at a time. createWriteExecutor replaces it and closeEventSource calls
     * shutdownNow on it, so jobs still queued at disconnect never run.
     */
    private lateinit var writeJobExecutor: ExecutorService

    /**
     * Holds transactions from enqueueTransaction until completeTransaction removes them or a reply
     * completes them; it is kept across reconnects so onOpen can resend its contents.
     */
    private val transactionQueue = TransactionQueue(Executors.newCachedThreadPool())

    /**
     * Source of the ids handed out by sendRequestJson; createWriteExecutor resets it to 1, so only
     * pendingRequestIds and the map tie an id to a live job.
     */
    private var nextRequestId = 0

    /**
     * Ids of write jobs not yet started. A job posts only if it can remove its own id here, so
     * removing the id earlier (completeTransaction, closeEventSource) cancels the post.
     */
    private val pendingRequestIds = TreeSet<Int>()

    /**
     * Maps a transactionId to the request id of its latest send, so a finished or cancelled
     * transaction can withdraw a write that is still waiting. Non-null keys use natural String
     * order.
     */
    private val requestIdByTransaction = TreeMap<String, Int>(Comparator { lhs, s2 ->
        compareNullableStrings(lhs, s2)
    })

    /**
     * Passed to newConnectionJobProvider.provide to build the join body on every connect and
     * reconnect.
     */
    private var connectAuthType: ConnectAuthType = ConnectAuthType.SEND

    private lateinit var channelKey: ChannelKey

    /**
     * Counts reconnect attempts since the last enable or successful open, and is compared with
     * retryOptions.retryCount in retryConnection.
     */
    private var retryCount: Int = 0

    /**
     * While false, retryConnection does nothing and dispatchJsonAsync drops received JSON.
     */
    private var virtualConnectionEnabled = false

    /**
     * Set as soon as the stream object is created, before onOpen. sendRequestJson throws without
     * it, and several methods skip work while it is null.
     */
    private var eventSource: EventSource? = null

    /**
     * Set by startPing and disposed by stopPing before a new schedule is built.
     */
    private var pingSubscription: c_2? = null

    /**
     * Set in onOpen from apiResultSubject. It is disposed when the next stream opens, when its own
     * timer fires, and in disableVirtualConnection.
     */
    private var serverPingTimeout: c_2? = null

    /**
     * Gives retryConnection both its sleep interval and its attempt limit.
     */
    private var retryOptions: RetryOptions = RetryOptions.DEFAULT

    /**
     * Receives ConnectSuccess from onReceiveJson.
     */
    val sessionStatusSubject: i_2<SessionStatus> = e_2.o8()

    /**
     * Receives each notification built by NotificationBuilder for cmd values above
     * PING_COMMAND_ID.
     */
    val notificationSubject: i_2<Notification> = e_2.o8()

    /**
     * Gets a Unit for every stream event, including events whose data is only "{}". These events
     * are what the onOpen timer watches.
     */
    private val apiResultSubject: i_2<Unit> = e_2.o8()

    /**
     * Runs at construction, so writeJobExecutor exists and nextRequestId is 1 before the first
     * send.
     */
    init {
        createWriteExecutor()
    }

    /**
     * Shared by the event stream, the pings and the request posts. The pool keeps at most one idle
     * connection, for 60 seconds.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .l0(false)
        .k(CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .j0(TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(1, 60, TimeUnit.SECONDS))
        .f()

    /**
     * 호스트
     */
    var host: String? = null

    /**
     * ip 주소
     */
    private var ipAddress: String? = null

    /**
     * 연결시
     */
    fun enableVirtualConnection() {
        // Holds the client lock so the flag, the executor swap and the new eventSource are set
        // together, relative to concurrent sends and retries.
        synchronized(this) {
            retryCount = 0
            virtualConnectionEnabled = true

            LOG.info("SessionClient, enableVirtualConnection")
            if (eventSource == null) {
                // The existing stream is reused, so calling this twice does not open a second
                // connection, replace the write executor or reset request ids.
                createWriteExecutor()
                // A fresh join body is built on each connect. Queued transactions are not sent
                // here but from onOpen, once the stream is up.
                connectEventSource(newConnectionJobProvider.provide(connectAuthType))
            }
        }
    }

    @Synchronized
    fun disableVirtualConnection() {
        // Clearing the flag first makes any later retryConnection call return without
        // reconnecting, including one from the stream listener after cancel.
        virtualConnectionEnabled = false
        // Disposing the quiet-period timer keeps it from calling retryConnection after shutdown.
        serverPingTimeout?.dispose()
        stopPing()
        LOG.info("SessionClient, disableVirtualConnection")
        eventSource?.let {
            closeEventSource()
        }
    }

    /**
     * Calling shutdown on the old executor still lets its queued jobs run. Each of those jobs
     * posts only if its id is still pending.
     */
    private fun createWriteExecutor() {
        if (this::writeJobExecutor.isInitialized) {
            writeJobExecutor.shutdown()
        }
        // One core thread, one maximum thread and an unbounded queue, so posts start strictly in
        // submission order and execute is never rejected while the executor is running.
        writeJobExecutor = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue())
        nextRequestId = 1
    }

    /**
     * session api 호출
     */
    fun requestApi(
        command: String,
        requestData: RequestData,
        requestJson: JSONObject,
        timeSeconds: Long
    ): B_2<SessionApiResult> {
        // Single attempt: maxAttempt 1 goes to the ApiResultHandler base of ApiResultObserver.
        return requestApiWithAttempts(
            command,
            requestData,
            requestJson,
            timeSeconds, 1
        )
    }

    /**
     * Returns B_2.r1 with a lambda that calls enqueueTransaction for the emitter it receives.
     * ApiResultObserver then delivers results and errors to the caller through that emitter.
     */
    fun requestApiWithAttempts(
        command: String,
        requestData: RequestData,
        requestJson: JSONObject,
        timeSeconds: Long,
        maxAttempt: Int
    ): B_2<SessionApiResult> {
        return B_2.r1 { emitter: D_2<SessionApiResult> ->
            enqueueTransaction(
                command,
                requestJson,
                timeSeconds,
                maxAttempt,
                requestData,
                emitter
            )
        }
    }

    /**
     * Builds the observer and a Transaction carrying a new tid, then queues it. It sends at once
     * only when a stream exists; otherwise the transaction waits until onOpen resends every queued
     * transaction.
     */
    private fun enqueueTransaction(
        command: String,
        requestJson: JSONObject,
        timeSeconds: Long,
        maxAttempt: Int,
        requestData: RequestData,
        emitter: D_2<SessionApiResult>
    ) {
        val observer = ApiResultObserver(
            maxAttempt,
            emitter,
            requestData,
            this@SessionClient
        )
        val transaction =
            TransactionFactory.createTransaction(command, requestJson, observer, timeSeconds)
        // The lambda given to emitter.c calls completeTransaction. That removes this transaction
        // from the queue and withdraws its write if the write has not started.
        emitter.c { completeTransaction(transaction) }
        transactionQueue.add(transaction)
        eventSource?.let {
            // The id is stored under the tid so that a later completion can find and withdraw the
            // pending write.
            val requestId = sendRequestJson(transaction.requestJson)
            requestIdByTransaction[transaction.transactionId] = requestId
        }
    }

    /**
     * ping 시작
     *
     * @param sessionId 세션 ID
     */
    fun startPing(sessionId: String?) {
        // Disposing the old schedule first means repeated calls replace the ping schedule instead
        // of adding one.
        stopPing()
        pingSubscription = B_2.f3(0, PING_INTERVAL_SECONDS.toLong(), TimeUnit.SECONDS, b_2.d())
            .h2 {
                // The flag is read without the lock, so this check returns even while
                // retryConnection sleeps holding it.
                isEnabledUnsynchronized() && eventSource != null
            }
            .x2 {
                LOG.info("SessionClient, send ping")
                val request = Request.Builder()
                    .B(TransactionFactory.getHttpsPrefix() + host + TransactionFactory.getPingPath() + sessionId)
                    .g()
                    .b()
                // ping 응답이 제한 시간 안에 오지 않으면 재연결
                B_2.P6(PING_RESPONSE_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
                    .J5(b_2.d())
                    .E5({ retryConnection() })
                    .also {
                        // The timeout result goes to PingCallback, which disposes it on any HTTP
                        // response. A failed call leaves the timeout in place.
                        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), PingCallback(it))
                    }

                fk.i_2 { observer -> observer.onComplete() }
            }
            .G0()
    }

    /**
     * 연결 중이면 data 전송
     *
     * @param data 전송할 data
     */
    @Synchronized
    fun sendDataIfConnected(data: JSONObject) {
        // Without a stream the data is dropped rather than queued, unlike requestApi. With a
        // stream it gets a tid and is posted, but no Transaction tracks it.
        if (eventSource != null) {
            TransactionIdGenerator.putTransactionId(data)
            sendRequestJson(data)
        }
    }

    fun setChannelKey(channelKey: ChannelKey) {
        this.channelKey = channelKey
    }

    /**
     * Takes effect on the next connect or reconnect, since provide is called on each one.
     */
    fun setConnectAuthType(connectAuthType: ConnectAuthType) {
        this.connectAuthType = connectAuthType
    }

    @Synchronized
    private fun dispatchJsonAsync(json: JSONObject) {
        // Parsing happens on the stream thread and handling on responseExecutor. The flag is
        // checked when the task runs, so tasks still waiting after disableVirtualConnection are
        // dropped.
        responseExecutor.execute {
            if (virtualConnectionEnabled) {
                onReceiveJson(json)
            }
        }
    }

    @Synchronized
    private fun completeTransaction(transaction: Transaction) {
        // If a reply has already removed the tid from the map, requestId is null and only the
        // queue removal happens.
        transactionQueue.remove(transaction)
        val requestId = requestIdByTransaction[transaction.transactionId]
        requestId?.let {
            requestIdByTransaction.remove(transaction.transactionId)
            // Pending ids are touched only while a stream exists, because closeEventSource already
            // cleared them.
            if (eventSource != null) {
                removePendingRequest(requestId)
            }
        }
    }

    @Synchronized
    private fun removePendingRequest(requestId: Int) {
        pendingRequestIds.remove(requestId)
    }

    /**
     * The pending check runs on the writer thread. For example, if ids 3 and 4 are queued and the
     * transaction for 4 completes first, 4 is removed and job 4 posts nothing.
     */
    private fun createWriteJob(requestId: Int, json: JSONObject?): Runnable {
        return Runnable {
            if (consumePendingRequest(requestId)) {
                try {
                    LOG.verbose("SessionClient, send request to $host : $json")
                    val request = Request.Builder()
                        .B(TransactionFactory.getHttpsPrefix() + host + TransactionFactory.getRequestPath())
                        .r(RequestBody.create(TransactionFactory.getJsonMediaType(), json.toString()))
                        .b()
                    // RequestCallback handles the reply. If building or enqueuing throws, the
                    // error is only logged and the transaction stays in transactionQueue.
                    FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), RequestCallback(this@SessionClient))
                } catch (e: Exception) {
                    LOG.error("SessionClient, write Exception", e)
                }
            }
        }
    }

    @Synchronized
    private fun sendRequestJson(json: JSONObject?): Int {
        // The id is taken before the stream check, so a NotConnectedException still uses one up.
        // Starting from 1, the first send gets 1 and the next gets 2.
        val requestId = nextRequestId++
        if (eventSource == null) {
            throw NotConnectedException()
        }
        pendingRequestIds.add(requestId)
        val writeJob = createWriteJob(requestId, json)
        writeJobExecutor.execute(writeJob)
        return requestId
    }

    @Synchronized
    private fun consumePendingRequest(requestId: Int): Boolean {
        // The test and the removal happen together under the lock, so a write job and
        // completeTransaction cannot both claim one added id.
        if (pendingRequestIds.contains(requestId)) {
            pendingRequestIds.remove(requestId)
            return true
        }
        return false
    }

    @Synchronized
    fun isVirtualConnectionEnabled(): Boolean {
        return virtualConnectionEnabled
    }

    @Synchronized
    fun isConnected(): Boolean {
        // True as soon as the stream object exists, which is before onOpen fires.
        return virtualConnectionEnabled && eventSource != null
    }

    fun isEnabledUnsynchronized(): Boolean {
        return virtualConnectionEnabled
    }

    @Synchronized
    private fun onReceiveJson(json: JSONObject) {
        try {
            LOG.verbose("SessionClient, onReceiveJson : $json")
            // A missing cmd or tid throws JSONException, which is logged below, and the message is
            // dropped.
            val cmd = json.get("cmd") as Int
            if (cmd == PING_COMMAND_ID) {
                LOG.info("server ping arrived!! bdy : $json")
                return
            }

            // 10100 is less than PING_COMMAND_ID (90000), so after this block it also takes the
            // reply branch below and its tid completes a transaction.
            if (cmd == 10100) {
                connectionApiResultHandler.handleResponse(json)
                sessionStatusSubject.onNext(SessionStatus.ConnectSuccess())
                LOG.info("SessionClient, connectSuccess : $cmd")
            }

            // cmd values below 90000 are replies matched by tid, and 90000 already returned above.
            // Anything higher, for example 90001, becomes a notification.
            if (cmd < PING_COMMAND_ID) {
                val transactionId = json.get("tid") as String
                LOG.verbose("SessionClient, REQ-RES Received [CommandId : $cmd]")
                transactionQueue.complete(transactionId, json)
                requestIdByTransaction.remove(transactionId)
            } else {
                LOG.verbose("SessionClient, NOTI Received [CommandId : $cmd]")
                val notification = NotificationBuilder.valueOf(cmd, json, chatMode)
                notificationSubject.onNext(notification)
            }
        } catch (exception: JSONException) {
            LOG.error("SessionClient, Response Json Error : $exception, data : $json")
        }
    }

    @Synchronized
    private fun requeueTransactions() {
        // Called from onOpen. After prepareResend, every transaction still queued gets a new
        // request id and write job on the new stream, replacing its old map entry.
        transactionQueue.prepareResend()
        reenqueueAllTransactions()
    }

    private fun reenqueueAllTransactions() {
        transactionQueue.getAll().forEach { transaction ->
            val requestId = sendRequestJson(transaction.requestJson)
            requestIdByTransaction[transaction.transactionId] = requestId
        }
    }

    @Synchronized
    private fun closeEventSource() {
        // Pending ids are cleared before shutdownNow, so a job already running finds its id gone.
        // Because eventSource becomes null, the next enableVirtualConnection creates a fresh
        // executor.
        if (eventSource != null) {
            pendingRequestIds.clear()
            writeJobExecutor.shutdownNow()
            eventSource?.cancel()
            eventSource = null
            LOG.debug("SessionClient, Disconnected")
        }
    }

    @Synchronized
    private fun connectEventSource(jsonBody: JSONObject?) {
        // The join body is serialized, UTF-8 encoded and Base64-encoded into the c query
        // parameter. A null jsonBody becomes the text "null".
        val body = jsonBody.toString()
        val charset = Charset.forName("UTF-8")
        val data = body.toByteArray(charset)
        val base64 = Base64.encodeToString(data, Base64.DEFAULT)
        LOG.debug("SessionClient, join to : $host")

        val request = Request.Builder()
            .B(TransactionFactory.getHttpsPrefix() + host + TransactionFactory.getEventsPath() + base64)
            .g()
            .b()
        // The stream is stored before it opens. Each listener method is @Synchronized on this
        // anonymous listener, not on SessionClient, so the client lock is taken only by the
        // methods it calls.
        eventSource = EventSources.createFactory(httpClient).newEventSource(request, object : EventSourceListener() {
            @Synchronized
            override fun onClosed(eventSource: EventSource) {
                super.onClosed(eventSource)
                LOG.debug("SessionClient, ----closed----")
                // A stream the server ends counts as a retry, subject to the enable flag.
                retryConnection()
            }

            @Synchronized
            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                super.onEvent(eventSource, id, type, data)
                // Signalled before the empty-payload check, so "{}" events still count as server
                // activity.
                apiResultSubject.onNext(Unit)
                if ("{}" == data) {
                    return
                }
                try {
                    try {
                        val requestJson = JSONObject(data)
                        LOG.verbose("SessionClient, receive : $requestJson")
                        dispatchJsonAsync(requestJson)
                    } catch (jsonException: JSONException) {
                        LOG.error("SessionClient, ReaderThread json problem", jsonException)
                    }
                } catch (exception: Exception) {
                    LOG.error("SessionClient, ${exception}.message")
                }
            }

            @Synchronized
            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                super.onFailure(eventSource, t, response)
                LOG.debug("SessionClient, failure : ${t?.message}")
                // Only a StreamResetException with CANCEL is ignored. Any other failure, including
                // a null throwable with an error response, calls retryConnection.
                if (t !is StreamResetException || t.errorCode !== ErrorCode.CANCEL) {
                    retryConnection()
                }
            }

            @Synchronized
            override fun onOpen(eventSource: EventSource, response: Response) {
                super.onOpen(eventSource, response)
                LOG.debug("SessionClient, opened")
                // Apart from enableVirtualConnection, retryCount is reset only here, so the limit
                // counts consecutive reconnects without a successful open.
                retryCount = 0
                // A blocking DNS lookup on the listener thread. Its result is kept in ipAddress.
                ipAddress = InetAddress.getByName(host).hostAddress

                // Every transaction still queued, including ones already sent on an earlier
                // stream, is sent again over this stream.
                requeueTransactions()

                // 일정 시간 동안 서버 이벤트가 없으면 세션 재시작
                serverPingTimeout?.dispose()
                serverPingTimeout = apiResultSubject
                    .s1(30, TimeUnit.SECONDS)
                    .J5(b_2.d())
                    .E5({
                        LOG.debug("server ping not arrived, restart session")
                        serverPingTimeout?.dispose()
                        retryConnection()
                    })
            }
        })
    }

    /**
     * Holds the client lock through the whole intervalMills sleep, so sends and other synchronized
     * calls wait until the new stream exists. The check uses the old count: with a limit of 3,
     * calls at counts 0 through 2 just reconnect. The call at count 3 reconnects, then reports
     * RETRY_COUNT_EXCEED and disables.
     */
    @Synchronized
    fun retryConnection() {
        if (virtualConnectionEnabled) {
            eventSource?.cancel()
            eventSource = null
            LOG.debug("SessionClient, Retrying after ${retryOptions.intervalMills} mills, retry count : $retryCount, max retry count : ${retryOptions.retryCount}")
            SystemClock.sleep(retryOptions.intervalMills)
            connectEventSource(newConnectionJobProvider.provide(connectAuthType))
            if (retryCount++ >= retryOptions.retryCount) {
                connectionApiResultHandler.fail(
                    SessionFailType.RETRY_COUNT_EXCEED,
                    Exception("Retry Count Limit Exceed")
                )
                // This closes the stream created just above and stops further retries.
                disableVirtualConnection()
            }
        }
    }

    private fun stopPing() {
        LOG.info("SessionClient, stop ping")
        pingSubscription?.dispose()
    }

    /**
     * 유저 에이전트 생성
     */
    fun buildUserAgent(): String {
        // Returns the whole header line, prefix included, in the form "User-Agent: CHAT/<sdk
        // version> (android <release>; <model>)".
        return String.format(
            "User-Agent: CHAT/%s (android %s; %s)",
            *arrayOf<Any?>(
                SdkInfo.version,
                Build.VERSION.RELEASE,
                Build.MODEL
            )
        )
    }

    /**
     * Completes transactions from the POST reply body. It takes the same SessionClient lock as
     * onReceiveJson and completeTransaction, so the queue and map change together.
     */
    class RequestCallback internal constructor(private val sessionClient: SessionClient) : Callback {

        /**
         * A transport failure is only logged; the transaction is not failed here and stays in
         * transactionQueue.
         */
        override fun onFailure(call: Call, e: IOException) {
            LOG.error("SessionClient, $e")
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                val body = response.q()!!.u()
                val json = JSONObject(body)
                LOG.verbose("SessionClient, session api result $body")
                val transactionId = json.get("tid") as String
                synchronized(sessionClient) {
                    sessionClient.transactionQueue.complete(transactionId, json)
                    sessionClient.requestIdByTransaction.remove(transactionId)
                }
            } catch (exception: Exception) {
                LOG.error("SessionClient, onResponse Exception $response", exception)
            } finally {
                // The finally block calls close on the result of q() on both the success and the
                // error path.
                response.q()?.close()
            }
        }
    }

    class NotConnectedException : Exception()

    /**
     * Any HTTP response disposes the reconnect timer, whatever its status or body; only a
     * transport failure leaves the timer to fire.
     */
    class PingCallback internal constructor(private val pingTimeout: c_2) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            LOG.warn("SessionClient, ping fail : $e")
        }

        override fun onResponse(call: Call, response: Response) {
            pingTimeout.dispose()
            LOG.info("SessionClient, ping response : $response")
            response.q().use { body ->
                try {
                    // A missing body becomes "", and both an empty and a non-JSON body raise
                    // JSONException, which is only logged.
                    PingResultObserver().handleResponse(JSONObject(body?.u() ?: ""))
                } catch (e: JSONException) {
                    LOG.warn("SessionClient, ping response parse fail : $e")
                }
            }
        }

        class PingResultObserver : ApiResultHandler() {
            // ping 응답 결과는 사용하지 않음
            override fun onSuccess(result: SessionApiResult) {
            }

            override fun onFail(type: SessionFailType, ex: Exception) {
                LOG.warn("SessionClient, ping fail : $ex")
            }
        }
    }

    /**
     * Passes ApiResultHandler callbacks to the caller's emitter; maxAttempt goes to the base
     * handler.
     */
    class ApiResultObserver internal constructor(
        maxAttempt: Int,
        private val emitter: D_2<SessionApiResult>,
        private val requestData: RequestData,
        private val sessionClient: SessionClient
    ) : ApiResultHandler(maxAttempt) {
        override fun onSuccess(result: SessionApiResult) {
            LOG.info("SessionClient, [Res] api response! : $result")

            // An async result leaves the handler open for later results. onComplete is sent only
            // when isCompleted() is true after a result.
            if (!result.async) {
                complete()
            }
            if (!emitter.a()) {
                emitter.onNext(result)
                if (isCompleted()) {
                    emitter.onComplete()
                }
            }
        }

        override fun onFail(type: SessionFailType, ex: Exception) {
            // resultCode stays -1 when there is no lastResult, and then no connection action is
            // taken.
            var resultCode = -1
            lastResult?.let {
                resultCode = it.resultCode
                if (type != SessionFailType.NETWORK_ERROR) {
                    LOG.error(LogData(requestData, ex.message, ex.toString(), lastResult?.toString()).toJson())
                }
                val errorCode = SCErrorCode
                // The first matching branch applies: disconnect and quit codes turn the virtual
                // connection off, reconnect codes restart the stream, and other codes leave it as
                // is.
                when {
                    errorCode.isDisconnectType(resultCode) -> {
                        LOG.error("session fail, disconnectType : $resultCode")
                        sessionClient.disableVirtualConnection()
                    }
                    errorCode.isReconnectType(resultCode) -> {
                        LOG.error("session fail, reconnectType : $resultCode")
                        sessionClient.retryConnection()
                    }
                    errorCode.isQuitType(resultCode) -> {
                        LOG.error("session fail, quitType : $resultCode")
                        sessionClient.disableVirtualConnection()
                    }
                }
            }
            LOG.warn("SessionClient, fail=${type.name}, $resultCode", ex)
            if (!emitter.a()) {
                // The caller receives the fail type, the result code (or -1) and the cause
                // together.
                emitter.onError(SessionFailException(type, resultCode, ex))
            }
        }
    }

    /**
     * Holds the timing constants, URL pieces and Transaction construction shared by the client and
     * its callbacks.
     */
    companion object TransactionFactory {

        const val PING_TIMEOUT_SECONDS = 30L
        const val PING_INTERVAL_SECONDS = 20
        /**
         * Seconds a ping has before its timer calls retryConnection. Pings are sent every
         * PING_INTERVAL_SECONDS (20).
         */
        const val PING_RESPONSE_TIMEOUT_SECONDS = 10
        const val CONNECT_TIMEOUT_SECONDS = 20
        const val MAX_INT = Integer.MAX_VALUE

        /**
         * cmd 90000 is returned early by onReceiveJson, and it also marks the divide between
         * replies (below) and notifications (above).
         */
        const val PING_COMMAND_ID = 90000

        private val LOG = Logger.getLogger(SessionClient::class.java)

        private val jsonMediaType: MediaType = MediaType.d("application/json; charset=utf-8")!!
        private val httpsPrefix = "https://"
        private val eventsPath = "/v1/events?c="
        private val pingPath = "/v1/ping?sid="
        private val requestPath = "/v1/request"

        fun createTransaction(
            command: String, requestJson: JSONObject, observer: ApiResultHandler, timeoutSeconds: Long
        ): Transaction {
            return buildTransaction(
                command,
                requestJson,
                observer,
                timeoutSeconds
            )
        }

        private fun buildTransaction(
            command: String, requestJson: JSONObject, observer: ApiResultHandler, timeoutSeconds: Long
        ): Transaction {
            // The returned tid is the key used by transactionQueue, requestIdByTransaction and
            // reply matching.
            val transactionId = TransactionIdGenerator.putTransactionId(requestJson)
            // An absolute deadline in epoch milliseconds: at now = 1,000,000 ms with
            // timeoutSeconds 5, the result is 1,005,000.
            val timeout = Calendar.getInstance().timeInMillis + timeoutSeconds * 1000
            return Transaction(
                command, transactionId, observer,
                requestJson, timeout
            )
        }

        fun getJsonMediaType(): MediaType {
            return jsonMediaType
        }

        fun getHttpsPrefix(): String {
            return httpsPrefix
        }

        fun getEventsPath(): String {
            return eventsPath
        }

        fun getPingPath(): String {
            return pingPath
        }

        fun getRequestPath(): String {
            return requestPath
        }

        /**
         * A non-null key sorts after a null one. Two non-null keys use String.compareTo, so "a"
         * against "b" gives a negative result.
         */
        private fun compareNullableStrings(lhs: String, rhs: String?): Int {
            if (rhs == null) {
                return 1
            }
            return lhs.compareTo(rhs)
        }
    }
}
