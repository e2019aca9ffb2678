package co.evlera.zenvarex.account

import android.app.Activity
import androidx.test.core.app.ActivityScenario
import co.evlera.account.external.EvleraAccountClient
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 2 and 6 of the account from the app's start, on the module's own screens. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    @get:Rule val backend = Backend()

    @Test fun signInByEmailWithTheCodeAndTheAppsLoginGetsTheToken() {
        val flow = AccountFlow(backend)
        flow.signOut()
        val launcher = flow.app.packageManager.getLaunchIntentForPackage(flow.app.packageName)!!
        ActivityScenario.launch<Activity>(launcher).use { main ->
            val screen = Screen(main)
            screen.settle(1500)
            screen.tap("Next")
            flow.signInOnScreens("fan1@example.invalid", "fanpass123") { account, code ->
                account.type("#3", if (code == "000000") "111111" else "000000")
                account.tap("Signup check code")
                account.settle(1000)
                assertTrue(account.text().contains("Code invalid error"))
            }
            val token = EvleraAccountClient.getEvleraToken()!!.accessToken!!
            assertTrue(flow.account.getAsJsonObject("tokens").has(token))
            screen.tap("Login button")
            screen.settle(2000)
            assertTrue(screen.text().contains("Set your nickname"))
        }
    }
}
