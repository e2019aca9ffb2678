package co.evlera.zenvarex.account.timezone

import android.app.Activity
import androidx.test.core.app.ActivityScenario
import co.evlera.account.core.WAAccountContextProvider
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "you moved" prompt when the app comes to the foreground in another country than the residence. */
@RunWith(RobolectricTestRunner::class)
class TimeZoneMovedTest {
    @get:Rule val backend = Backend()

    @Test fun aUserAbroadIsAskedToMoveAndTheNewZoneIsStored() {
        val flow = onTheMovedSheet { flow, screen ->
            val text = screen.text()
            assertTrue(text, "Country update title" in text && "(GMT+09:00) Tokyo" in text && "(GMT+09:00) Seoul" in text)
            screen.tap("Country update moved")
            repeat(20) { if (zone(flow) != "Asia/Seoul") screen.settle(300) }
        }
        assertEquals("Asia/Seoul", zone(flow))
    }

    @Test fun aRefusedMoveLeavesTheButtonReadyToTryAgain() {
        val flow = onTheMovedSheet { flow, screen ->
            // the server no longer knows the suggested zone, so it refuses the move (400)
            flow.account.getAsJsonArray("timeZones").removeAll { it.asJsonObject.get("zoneId").asString == "Asia/Seoul" }
            screen.tap("Country update moved")
            screen.settle(2000)
            val text = screen.text()
            assertTrue(text, "Country update moved" in text && screen.enabled("Country update moved"))
        }
        assertEquals("Asia/Tokyo", zone(flow))
    }

    private fun zone(flow: AccountFlow) = flow.accountByEmail("fan2@example.invalid").get("timeZone").asString

    /** fan2 lives in Tokyo (JP); the stand-in places the request in Seoul (KR): the app comes back to the foreground and shows the prompt. */
    private fun onTheMovedSheet(block: (AccountFlow, Screen) -> Unit): AccountFlow {
        WAAccountContextProvider::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, null)
        val flow = AccountFlow(backend)
        flow.accountByEmail("fan2@example.invalid").addProperty("blockOverseasSignin", false)
        flow.signedIn("fan2@example.invalid", "starpass123")
        try {
            val launcher = flow.app.packageManager.getLaunchIntentForPackage(flow.app.packageName)!!
            ActivityScenario.launch<Activity>(launcher).use { _ ->
                flow.comeBackToTheForeground()
                flow.nextActivity().use { scenario ->
                    val screen = Screen(scenario, asDevice = true)
                    screen.settle(1000)
                    block(flow, screen)
                }
            }
        } finally {
            flow.signOut()
        }
        return flow
    }
}
