package co.evlera.account.ui.scene.main.termsagreement.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASignupAgreeDetailProperty

class WASignupAgreeDetailAnalytics(
    private val analyticsManager: AnalyticsManager,
) : WASignupAgreeDetailAnalyticsAction {
    /**
     * A null eventId is passed on unchanged as agreeId.
     */
    override fun onSignUpAgreeDetailView(eventId: String?) {
        val property = WASignupAgreeDetailProperty(
            action = EventProperty.getAction("view"),
            agreeId = eventId,
        )
        analyticsManager.sendEvent(property)
    }
}

val fakeWASignupAgreeDetailAnalyticsAction = object : WASignupAgreeDetailAnalyticsAction {
    override fun onSignUpAgreeDetailView(eventId: String?) {}
}

@Composable
fun rememberSignupAgreeDetailAnalyticsAction(analyticsAction: WASignupAgreeDetailAnalyticsAction): WASignupAgreeDetailAnalyticsAction {
    // Since remember has no keys, the wrapper is built once and keeps calling the analyticsAction
    // from the first composition, even if a later call passes a different one.
    return remember {
        object : WASignupAgreeDetailAnalyticsAction {
            override fun onSignUpAgreeDetailView(eventId: String?) {
                analyticsAction.onSignUpAgreeDetailView(eventId)
            }
        }
    }
}
