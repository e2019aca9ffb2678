/*
 * Supplies two implementations of WASignupAgreeAnalyticsAction: a value whose methods all do
 * nothing, and a composable that remembers a wrapper around a given action. The wrapper's eight
 * methods each pass their arguments unchanged, in the same order, to the captured action and keep
 * no state of their own.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Every method does nothing, so no event is ever sent.
 */
val fakeWASignupAgreeAnalyticsAction = object : WASignupAgreeAnalyticsAction {
    // Empty bodies ignore every argument, including nulls, so this object can be passed wherever
    // the interface is required without any logging side effect.
    override fun onView(eventId: String?, termsId: String?) {}

    override fun onClickHeaderCancel() {}

    override fun onClickCheckAgree(
        eventId: String?,
        termsId: String?,
        checked: String?,
        source: String?,
    ) {
    }

    override fun onClickAgreeSeeDetail(eventId: String?) {}

    override fun onClickCheckExpand(eventId: String?) {}

    override fun onClickCheckFold(eventId: String?) {}

    override fun onClickCheckAgreeAll(eventId: String?, checked: String?) {}

    override fun onClickBottomAgree(eventId: String?) {}
}


@Composable
fun rememberSignupAgreeAnalyticsAction(analyticsAction: WASignupAgreeAnalyticsAction): WASignupAgreeAnalyticsAction {
    // remember has no keys, so the wrapper is built once per composition. It keeps delegating to
    // the analyticsAction captured on first composition, even if a different one is passed later.
    // Its identity stays the same across recompositions.
    return remember {
        // Each override below only forwards the call, so any behaviour, including null handling,
        // belongs to the wrapped action.
        object : WASignupAgreeAnalyticsAction {

            override fun onView(eventId: String?, termsId: String?) {
                analyticsAction.onView(eventId, termsId)
            }

            override fun onClickHeaderCancel() {
                analyticsAction.onClickHeaderCancel()
            }

            override fun onClickCheckAgree(
                eventId: String?,
                termsId: String?,
                checked: String?,
                source: String?,
            ) {
                // All four values go through positionally and may be null; the wrapper neither
                // checks nor changes them.
                analyticsAction.onClickCheckAgree(eventId, termsId, checked, source)
            }

            override fun onClickAgreeSeeDetail(eventId: String?) {
                analyticsAction.onClickAgreeSeeDetail(eventId)
            }

            override fun onClickCheckExpand(eventId: String?) {
                analyticsAction.onClickCheckExpand(eventId)
            }

            override fun onClickCheckFold(eventId: String?) {
                analyticsAction.onClickCheckFold(eventId)
            }

            /**
             * The second argument is forwarded by position into the wrapped action's second
             * parameter, whatever its name there.
             */
            override fun onClickCheckAgreeAll(eventId: String?, termsId: String?) {
                analyticsAction.onClickCheckAgreeAll(eventId, termsId)
            }

            override fun onClickBottomAgree(eventId: String?) {
                analyticsAction.onClickBottomAgree(eventId)
            }
        }
    }
}
