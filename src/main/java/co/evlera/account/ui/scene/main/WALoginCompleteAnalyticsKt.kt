/*
 * Provides a do-nothing action and a composable that wraps a given action in a remembered object
 * which forwards each call.
 */
@file:JvmName("WALoginCompleteAnalyticsKt")

package co.evlera.account.ui.scene.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Every call is dropped, so no event is sent.
 */
internal val fakeWALoginCompleteAnalyticsAction: WALoginCompleteAnalyticsAction = object : WALoginCompleteAnalyticsAction {
    override fun onView(snsType: String?, serviceUserId: String?) {}
}

@Composable
internal fun rememberLoginCompleteAnalyticsAction(
    analyticsAction: WALoginCompleteAnalyticsAction
): WALoginCompleteAnalyticsAction {
    // remember has no keys, so the wrapper is built once. It keeps forwarding to the action from
    // the first composition.
    return remember {
        object : WALoginCompleteAnalyticsAction {
            override fun onView(snsType: String?, serviceUserId: String?) {
                analyticsAction.onView(snsType, serviceUserId)
            }
        }
    }
}
