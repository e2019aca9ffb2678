/*
 * Gives a composable one remembered object that forwards each callback to the analyticsAction
 * passed in.
 */
@file:JvmName("WAInduceCountryAnalyticsKt")

package co.evlera.account.ui.scene.main.timezone.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberInduceCountryAnalyticsAction(
    analyticsAction: WAInduceCountryAnalyticsAction
): WAInduceCountryAnalyticsAction {
    // With no keys, remember keeps forwarding to the first analyticsAction it saw, even if a later
    // recomposition passes another one.
    return remember {
        object : WAInduceCountryAnalyticsAction {
            override fun onClickBodyCancel() = analyticsAction.onClickBodyCancel()

            override fun onClickBodyOk() = analyticsAction.onClickBodyOk()

            override fun onView() = analyticsAction.onView()
        }
    }
}
