package co.evlera.zenvarex.settings

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.account.external.EvleraAccountClient
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiagScratch {
    @get:Rule val backend = Backend()
    private fun sentCode(email: String): String? = backend.server.data.getAsJsonObject("account").getAsJsonArray("sentCodes")
        .map { it.asJsonObject }.lastOrNull { it.get("email").asString == email }?.get("code")?.asString

    @Test fun diag() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            val screen = Screen(it)
            screen.settle(1500)
            screen.tap("Next")
            screen.settle(1000)
            println("DIAG " + AccountSession.signIn("fan1@example.invalid", "fanpass123", ::sentCode))
            println("DIAG token " + EvleraAccountClient.getEvleraToken()?.accessToken)
            screen.tap("Login button")
            screen.settle(3000)
            println("DIAG started " + shadowOf(context as android.app.Application).nextStartedActivity)
            println("DIAG sessions " + backend.server.data.getAsJsonObject("user").get("sessions"))
            println("DIAG " + screen.text())
        }
    }
}
