package co.evlera.zenvarex.account.signup

import app.account.EvleraAccountManager
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: updated terms on return to the foreground. */
@RunWith(RobolectricTestRunner::class)
class UpdatedTermsTest {
    @get:Rule val backend = Backend()

    @Test fun updatedTermsScreenOpensWhenTheTermsVersionRisesAndTheAgreementIsStored() {
        val flow = AccountFlow(backend)
        flow.signedIn("fan2@example.invalid", "starpass123")
        flow.terms("account-terms").addProperty("version", 2)

        EvleraAccountManager(flow.app).checkUpdateTerm()

        flow.nextActivity().use { scenario ->
            val screen = Screen(scenario)
            screen.settle(1000)
            val text = screen.text()
            assertTrue(text, "Account Terms of Use" in text)
            screen.tap("Updated terms agree")
            screen.tap("Button ok")
        }
        val agreed = flow.accountByEmail("fan2@example.invalid").getAsJsonObject("termsAgreed")
        assertEquals(2, agreed.get("account-terms").asInt)
    }
}
