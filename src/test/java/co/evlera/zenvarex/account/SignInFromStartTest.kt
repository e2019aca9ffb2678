/*
 * Drives the app from its launcher through the account module's sign-in screens with AccountFlow
 * and Screen, then checks the session on both sides: the module's token through
 * EvleraAccountClient, and the backend's JSON data. The first test signs in with a wrong code
 * before the right one, logs out from Settings and signs in again. It counts sent codes to show
 * that a new code was issued. The second test makes CookieManager.getInstance throw through a
 * shadow, calls signOut directly and checks the local store afterwards.
 */
package co.evlera.zenvarex.account

import android.app.Activity
import android.util.AndroidRuntimeException
import android.webkit.CookieManager
import androidx.test.core.app.ActivityScenario
import co.evlera.account.core.di.WAInjector
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Sign-in and sign-out of the account from the app's start, on the module's own screens. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    /**
     * As a JUnit rule it wraps each test, and AccountFlow reads the account JSON from its server
     * data.
     */
    @get:Rule val backend = Backend()

    /** A returning fan signs in (a wrong code first), reaches home, logs out on Settings and signs in again with a new code. */
    @Test fun signInByEmailWithTheCodeThenLogOutAndSignInAgain() {
        val flow = AccountFlow(backend)
        // The module keeps its session in memory across tests, so this clears it and the launch
        // starts from a signed-out device.
        flow.signOut()
        // This marks the first user's nickname as confirmed, so after Login button the test can
        // expect home at once. The sign-up test, whose user is not marked, types a nickname at
        // that point.
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.addProperty("isConfirmedNickname", true)
        val launcher = flow.app.packageManager.getLaunchIntentForPackage(flow.app.packageName)!!
        ActivityScenario.launch<Activity>(launcher).use { main ->
            val screen = Screen(main)
            screen.settle(1500)
            // Next on the start screen starts the module's sign-in activity, which signInOnScreens
            // picks up through nextActivity.
            screen.tap("Next")
            // The trailing lambda is beforeCode. It gets the code screen and the real code, and it
            // types a code that differs from it: 000000, or 111111 when the real code is 000000.
            // It checks the error before signInOnScreens types the right code.
            flow.signInOnScreens("fan1@example.invalid", "fanpass123") { account, code ->
                account.type("#3", if (code == "000000") "111111" else "000000")
                account.tap("Signup check code")
                account.settle(1000)
                assertTrue(account.text().contains("Code invalid error"))
            }
            // Kept so that after logout the test can check that the server's tokens map no longer
            // holds it.
            val token = EvleraAccountClient.getEvleraToken()!!.accessToken!!
            screen.tap("Login button")
            screen.settle(2000)
            assertTrue(screen.text().contains("Menu Setting"))

            screen.tap("Menu Setting")
            screen.settle(1000)
            screen.tap("Logout")
            screen.settle(2000)
            assertTrue(screen.text().contains("Access permissions"))
            // ifEmpty turns an empty access token into null, so both a missing token and an
            // emptied one pass.
            assertEquals(null, EvleraAccountClient.getEvleraToken()?.accessToken?.ifEmpty { null })
            // Logout must also remove the token on the server, not only drop it locally.
            assertFalse(flow.account.getAsJsonObject("tokens").has(token))

            // A count of 3 here must become 4 after the second sign-in, which shows that a new
            // e-mail code was sent.
            val codes = flow.account.getAsJsonArray("sentCodes").size()
            screen.tap("Next")
            flow.signInOnScreens("fan1@example.invalid", "fanpass123")
            assertEquals(codes + 1, flow.account.getAsJsonArray("sentCodes").size())
            screen.tap("Login button")
            screen.settle(2000)
            assertTrue(screen.text().contains("Menu Setting"))
        }
    }

    /** A device without WebView: signing out still drops the stored session before it reports success. */
    @Config(shadows = [NoWebView::class])
    @Test fun signOutWithoutWebViewStillDropsTheStoredSession() {
        val flow = AccountFlow(backend)
        flow.accountByEmail("fan2@example.invalid").addProperty("blockOverseasSignin", false)
        flow.signedIn("fan2@example.invalid", "starpass123")
        var result: Any? = null
        EvleraAccountClient.signOut(object : EvleraAccountListener.SignOutListener {
            override fun onSuccess() { result = "success" }
            override fun onError(exception: Exception) { result = exception }
        })
        // runUntil idles the main looper while it waits, so callbacks posted there can reach the
        // listener. The limit is 10000 ms instead of the default 5000.
        flow.runUntil(10000) { result != null }
        assertEquals("success", result)
        // This reads the module's user store directly, so it shows the local session is gone even
        // though CookieManager threw.
        assertFalse(runBlocking { WAInjector.provideLocalRepository().getUserStore().hasEvleraToken() })
    }

    /** CookieManager as on a device whose WebView is missing or being updated. */
    @Implements(CookieManager::class)
    class NoWebView {
        companion object {
            @JvmStatic @Implementation
            fun getInstance(): CookieManager = throw AndroidRuntimeException("No WebView installed")
        }
    }
}
