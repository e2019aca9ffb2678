// Stand-in for Google's reCAPTCHA Enterprise client (a Google Play service, not served by the
// registry): the members the account module calls. fetchClient hands back a client whose execute
// answers a fresh token for the action, so the module's own sign-in flow runs on this machine.
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient =
        StandInClient(siteKey)
}

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long = 10_000L): Result<String>
}

class RecaptchaAction private constructor(val action: String) {
    companion object {
        val LOGIN = RecaptchaAction("login")
        val SIGNUP = RecaptchaAction("signup")
        fun custom(customAction: String): RecaptchaAction = RecaptchaAction(customAction)
    }
}

enum class RecaptchaErrorCode(val errorCode: Int) {
    UNKNOWN_ERROR(0),
    NETWORK_ERROR(1),
    INVALID_SITEKEY(2),
    INVALID_ACTION(4),
    INTERNAL_ERROR(100),
}

class RecaptchaException(val errorCode: RecaptchaErrorCode, val errorMessage: String = errorCode.name) :
    Exception(errorMessage)

private class StandInClient(private val siteKey: String) : RecaptchaClient {
    override suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long): Result<String> =
        if (recaptchaAction.action.isBlank()) {
            Result.failure(RecaptchaException(RecaptchaErrorCode.INVALID_ACTION))
        } else {
            Result.success("stand-in-${recaptchaAction.action}-${UUID.randomUUID()}")
        }
}
