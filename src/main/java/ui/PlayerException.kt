/*
 * Turns playback failures into one exception type that carries an ErrorCode, a string resource id
 * for the message shown to the user, optional detail text and a mutable list of key/value extras.
 * The deprecated constructor picks a code from a DialogState; the newer one takes a code directly.
 * The companion factories walk a throwable's cause chain for ErrorCarrier, ServerError or
 * ErrorCodes links and map numeric codes through mapServerCode. report writes the code and every
 * throwable from causeChain into a PlaybackRecord.ErrorRecord, at most once per instance.
 */
package ui

import android.util.Log
import androidx.annotation.StringRes
import app.media.MessageIds
import app.media.PlaybackRecord
import app.media.PlayerFactory
import com.naver.prismplayer.api.HttpException
import engine.ErrorCarrier
import failures.ErrorCodes
import network.NetworkError
import server.ServerError
import java.io.IOException
import java.security.InvalidParameterException

/**
 * Both constructors pass message and cause straight to Exception, so cause is readable from inside
 * the constructor body.
 */
class PlayerException : Exception {

    /**
     * Each DialogState maps to exactly one fixed code. DEV maps to ILLEGAL_STATE rather than to an
     * unspecified code, and this is the only constructor that stores secondaryMessage.
     */
    @Deprecated("[ErrorCode.toException] 사용")
    constructor(
            type: DialogState,
            message: String? = null,
            cause: Throwable? = null,
            @StringRes messageResId: Int = MessageIds.Common.DEFAULT,
            detailMessage: String? = null,
            secondaryMessage: String? = null) : super(message, cause) {
        errorCode = when (type) {
            DialogState.LOAD -> ErrorCode.Playback.Source.UNSPECIFIED
            DialogState.PLAYER -> ErrorCode.Playback.UNSPECIFIED
            DialogState.AD -> ErrorCode.Ad.UNSPECIFIED
            DialogState.DEV -> ErrorCode.ILLEGAL_STATE
            DialogState.LIVE -> ErrorCode.Live.UNSPECIFIED
            DialogState.UNKNOWN -> ErrorCode.UNKNOWN
        }
        this.type = type
        this.messageResId = messageResId
        this.detailMessage = detailMessage
        this.secondaryMessage = secondaryMessage
    }

    constructor(code: ErrorCode, message: String? = null, cause: Throwable? = null,
                @StringRes messageResId: Int = MessageIds.Common.DEFAULT, detailMessage: String? = null,
                extras: List<Pair<String, Any>> = emptyList()) : super(message, cause) {
        // category is a getter over cause, which super(message, cause) has already set. For
        // example, UNKNOWN with an IOException cause becomes Load.IO, while UNKNOWN with no cause
        // stays UNKNOWN.
        errorCode = if (code == ErrorCode.UNKNOWN) category else code
        // Instances built from a code always report type UNKNOWN.
        this.type = DialogState.UNKNOWN
        this.messageResId = messageResId
        this.detailMessage = detailMessage
        this.secondaryMessage = null
        // The given pairs are copied into this instance's own list, so later additions through
        // extrasBuilder do not touch the caller's list.
        this.extras.addAll(extras)
    }

    companion object {

        /**
         * Checks cause itself first, then each .cause link, and returns the first ErrorCarrier or
         * null when the chain ends without one.
         */
        fun findErrorInChain(cause: Throwable): ErrorCarrier? {
            var e: Throwable? = cause
            while (e != null) {
                if (e is ErrorCarrier) {
                    return e
                }
                e = e.cause
            }
            return null
        }

        /**
         * AD 예외를 위한 팩토리 함수
         */
        @Deprecated("'ErrorCode.toException()' 사용.", replaceWith = ReplaceWith(
                "ErrorCode.AD_UNSPECIFIED.toException(message = message, cause = cause,)",
                "com.naver.prismplayer.player.PrismPlayerException", "com.naver.prismplayer.player.ErrorCode"
        ))
        @JvmStatic
        @JvmOverloads
        fun createFromMessage(message: String, cause: Throwable? = null): PlayerException {
            // The message is always classed as an Ad.UNSPECIFIED failure, whatever the cause is.
            return ErrorCode.Ad.UNSPECIFIED.toException(message, cause)
        }

        /**
         * LIVE 예외를 위한 팩토리 함수
         */
        @Deprecated("'ErrorCode.toException()' 사용.")
        @JvmStatic
        fun createFromLiveCause(cause: Throwable): PlayerException {
            // An existing PlayerException is returned unchanged, so its code and extras are kept.
            if (cause is PlayerException) {
                return cause
            }
            var code: ErrorCode
            var message: String = cause.message ?: "LIVE error"
            @StringRes var messageId = MessageIds.Common.DEFAULT
            when (cause) {
                is HttpException -> {
                    code = ErrorCode.Live.UNSPECIFIED
                    // For an HttpException, the HTTP status is put before the message, e.g. code
                    // 404 gives "HTTP 404 <message>", and the HTTP string resource is used.
                    message = "HTTP ${cause.code} ${cause.message}"
                    messageId = MessageIds.Common.HTTP
                }
                is NetworkError -> {
                    // A NetworkError keeps its own message, or "LIVE error" when it has none, and
                    // uses the default resource id.
                    code = ErrorCode.Live.NETWORK
                }
                else -> {
                    code = ErrorCode.Live.UNSPECIFIED
                }
            }
            return code.toException(message, cause, messageId)
        }

        /**
         * 로드 예외를 위한 팩토리 함수
         */
        @Deprecated("'ErrorCode.toException()' 사용.")
        @JvmStatic
        fun createFromLoadCause(cause: Throwable,
                                extrasBuilder: MutableList<Pair<String, Any>>.() -> Unit = {})
                : PlayerException {
            // 입력 타입이 [PlayerException] 일 경우 그대로 반환한다.
            if (cause is PlayerException) {
                // The builder also runs on a reused exception, so callers can add extras to it in
                // place.
                extrasBuilder(cause.extras)
                return cause
            }
            // 예외 [cause] 이 [HttpException] 일 경우 HTTP 메시지로 변환한다.
            var code: ErrorCode
            var message: String = cause.message ?: "load error"
            @StringRes var messageId = MessageIds.Common.DEFAULT
            if (cause is HttpException) {
                code = ErrorCode.Load.CALL
                message = "HTTP ${cause.code} ${cause.message}"
                messageId = MessageIds.Common.HTTP
            } else {
                code = ErrorCode.Playback.Source.UNSPECIFIED
                // UnsupportedOperationException becomes TIMEOUT and InvalidParameterException
                // becomes PARSE; any other type keeps Source.UNSPECIFIED.
                code = when (cause) {
                    is UnsupportedOperationException -> ErrorCode.Playback.Source.TIMEOUT
                    is InvalidParameterException -> ErrorCode.Playback.Source.PARSE
                    else -> code
                }
            }
            val e = code.toException(message, cause, messageId)
            // Extras are added only after the exception exists, because the builder fills that
            // exception's own list.
            extrasBuilder(e.extras)
            return e
        }

        /**
         * 모든 예외를 위한 팩토리 함수
         */
        @Deprecated("'ErrorCode.toException()' 사용.")
        @JvmStatic
        fun createFromAnyCause(cause: Throwable): PlayerException {
            // Three checks are tried in order: a ServerError that is the direct cause of the first
            // ErrorCarrier, then an ErrorCodes found in the chain, and last the carrier's numeric
            // code.
            val errorCarrier = findErrorInChain(cause)
            val rootCause = errorCarrier?.cause

            if (rootCause is ServerError) {
                val code = mapServerCode(rootCause.code)
                return when {
                    // Integer division by 100 compares everything above the last two digits. A
                    // mapped code outside the Codec.UNSPECIFIED group is replaced by
                    // Codec.UNSPECIFIED, so this branch always yields a codec code.
                    code.value / 100 == ErrorCode.Playback.Codec.UNSPECIFIED.value / 100 -> code
                    else -> ErrorCode.Playback.Codec.UNSPECIFIED
                }.toException(describeDecoderFailure(rootCause), cause, MessageIds.Common.CAUSE)
            }
            val causeChain = cause.searchCause { it is ErrorCodes }
            if (causeChain is ErrorCodes) {
                // The ErrorCodes link itself becomes the cause and supplies the message, in place
                // of the original throwable.
                return mapServerCode(causeChain.code).toException(causeChain.message, causeChain, MessageIds.Common.CAUSE)
            }

            // With no carrier, or with a carrier code of 2 or any other unlisted value, the result
            // falls to Playback.UNSPECIFIED.
            val code = when (errorCarrier?.code) {
                0 -> ErrorCode.Playback.Source.UNSPECIFIED
                1 -> ErrorCode.Playback.UNSPECIFIED
                3 -> ErrorCode.Remote.UNSPECIFIED
                else -> ErrorCode.Playback.UNSPECIFIED
            }
            return code.toException(
                    cause.message,
                    cause,
                    MessageIds.Common.CAUSE
            )
        }

        // 숫자 오류 코드를 [ErrorCode] 로 변환한다.
        fun mapServerCode(code: Int): ErrorCode {
            // Codes are grouped by thousands: 2000s map to Load, 3001–3004 to parsing, 4000s to
            // codec, 5001–5002 to audio track, 6000s to DRM, and 1000s to general playback, remote
            // or live. Anything unlisted, e.g. 2009 or 0, becomes Playback.UNSPECIFIED.
            return when (code) {
                2000 -> ErrorCode.Load.IO
                2001 -> ErrorCode.Load.URL
                2002 -> ErrorCode.Load.PERMISSION
                2003 -> ErrorCode.Load.FORBIDDEN
                2004 -> ErrorCode.Load.CALL
                2005 -> ErrorCode.Load.NOT_FOUND
                2006 -> ErrorCode.Load.SERVER
                2007 -> ErrorCode.Load.SOURCE
                2008 -> ErrorCode.Load.TIMEOUT

                3001 -> ErrorCode.Load.Parsing.UNSPECIFIED
                3002 -> ErrorCode.Load.Parsing.UNSPECIFIED
                3003 -> ErrorCode.Load.Parsing.UNSPECIFIED
                3004 -> ErrorCode.Load.Parsing.UNSPECIFIED

                4001 -> ErrorCode.Playback.Codec.INITIALIZATION
                4002 -> ErrorCode.Playback.Codec.INITIALIZATION
                4003 -> ErrorCode.Playback.Codec.VERSION
                4004 -> ErrorCode.Playback.Codec.DECODING
                4005 -> ErrorCode.Playback.Codec.DECODING

                6003 -> ErrorCode.Drm.INVALID_CONTENT_ID
                6004 -> ErrorCode.Drm.INVALID_ACCESS_TOKEN
                6005 -> ErrorCode.Drm.UNSPECIFIED
                6006 -> ErrorCode.Drm.UNSPECIFIED
                6007 -> ErrorCode.Drm.UNSPECIFIED
                6000 -> ErrorCode.Drm.UNSPECIFIED
                6001 -> ErrorCode.Drm.UNAVAILABLE
                6002 -> ErrorCode.Drm.CALL

                5001 -> ErrorCode.Playback.Audio.TRACK
                5002 -> ErrorCode.Playback.Audio.TRACK

                1003 -> ErrorCode.Playback.INITIALIZATION
                1000 -> ErrorCode.Playback.UNSPECIFIED
                1001 -> ErrorCode.Remote.UNSPECIFIED
                1002 -> ErrorCode.Live.NETWORK
                1004 -> ErrorCode.Playback.UNSPECIFIED
                // unspecified
                else -> ErrorCode.Playback.UNSPECIFIED
            }
        }
    }

    /**
     * This value is computed again on each read from the current cause; a null or unlisted cause
     * gives UNKNOWN.
     */
    val category: ErrorCode
        get() {
            val cause = cause
            return when (cause) {
                is IllegalStateException -> ErrorCode.ILLEGAL_STATE
                is IllegalArgumentException -> ErrorCode.ILLEGAL_ARGUMENT
                is IOException -> ErrorCode.Load.IO
                else -> ErrorCode.UNKNOWN
            }
        }

    /**
     * This is set once by a constructor, and errorCodeText and report read it.
     */
    @Deprecated("'code' 로 대체")
    val errorCode: ErrorCode

    @Deprecated("'code' 로 대체")
    val type: DialogState

    @StringRes
    val messageResId: Int

    val detailMessage: String?

    private val secondaryMessage: String?

    val displayMessage: String
        get() = detailMessage ?: PlayerFactory.getContext().getString(messageResId)

    /**
     * This is the decimal form of the code's numeric value.
     */
    val errorCodeText: String
        get() = errorCode.value.toString()

    /**
     * The list is mutable and shared: the load factory's extrasBuilder adds to it after
     * construction.
     */
    val extras = mutableListOf<Pair<String, Any>>()

    /**
     * This flag makes report a one-time action for each instance.
     */
    private var reported: Boolean = false

    /**
     * Only the first call builds and registers a record; later calls return at once, even with a
     * different player or tag.
     */
    fun report(prismPlayer: Player, tag: String) {
        if (reported) {
            return
        }
        reported = true
        val stackBuilder = StringBuilder().also { sb ->
            sb.append("ErrorCode=" + this.errorCodeText).append('\n')
            sb.append("ErrorCodeName=" + this.errorCode.errorName()).append('\n')
        }

        // causeChain starts with this exception, so the report lists its own trace first and then
        // each cause in order.
        this.causeChain()
                .forEach { throwable ->
                    stackBuilder.append("----").append('\n')
                    stackBuilder.append(throwable.javaClass.name).append('\n')
                    throwable.message?.run {
                        stackBuilder.append(this).append('\n')
                    }
                    stackBuilder.append(Log.getStackTraceString(throwable)).append('\n')
                }

        PlaybackRecord.ErrorRecord(
                prismPlayer,
                this.describeError(),
                stackBuilder.toString(),
                tag).register()
    }

    override fun toString(): String {
        // For example, this gives PlayerException('<code>') `msg`; a null message prints as null.
        return "${javaClass.simpleName}('$errorCodeText') `$message`"
    }
}
