/*
 * Runs VerifyUserAgeUseCase on the real account manager and age-signals provider, and steers the
 * store's answer through system properties. check runs the use case on an IO coroutine and turns
 * the main looper until it finishes. One test walks through several answers in turn, and each
 * property set stays in place for the later checks until the @After clears them all.
 */
package co.evlera.zenvarex.onboarding

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.EvleraAccountManager
import app.model.AgeVerificationResult
import app.profile.VerifyUserAgeUseCase
import app.settings.data.AgeSignalsClientProvider
import app.settings.data.AgeVerificationRepositoryImpl
import app.usecase.NoParams
import co.evlera.zenvarex.support.Backend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Waits (out of the test sources) for the account bridge, which gives the region. */
@RunWith(RobolectricTestRunner::class)
class AgeCheckTest {
    @get:Rule val backend = Backend()

    /**
     * The four property names that make up the store's answer.
     */
    private val statusKeys = listOf("status", "ageUpper", "installId", "errorCode").map { "zenvarex.agesignals.$it" }

    /**
     * Cleared after each test, so the next one starts with no store answer set.
     */
    @After fun clearStoreAnswer() = statusKeys.forEach { System.clearProperty(it) }

    /** The store answers on the main thread: the check runs beside it while the main looper turns. */
    private fun check(): AgeVerificationResult {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val useCase = VerifyUserAgeUseCase(AgeVerificationRepositoryImpl(EvleraAccountManager(ctx), AgeSignalsClientProvider(ctx), ctx))
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.IO) { useCase(NoParams) }
        while (!result.isCompleted) {
            // Without idling the main looper, callbacks posted to it would never run and the loop
            // would not end.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    @Test fun storeAnswersDecideTheStartDialog() {
        // With no properties set, access is allowed.
        assertEquals(AgeVerificationResult.ALLOW_ACCESS, check())

        System.setProperty("zenvarex.agesignals.status", "SUPERVISED")
        System.setProperty("zenvarex.agesignals.installId", "install-1")
        System.setProperty("zenvarex.agesignals.ageUpper", "12")
        // A supervised user with an upper age of 12 is restricted as under 13.
        assertEquals(AgeVerificationResult.RESTRICT_UNDER_13, check())

        System.setProperty("zenvarex.agesignals.status", "SUPERVISED_APPROVAL_PENDING")
        // installId and ageUpper keep their earlier values; only the status changes.
        assertEquals(AgeVerificationResult.NO_SUPERVISOR_VERIFICATION, check())

        System.setProperty("zenvarex.agesignals.status", "UNKNOWN")
        assertEquals(AgeVerificationResult.NO_AUTHENTICATION, check())

        // A store that cannot answer restricts only in US-TX; this device is placed elsewhere.
        System.setProperty("zenvarex.agesignals.errorCode", "-1")
        assertEquals(AgeVerificationResult.ALLOW_ACCESS, check())
    }
}
