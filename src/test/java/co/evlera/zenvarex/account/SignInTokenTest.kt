/*
 * Calls the module's user repository directly, without screens, for the e-mail code sign-in. A
 * plain credentials request for fan1 must fail with OTP_REQUIRED. Then an OTP session is created,
 * a code is sent, a wrong code is refused and the real code yields a token. Each call returns a
 * Flow, and first() takes its result inside runBlocking. The sent code is read back from the
 * server's sentCodes list.
 */
package co.evlera.zenvarex.account

import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.ErrorCode
import co.evlera.account.external.model.AccountException
import co.evlera.account.repository.entity.request.CreateOtpSessionsRequest
import co.evlera.account.repository.entity.request.TokenByCredentialRequest
import co.evlera.account.repository.entity.request.WAAuthOtpCodeRequest
import co.evlera.account.repository.entity.request.WATokenByCredentialWithOtpCodeRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Below the screens: the e-mail code sign-in calls. */
@RunWith(RobolectricTestRunner::class)
class SignInTokenTest {
    @get:Rule val backend = Backend()

    /** The e-mail code step: a wrong code is refused with the server's code and message, the right one gives a token. */
    @Test fun aWrongCodeIsRefusedWithItsMessageAndTheRightCodeSignsIn() = runBlocking {
        // AccountFlow's init initialises the account client, so it is built before WAInjector is
        // used.
        val flow = AccountFlow(backend)
        val users = WAInjector.provideUserRepository()
        try {
            users.getAuthTokenByCredential(TokenByCredentialRequest("fan1@example.invalid", "fanpass123", "token")).first()
            fail("fan1 needs the e-mail code")
        } catch (e: AccountException) {
            // ErrorCode.find maps the exception's raw code to the enum, so the assert compares
            // enum values.
            assertEquals(ErrorCode.OTP_REQUIRED, ErrorCode.find(e.code))
        }
        // The cast to Success makes any other NetworkResponse fail the test with a
        // ClassCastException.
        val session = (users.createAuthOtpSessions(CreateOtpSessionsRequest("fan1@example.invalid")).first()
            as NetworkResponse.Success).body.otpSessionId
        users.sendAuthOtpCode(WAAuthOtpCodeRequest(session)).first()
        // The newest entry in sentCodes is taken as the code for this session.
        val code = flow.account.getAsJsonArray("sentCodes").last().asJsonObject.get("code").asString
        // If the sent code is 123456, the wrong code is 000000; if it is 000000, it is 111111.
        // Either way it differs.
        val wrong = if (code == "000000") "111111" else "000000"
        try {
            users.getTokenWithOtpCode(WATokenByCredentialWithOtpCodeRequest("fan1@example.invalid", "fanpass123", session, wrong)).first()
            fail("a wrong code must be refused")
        } catch (e: AccountException) {
            assertEquals(ErrorCode.INVALID_OTP_CODE, ErrorCode.find(e.code))
            // The server's message must reach the exception unchanged.
            assertEquals("The code is not correct.", e.message)
        }
        val token = users.getTokenWithOtpCode(WATokenByCredentialWithOtpCodeRequest("fan1@example.invalid", "fanpass123", session, code)).first()
        // The returned access token must be a key the server recorded.
        assertTrue(flow.account.getAsJsonObject("tokens").has(token.accessToken))
    }
}
