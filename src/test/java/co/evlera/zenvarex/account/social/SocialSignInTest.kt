package co.evlera.zenvarex.account.social

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import co.evlera.account.defines.SocialType
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.ui.scene.main.entry.contract.SnsLoginContract
import co.evlera.account.ui.scene.main.entry.sns.WAGoogleAccountActivity
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer

/** The social entries, on the sign-in stand-ins, and the module's own flow after them. */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @get:Rule val backend = Backend()
    private lateinit var flow: AccountFlow

    @After fun provider() = listOf("sub", "email", "cancel").forEach { System.clearProperty("zenvarex.signin.google.$it") }

    /** The account activity the app started (the provider activities started before it are passed over). */
    private fun accountActivity(): ActivityScenario<Activity> {
        var intent: Intent? = null
        flow.runUntil { generateSequence { shadowOf(flow.app).nextStartedActivity }.firstOrNull { "WAMainActivity" in it.component.toString() }?.also { intent = it } != null }
        return ActivityScenario.launch(intent!!)
    }

    /** The next activity started for a result that is [wanted] (others before it are passed over). */
    private fun startedForResult(activity: Activity, wanted: String): ShadowActivity.IntentForResult {
        var found: ShadowActivity.IntentForResult? = null
        flow.runUntil { generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { wanted in it.intent.toString() }?.also { found = it } != null }
        return found!!
    }

    /** A person picks Google on the entry: its activity runs the provider's sign-in, and the entry gets its answer. */
    private fun google(account: ActivityScenario<Activity>, screen: Screen, entry: String) {
        screen.tap(entry)
        ShadowChoreographer.setPaused(true) // the entry's loading dots run while the provider's activity is up
        try {
            var entryActivity: Activity? = null
            account.onActivity { entryActivity = it }
            val started = startedForResult(entryActivity!!, "WAGoogleAccountActivity")
            @Suppress("UNCHECKED_CAST")
            val provider = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent)
                .create().start().resume().visible()
            val signIn = startedForResult(provider.get(), "GOOGLE_SIGN_IN")
            shadowOf(provider.get()).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
            val answer = shadowOf(provider.get())
            account.onActivity { shadowOf(it).receiveResult(started.intent, answer.resultCode, answer.resultIntent) }
            provider.pause().stop().destroy()
        } finally {
            ShadowChoreographer.setPaused(false)
        }
        screen.settle(1500)
    }

    /** The entry and the provider's sign-in, from the app's start (permissions, then the login screen starts the account). */
    private fun fromStart(inAccount: (ActivityScenario<Activity>, Screen) -> Unit, then: (Screen) -> Unit = {}) {
        flow = AccountFlow(backend)
        flow.signOut()
        val launcher = flow.app.packageManager.getLaunchIntentForPackage(flow.app.packageName)!!
        ActivityScenario.launch<Activity>(launcher).use { main ->
            val screen = Screen(main)
            screen.settle(1500)
            screen.tap("Next")
            accountActivity().use { account ->
                val entry = Screen(account, asDevice = true)
                entry.settle(1500)
                inAccount(account, entry)
            }
            then(screen)
        }
    }

    private fun tokenUser() = EvleraAccountClient.getEvleraToken()?.accessToken?.let { flow.account.getAsJsonObject("tokens").getAsJsonObject(it)?.get("userId")?.asString }

    /**
     * Google for an account it is connected to signs in and the app's login step takes the token; a
     * new Google user whose provider gives no e-mail signs up: e-mail and its code, residence, terms,
     * complete, and is signed in with the new account.
     */
    @Test fun googleSignsInAnAccountAndSignsUpANewOneThatGivesNoEmail() {
        System.setProperty("zenvarex.signin.google.sub", "google-sub-fan1")
        fromStart({ account, entry ->
            backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.addProperty("isConfirmedNickname", true)
            google(account, entry, "Login google")
            account.onActivity { assertTrue(it.isFinishing) }
        }) { screen ->
            assertEquals("account-1", tokenUser())
            screen.tap("Login button")
            screen.settle(2000)
            assertTrue(screen.text().contains("Menu Setting"))
            screen.tap("Menu Setting")
            screen.settle(1000)
            screen.tap("Logout")
            screen.settle(2000)
        }

        System.setProperty("zenvarex.signin.google.sub", "google-sub-new")
        System.setProperty("zenvarex.signin.google.email", "")
        fromStart({ account, entry ->
            entry.tap("Signup ask Button join")
            google(account, entry, "Signup google")
            entry.type("#1", "new.fan@example.invalid")
            entry.tap("Common ok")
            entry.settle(1500)
            entry.type("Code placeholder", flow.account.getAsJsonArray("sentCodes").last().asJsonObject.get("code").asString)
            entry.tap("Signup check code")
            entry.settle(2000)
            entry.tap("Button next") // residence: the time zone found for the location
            entry.settle(2000)
            entry.tap("#1") // agree all
            entry.tap("New email guide signup now")
            entry.settle(2000)
            entry.tap("Button ok")
            entry.settle(2000)
            assertTrue(entry.text().contains("Signup complete"))
            entry.tap("Common start")
            entry.settle(1000)
            account.onActivity { assertTrue(it.isFinishing) }
        })
        val created = flow.accountByEmail("new.fan@example.invalid")
        assertEquals("google-sub-new", created.getAsJsonObject("socialConnections").get("google").asString)
        assertEquals(created.get("userId").asString, tokenUser())
    }

    /** The person cancels the provider's sign-in: back on the entry, nothing stored. */
    @Test fun aCancelledGoogleSignInLeavesTheEntryWithNothingStored() {
        System.setProperty("zenvarex.signin.google.cancel", "true")
        fromStart({ account, entry ->
            val tokens = flow.account.getAsJsonObject("tokens").size()
            google(account, entry, "Login google")
            assertTrue(entry.text().contains("Login google"))
            account.onActivity { assertFalse(it.isFinishing) }
            assertEquals(tokens, flow.account.getAsJsonObject("tokens").size())
            assertNull(tokenUser())
        })
    }

    /** Google's answer reaching a new entry screen (the screen rotated or the process restarted meanwhile) still signs in. */
    @Test fun aGoogleAnswerReachingANewEntryScreenStillCarriesItsToken() {
        flow = AccountFlow(backend)
        val started = SnsLoginContract().createIntent(flow.app, SnsLoginContract.Input(WAGoogleAccountActivity::class.java, SocialType.GOOGLE, "google-client"))
        val provider = Robolectric.buildActivity(WAGoogleAccountActivity::class.java, started).create().start().resume().visible()
        shadowOf(provider.get()).receiveResult(startedForResult(provider.get(), "GOOGLE_SIGN_IN").intent, Activity.RESULT_OK, Intent())
        val answer = shadowOf(provider.get())
        val result = SnsLoginContract().parseResult(answer.resultCode, answer.resultIntent)
        assertEquals(SocialType.GOOGLE, result?.socialType)
        assertTrue(result!!.socialIdToken.isNotEmpty())
        provider.pause().stop().destroy()
    }
}
