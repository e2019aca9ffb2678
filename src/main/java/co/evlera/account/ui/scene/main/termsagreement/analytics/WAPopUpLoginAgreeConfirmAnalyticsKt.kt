/*
 * Two ways to get the login agree-confirm pop-up analytics action: a shared object whose methods
 * do nothing, and a composable returning a remembered wrapper that forwards each call to the given
 * action.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

val fakeWAPopUpLoginAgreeConfirmAnalyticsAction = object : WAPopUpLoginAgreeConfirmAnalyticsAction {
    override fun onPopUpLoginAgreeConfirmClickTopConfirm(termsGroupId: String?) {}
    override fun onPopUpLoginAgreeConfirmView(termsGroupId: String?) {}
}

@Composable
fun rememberPopUpLoginAgreeConfirmAnalyticsAction(analyticsAction: WAPopUpLoginAgreeConfirmAnalyticsAction): WAPopUpLoginAgreeConfirmAnalyticsAction {
    // remember has no keys, so the wrapper is built once and stays bound to the analyticsAction
    // from the first composition.
    return remember {
        object : WAPopUpLoginAgreeConfirmAnalyticsAction {
            override fun onPopUpLoginAgreeConfirmClickTopConfirm(termsGroupId: String?) =
                analyticsAction.onPopUpLoginAgreeConfirmClickTopConfirm(termsGroupId)

            override fun onPopUpLoginAgreeConfirmView(termsGroupId: String?) =
                analyticsAction.onPopUpLoginAgreeConfirmView(termsGroupId)
        }
    }
}
