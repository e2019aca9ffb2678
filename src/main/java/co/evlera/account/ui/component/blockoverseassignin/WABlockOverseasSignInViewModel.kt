/*
 * Forwards each of the sheet's three events (view, OK and cancel) to the matching call on an
 * analytics action, which defaults to WABlockForeignLoginAnalytics built on AnalyticsManager.
 */
package co.evlera.account.ui.component.blockoverseassignin

import androidx.lifecycle.ViewModel
import co.evlera.account.analytics.AnalyticsManager

class WABlockOverseasSignInViewModel(
    private val analyticsAction: WABlockForeignLoginAnalyticsAction = WABlockForeignLoginAnalytics(
        AnalyticsManager
    )
) : ViewModel() {

    fun onClickTopCancel() {
        analyticsAction.onClickTopCancel()
    }

    fun onClickTopOk() {
        analyticsAction.onClickTopOk()
    }

    fun onView() {
        analyticsAction.onView()
    }
}
