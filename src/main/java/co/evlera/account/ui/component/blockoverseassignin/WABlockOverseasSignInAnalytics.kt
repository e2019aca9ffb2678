/*
 * Provides a do-nothing implementation of the sheet's analytics interface, and a composable that
 * remembers a forwarding wrapper around a given implementation.
 */
package co.evlera.account.ui.component.blockoverseassignin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

val fakeBlockForeignLoginAnalyticsAction = object : WABlockForeignLoginAnalyticsAction {
    override fun onClickTopCancel() {}
    override fun onClickTopOk() {}
    override fun onView() {}
}

@Composable
internal fun rememberBlockForeignLoginAnalyticsAction(analyticsAction: WABlockForeignLoginAnalyticsAction):
        WABlockForeignLoginAnalyticsAction =
    remember {
        object : WABlockForeignLoginAnalyticsAction {
            override fun onClickTopCancel() { analyticsAction.onClickTopCancel() }
            override fun onClickTopOk() { analyticsAction.onClickTopOk() }
            override fun onView() { analyticsAction.onView() }
        }
    }
