package co.evlera.zenvarex.account

import android.app.Activity
import android.content.Intent
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.EvleraUser
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web profile page in a Custom Tab, and the SSO address for another service. */
@RunWith(RobolectricTestRunner::class)
class ProfilePageTest {
    @get:Rule val backend = Backend()

    @Test fun theProfilePageOpensInACustomTabAndClosingItReadsTheUserAgain() {
        val flow = AccountFlow(backend)
        flow.accountByEmail("fan2@example.invalid").addProperty("blockOverseasSignin", false)
        val userId = flow.signedIn("fan2@example.invalid", "starpass123")
        // the module follows its store (its copy in memory outlives an earlier test's session)
        flow.runUntil { EvleraAccountClient.getEvleraToken()?.accessToken?.let { flow.account.getAsJsonObject("tokens").has(it) } == true }
        // as on a device, the app itself serves no Custom Tabs service to bind (the tab opens at once)
        shadowOf(flow.app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        shadowOf(flow.app).setUnbindServiceShouldThrowIllegalArgument(true)
        var finished: EvleraUser? = null
        EvleraAccountClient.showProfilePage(flow.app, null, object : EvleraAccountListener.ShowProfilePageListener {
            override fun onProfilePageFinished(user: EvleraUser?) { finished = user }
            override fun onError(exception: Exception) = exception.printStackTrace()
        })
        flow.nextActivity().use { bridge ->
            // the bridge hands the page to the browser as a Custom Tab, and waits for it to close
            var tab: Intent? = null
            bridge.onActivity { tab = shadowOf(it).nextStartedActivityForResult?.intent }
            assertEquals(Intent.ACTION_VIEW, tab!!.action)
            assertTrue(tab!!.hasCategory(Intent.CATEGORY_BROWSABLE))
            assertEquals(backend.server.baseUrl() + "account/page/profile", tab!!.dataString)
            bridge.onActivity { shadowOf(it).receiveResult(tab, Activity.RESULT_CANCELED, null) }
            flow.runUntil { finished != null }
        }
        assertEquals(userId, finished!!.userId)

        var sso: String? = null
        EvleraAccountClient.getSsoUrl(flow.app, "shop", "https://shop.example.invalid/home", object : EvleraAccountListener.GetSsoUrlListener {
            override fun onSuccess(ssoUrl: String) { sso = ssoUrl }
            override fun onError(exception: Exception) = throw exception
        })
        flow.runUntil { sso != null }
        assertTrue(sso, sso!!.startsWith("https://shop.example.invalid/home?sso="))
    }
}
