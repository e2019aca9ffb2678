/*
 * Wraps a WARelocateCountryAnalyticsAction in a Compose-remembered object whose methods each
 * forward their arguments unchanged to it. This gives the screen one instance that stays the same
 * across recompositions.
 */
package co.evlera.account.ui.scene.main.timezone.moved.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberRelocateCountryAnalyticsAction(analyticsAction: WARelocateCountryAnalyticsAction) : WARelocateCountryAnalyticsAction {
    // With no keys, the object is built on first composition and keeps the analyticsAction it
    // captured then; a different argument passed later is not used until this call leaves the
    // composition.
    return remember {
        object : WARelocateCountryAnalyticsAction {
            override fun onClickBodyConfirmRelocate(currValue: String?) {
                analyticsAction.onClickBodyConfirmRelocate(currValue)
            }

            override fun onClickBodyNo() {
                analyticsAction.onClickBodyNo()
            }

            override fun onClickBodyUpdateSixmonths(serviceLanguage: String?) {
                analyticsAction.onClickBodyUpdateSixmonths(serviceLanguage)
            }

            override fun onClickTopCancel() {
                analyticsAction.onClickTopCancel()
            }

            override fun onView(actionParams: String?, bodyParams: String?) {
                analyticsAction.onView(actionParams, bodyParams)
            }


        }

    }
}
