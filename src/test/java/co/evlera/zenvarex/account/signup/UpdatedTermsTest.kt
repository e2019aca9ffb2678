/*
 * Two tests of the module's updated-terms check. The first raises the account-terms version to 2
 * on the server for a signed-in fan2. It then moves the app to the background and back so that the
 * start checks open the terms activity, agrees there, and checks that the server stored agreement
 * version 2. The second unregisters and registers the terms observer again with no looper idle
 * between the calls. It checks that the process lifecycle's observer count is unchanged.
 */
package co.evlera.zenvarex.account.signup

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ActivityScenario
import co.evlera.account.core.WAAccountContextProvider
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Updated terms when the app comes to the foreground. */
@RunWith(RobolectricTestRunner::class)
class UpdatedTermsTest {
    @get:Rule val backend = Backend()

    @Test fun updatedTermsScreenOpensWhenTheTermsVersionRisesAndTheAgreementIsStored() {
        // the module keeps the first Application it was given (one a process on a device, one a test here)
        WAAccountContextProvider::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, null)
        EvleraAccountListener.termsScreenListener = null // an earlier test's start checks left theirs
        // Built after the two resets, because its init gives the module this test's Application
        // and initialises the client again.
        val flow = AccountFlow(backend)
        flow.accountByEmail("fan2@example.invalid").addProperty("blockOverseasSignin", false)
        flow.signedIn("fan2@example.invalid", "starpass123")
        // The final assert expects this same 2 in fan2's termsAgreed.
        flow.terms("account-terms").addProperty("version", 2)

        // the app comes to the foreground: its start checks ask the module for updated terms
        val launcher = flow.app.packageManager.getLaunchIntentForPackage(flow.app.packageName)!!
        // The launched main activity stays open while the foreground move runs, and its scenario
        // is not used.
        ActivityScenario.launch<Activity>(launcher).use { _ ->
            flow.comeBackToTheForeground()
            // This launches the terms activity that the foreground check started.
            flow.nextActivity().use { scenario ->
                val screen = Screen(scenario)
                screen.settle(1000)
                val text = screen.text()
                assertTrue(text, "Account Terms of Use" in text)
                screen.tap("Updated terms agree")
                screen.tap("Button ok")
            }
        }
        // Read only after both scenarios have closed.
        val agreed = flow.accountByEmail("fan2@example.invalid").getAsJsonObject("termsAgreed")
        assertEquals(2, agreed.get("account-terms").asInt)
    }

    @Test fun theCheckStaysOnWhenItIsUnregisteredAndRegisteredAgainAtOnce() {
        val listener = object : EvleraAccountListener.TermsScreenListener {
            override fun onChecked(termCode: Boolean, checked: Boolean?) {}
            override fun onFinished(necessaryTermsChecked: Boolean?, voluntaryTermsChecked: Boolean?) {}
        }
        // The cast to LifecycleRegistry is what exposes observerCount.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        EvleraAccountClient.registerCheckUpdatedTermsObserver(listener)
        // Idling lets a registration posted to the main looper take effect before counting.
        shadowOf(Looper.getMainLooper()).idle()
        val observers = process.observerCount

        // Both calls run before any work queued on the main looper.
        EvleraAccountClient.unregisterCheckUpdatedTermsObserver()
        EvleraAccountClient.registerCheckUpdatedTermsObserver(listener)
        shadowOf(Looper.getMainLooper()).idle()

        // Equal counts mean the pair neither dropped the observer nor added a second one.
        assertEquals(observers, process.observerCount)
    }
}
