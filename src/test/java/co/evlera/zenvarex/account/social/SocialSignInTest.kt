package co.evlera.zenvarex.account.social

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import co.evlera.account.external.EvleraAccountClient
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @get:Rule val backend = Backend()

    @After fun provider() = listOf("sub", "email", "cancel").forEach { System.clearProperty("zenvarex.signin.google.$it") }

    /** A person picks Google on the entry: its activity runs the provider's sign-in, and the entry gets its answer. */
    private lateinit var flow: AccountFlow

    /** A person picks Google on the entry: its activity runs the provider's sign-in, and the entry gets its answer. */
    private fun google(account: ActivityScenario<Activity>, screen: Screen, entry: String) {
        screen.tap(entry)
        ShadowChoreographer.setPaused(true) // the entry's loading dots run while the provider's activity is up
        try {
            val started = startedForResult(account)
            val c = org.robolectric.Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).create()
            println("CREATED finishing=" + c.get().isFinishing + " next=" + shadowOf(c.get()).peekNextStartedActivityForResult()?.intent + " result=" + shadowOf(c.get()).resultCode + " decor=" + c.get().window.peekDecorView()); c.start().resume(); println("RESUMED finishing=" + c.get().isFinishing); c.visible(); println("VISIBLE")
            ActivityScenario.launchActivityForResult<Activity>(started.intent).use { provider ->
                val signIn = startedForResult(provider)
                provider.onActivity { shadowOf(it).receiveResult(signIn.intent, Activity.RESULT_OK, Intent()) }
                val answer = provider.result
                account.onActivity { shadowOf(it).receiveResult(started.intent, answer.resultCode, answer.resultData) }
            }
        } finally {
            ShadowChoreographer.setPaused(false)
        }
        screen.settle(1500)
    }

    private fun startedForResult(scenario: ActivityScenario<Activity>): ShadowActivity.IntentForResult {
        var activity: Activity? = null
        scenario.onActivity { activity = it }
        flow.runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult.also { shadowOf(flow.app).nextStartedActivity }
    }

    @Test fun explore() {
        flow = AccountFlow(backend)
        flow.signOut()
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.addProperty("isConfirmedNickname", true)
        System.setProperty("zenvarex.signin.google.sub", "google-sub-fan1")
        val launcher = flow.app.packageManager.getLaunchIntentForPackage(flow.app.packageName)!!
        ActivityScenario.launch<Activity>(launcher).use { main ->
            val screen = Screen(main)
            screen.settle(1500)
            screen.tap("Next")
            flow.nextActivity().use { account ->
                val s = Screen(account, asDevice = true)
                s.settle(1500)
                println("ENTRY: " + s.text())
                google(account, s, "Login google")
                println("AFTER GOOGLE: " + s.text() + " state=" + account.state)
            }
            println("TOKEN " + EvleraAccountClient.getEvleraToken()?.accessToken)
            screen.tap("Login button")
            screen.settle(2000)
            println("MAIN: " + screen.text())
            screen.tap("Menu Setting")
            screen.settle(1000)
            screen.tap("Logout")
            screen.settle(2000)
            System.setProperty("zenvarex.signin.google.sub", "google-sub-new")
            System.setProperty("zenvarex.signin.google.email", "")
            screen.tap("Next")
            flow.nextActivity().use { account ->
                val s = Screen(account, asDevice = true)
                s.settle(1500)
                println("ENTRY2: " + s.text())
                s.tap("Signup google")
                s.settle(500)
                println("ENTRY2b: " + s.text())
            }
        }
    }
}
