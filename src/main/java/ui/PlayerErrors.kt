/*
 * Turns failures into short labels and player errors. errorCodes builds the code-to-name table
 * once through ErrorCodeMapBuilder; errorCodeMap and getErrorCodes expose that table, and
 * getErrorName looks codes up in it. describeError reduces a throwable to a compact tag, and the
 * cause helpers walk a throwable's cause chain. describeDecoderFailure and describeCodecInfo
 * render decoder details as multi-line text, while createPlayerError builds a PlayerException that
 * toErrorFlow hands to K_2.Y.
 */
package ui

import Ah.G_2
import Eh.O_2
import J.l1_2
import Ph.t_2
import Ph.u_2
import Th.b_2
import app.media.R
import com.naver.prismplayer.api.HttpException
import di.d_2
import fk.K_2
import l.h0_2
import uh.M_2
import vh.c_2
import java.io.IOException

/**
 * lazy with only an initializer uses the synchronized mode, so the table is built once even if
 * threads read it at the same time.
 */
@JvmField
internal val errorCodes = lazy(ErrorCodeMapBuilder.instance)

val errorCodeMap: l1_2<String>
    get() = errorCodes.value

fun Throwable.hasCauseMatching(block: (Throwable) -> Boolean): Boolean {
    return findCauseMatching(block) != null
}

/**
 * Tests this throwable first and then each cause in turn, returning the first match, or null once
 * the chain ends.
 */
fun Throwable.findCauseMatching(block: (Throwable) -> Boolean): Throwable? {
    var e: Throwable? = this
    while (e != null) {
        if (block(e)) {
            return e
        }
        e = e.cause
    }
    return null
}

fun Throwable.describeError(): String {
    // Unwrap nested wrapper exceptions down to the underlying cause
    var unwrapped: Throwable? = this
    // Strips any depth of PlayerException or O_2 wrappers. If no cause remains, the original
    // throwable is used, so a PlayerException without a cause falls through to the class-name
    // branch and becomes "PE".
    while (unwrapped is PlayerException || unwrapped is O_2) {
        unwrapped = unwrapped?.cause
    }
    val errorSanitized = unwrapped ?: this

    // Branches are tried in order, so a type must come before any of its supertypes to get its own
    // tag.
    return when (errorSanitized) {
        is IllegalStateException -> "ISE"
        is b_2 -> "BLWE"
        is HttpException -> "H${errorSanitized.code}"
        is G_2.f_2 -> "H${errorSanitized.h}"
        is UnsupportedOperationException -> "UOE"
        is c_2.b_2 -> "UFE"
        is M_2 -> "PE"
        is IOException -> "IOE"
        is NullPointerException -> "NPE"
        else -> {
            // Names ending in Exception keep only their capital letters, so SocketTimeoutException
            // gives "STE"; other names such as OutOfMemoryError stay whole. An anonymous class has
            // an empty simpleName and gives an empty tag.
            val className = errorSanitized::class.java.simpleName
            when {
                className.endsWith("Exception") -> {
                    buildString {
                        className.forEach {
                            if (it.isUpperCase()) {
                                append(it)
                            }
                        }
                    }
                }
                else -> className
            }
        }
    }
}


fun getErrorCodes(): l1_2<String> {
    return errorCodeMap
}

fun getErrorName(errorCode: Int): String {
    // The fallback text is built on every call, even when the code has a name.
    return getErrorCodes().i(
            errorCode,
            "UNKNOWN(${ErrorCode2.describe(errorCode)})"
    )
}

/**
 * Null fields are written out as "null". The surface hash and validity lines appear only when the
 * receiver is a d_2.
 */
fun t_2.describeDecoderFailure(): String {
    return buildString {
        append("Decoder failed: ")
        appendLine()

        append("codecInfo: ")
        appendLine(this@describeDecoderFailure.a?.describeCodecInfo() ?: "null")

        append("diagnosticInfo: ")
        appendLine(this@describeDecoderFailure.b ?: "null")

        val that = this@describeDecoderFailure
        if (that is d_2) {
            append("surfaceIdentityHashCode: ")
            appendLine(that.d)

            append("isSurfaceValid: ")
            appendLine(that.e)
        }
    }
}

fun u_2.describeCodecInfo(): String {
    // trimMargin removes the text up to the first | on each line. joinToString applies its prefix
    // and postfix once around the whole joined list, not around each profile level.
    return """
        |MediaCodecInfo {
        |  name: ${this.a}
        |  mimeType: ${this.b}
        |  codecMimeType: ${this.c}
        |  adaptive: ${this.e}
        |  tunneling: ${this.f}
        |  secure: ${this.g}
        |  hardwareAccelerated: ${this.h}
        |  softwareOnly: ${this.i}
        |  vendor: ${this.j}
        |  profileLevels: [
        |${i().joinToString(
            separator = "\n",
            prefix = "    {",
            postfix = "}",
            transform = CodecProfileLevelFormatter.instance
        )}
        |  ]
        |  maxSupportedInstances: ${this.g()}
        |  isHdr10PlusOutOfBandMetadataSupported: ${this.q()}
        |}
    """.trimMargin()
}

/**
 * message defaults to the code's name from getErrorName, and messageRes defaults to the generic
 * player_error_default string.
 */
fun createPlayerError(
        playerErrorCode: Int,
        message: String? = getErrorName(playerErrorCode),
        throwable: Throwable? = null,
        @h0_2 messageRes: Int = R.string.player_error_default,
        secondaryMessage: String? = null,
        extras: List<Pair<String, Any?>> = emptyList()
): PlayerException {
    return PlayerException(
            errorCode = playerErrorCode,
            detailMessage = message,
            cause = throwable,
            messageResId = messageRes,
            secondaryMessage = secondaryMessage,
            extra = extras
    )
}


/**
 * R is unconstrained, so the same exception can be wrapped as a K_2 of any element type.
 */
fun <R> PlayerException.toErrorFlow(): K_2<R> {
    return K_2.Y(this)
}
