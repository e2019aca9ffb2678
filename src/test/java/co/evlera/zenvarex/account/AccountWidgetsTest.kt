/*
 * Exercises the account module's UI parts one at a time under Robolectric, with a Backend rule in
 * place. Each test builds its own bare host activity, or none, drives one piece directly and
 * asserts on what it records. The checks cover a title resource in the shared view model, the
 * order of callbacks, an enum lookup and the values each palette returns.
 */
package co.evlera.zenvarex.account

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import co.evlera.account.R
import co.evlera.account.extension.StringKt
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.ui.common.errorcase.ErrorPageFragment
import co.evlera.account.ui.component.listitem.WACheckIconItem
import co.evlera.account.ui.scene.main.MainViewModel
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder
import co.evlera.account.wds.WDSDmColorDark
import co.evlera.account.wds.WDSDmColorLight
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The account module's shared pieces on their own: the error page, a term's check item, the simple dialog, the DM palettes. */
@RunWith(RobolectricTestRunner::class)
class AccountWidgetsTest {
    @get:Rule val backend = Backend()

    @Test fun theErrorPageIsTitledAsAnError() {
        // AccountFlow is built only for what its constructor does; the instance itself is not
        // kept.
        AccountFlow(backend)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ErrorPageFragment().apply { arguments = bundleOf("message" to "Code 500") }).commitNow()
        // The assertion holds only if the fragment set its title on the MainViewModel scoped to
        // this activity, which is the one ViewModelProvider(activity) returns.
        assertEquals(R.string.wa_common_error, ViewModelProvider(activity)[MainViewModel::class.java].titleBarViewState.value.titleRes)
    }

    @Test fun aTermsCheckIconTicksItAndItsArrowOpensIt() {
        val taps = mutableListOf<String>()
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { WACheckIconItem(text = "Terms of use", showArrow = true, onArrowClick = { taps += "arrow" }, onClick = { taps += "check" }) } }
            val screen = Screen(scenario)
            screen.tap("#1") // the check icon
            screen.tap("#2") // the arrow after the text
        }
        assertEquals(listOf("check", "arrow"), taps)
    }

    @Test fun aCancelledDialogTellsItsCancelListenerAndItsCancelButton() {
        val heard = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val dialog = SimpleDialog(
            Builder(activity).setContent("Leave?").setBtnCancelText("Cancel").setBtnConfirmText("OK")
                .setOnCancelListener { heard += "cancel listener" }
                .onCancel { heard += "cancel button" }
        )
        dialog.show()
        dialog.cancel() // a back press or a tap outside
        // Idling the main looper lets the queued callbacks run before the list is checked; the
        // expected order is the cancel listener first, then the onCancel handler.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("cancel listener", "cancel button"), heard)
    }

    @Test fun aConstantsNameGivesTheConstantAndAnyOtherNameNull() {
        // toEnumOrNull matches the constant's name, here V2, and returns null instead of throwing
        // for a name the enum lacks.
        assertEquals(LoginVersion.V2, StringKt.toEnumOrNull("V2", LoginVersion::class.java))
        assertNull(StringKt.toEnumOrNull("V3", LoginVersion::class.java))
    }

    @Test fun bothDmPalettesGiveTheSharedBordersAndReviewBackgrounds() {
        // The same three checks run on a light and a dark instance, so these values must match in
        // both palettes.
        for (palette in listOf(WDSDmColorLight(), WDSDmColorDark())) {
            assertEquals(Color(0x1A2DB4FF), palette.dmBlueBorder)
            assertEquals(palette.dmReview1Bg, palette.dmReview2Bg)
            assertEquals(Color(0x1ABAC0CC), palette.dmReviewParentBgColor)
        }
    }
}
