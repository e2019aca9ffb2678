/*
 * Launches the main activity from the package's launcher intent under Robolectric, with the
 * Backend rule active. It checks that the context is the app's own Application class and that the
 * activity reaches RESUMED. It then checks that, after the splash, a new user sees the
 * onboarding's permissions screen.
 */
package co.evlera.zenvarex

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val backend = Backend()

    @Test fun launcherStartsTheAppInItsApplication() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(ctx is ZenvarexApplication)
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            assertEquals(Lifecycle.State.RESUMED, scenario.state)
            // the splash's checks lead a new user to the onboarding's first screen
            val screen = Screen(scenario)
            // Two seconds of settling gives the splash's checks time to move on before the
            // screen's text is read.
            screen.settle(2000)
            assertTrue(screen.text(), "Access permissions" in screen.text())
        }
    }
}
