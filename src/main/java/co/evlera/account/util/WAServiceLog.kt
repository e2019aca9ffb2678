package co.evlera.account.util

import androidx.annotation.Keep
import co.evlera.account.external.EvleraAccountListener.AccountServiceLogListener
import co.evlera.account.external.model.WAServiceLogLevel

/**
 * The `WAServiceLog` singleton provides a mechanism for setting up a listener to receive internal SDK errors.
 * It is designed to capture and report API errors and reCAPTCHA errors.
 *
 * Implement this listener to perform custom actions, such as logging errors to a remote service or analyzing them for diagnostic purposes.
 *
 * Example usage:
 * ```kotlin
 * WAServiceLog.init(
 *     listener = object : EvleraAccountListener.AccountServiceLogListener {
 *         override fun onServiceLog(logLevel: WAServiceLogLevel, message: String, throwable: Throwable?) {
 *             // Custom logging logic
 *         }
 *     }
 * )  // Set up the custom log listener
 * ```
 */
object WAServiceLog {
    private var listener: AccountServiceLogListener? = null

    /**
     * Initializes the service log listener with an optional custom listener.
     *
     * @param listener Optional custom listener; defaults to null.
     */
    fun init(listener: AccountServiceLogListener? = null) {
        // Passing null removes the listener; nothing is then reported outside Logx.
        this.listener = listener
    }

    /**
     * Logs a Recaptcha-related error.
     *
     * If a custom listener is set, it will be used to report the error.
     *
     * @param errorType The type of Recaptcha error.
     * @param errorCode The error code associated with the error.
     * @param message A human-readable message describing the error. Defaults to null.
     * @param throwable An optional Throwable if the error is due to an exception. Defaults to null.
     */
    fun sendRecaptchaError(
        errorType: RecaptchaErrorType,
        errorCode: Int,
        message: String? = null,
        throwable: Throwable? = null,
    ) {
        // A null message is written as the literal "EMPTY".
        val custom =
            LogContent.RECAPTCHA
                .replace(LogField.TYPE, errorType.name)
                .replace(LogField.ERROR_CODE, errorCode.toString())
                .replace(LogField.EXCEPTION_MESSAGE, message ?: LogField.EMPTY)
        val logLevel = WAServiceLogLevel.ERROR

        if (logLevel == WAServiceLogLevel.DEBUG) {
            Logx.d(msg = custom)
        } else {
            // Logx writes only when isShowLog is set; the listener below is called regardless.
            Logx.e(msg = custom, throwable = throwable)
        }

        listener?.onServiceLog(
            logLevel = logLevel,
            message = custom,
            throwable = throwable,
        )
    }

    /**
     * Logs an error from an API call.
     *
     * If a custom listener is set, it will be used to report the error.
     *
     * @param url The API URL path where the error occurred.
     * @param httpStatusCode The HTTP status code from the API call.
     * @param errorCode The error code associated with the API call.
     * @param message A human-readable message describing the error. Defaults to null.
     * @param throwable An optional Throwable if the error is due to an exception. Defaults to null.
     */
    fun sendApiError(
        url: String,
        httpStatusCode: Int = -1,
        errorCode: Int = -1,
        message: String? = null,
        throwable: Throwable? = null,
    ) {
        // Empty when there is no throwable, giving an exception part that begins with ": ".
        val exceptionName = throwable?.let { it.javaClass.simpleName }.orEmpty()
        // Each replace rewrites the whole string in order, so a value inserted earlier that
        // contains a later field name, e.g. a path containing "EXCEPTION_MESSAGE", is substituted
        // too. Result example: "[API][500][1001][/v1/x][IOException: timeout]".
        val custom =
            LogContent.API
                .replace(LogField.HTTP_STATUS_CODE, httpStatusCode.toString())
                .replace(LogField.ERROR_CODE, errorCode.toString())
                .replace(LogField.API_PATH, url)
                .replace(LogField.EXCEPTION_MESSAGE, "$exceptionName: $message")
        val logLevel = WAServiceLogLevel.ERROR

        if (logLevel == WAServiceLogLevel.DEBUG) {
            Logx.d(msg = custom)
        } else {
            Logx.e(msg = custom, throwable = throwable)
        }

        listener?.onServiceLog(
            logLevel = logLevel,
            message = custom,
            throwable = throwable,
        )
    }

    /**
     * Keeps enum names intact under shrinking, since name is written into the log text.
     */
    @Keep
    enum class RecaptchaErrorType {
        INIT,
        GENERATE_TOKEN,
    }

    private object LogContent {
        const val API = "[API][HTTP_STATUS_CODE][ERROR_CODE][API_PATH][EXCEPTION_MESSAGE]"
        const val RECAPTCHA = "[RECAPTCHA][TYPE][ERROR_CODE][EXCEPTION_MESSAGE]"
    }

    private object LogField {
        const val API_PATH = "API_PATH"
        const val HTTP_STATUS_CODE = "HTTP_STATUS_CODE"
        const val ERROR_CODE = "ERROR_CODE"
        const val EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE"
        const val TYPE = "TYPE"
        const val EMPTY = "EMPTY"
    }
}
