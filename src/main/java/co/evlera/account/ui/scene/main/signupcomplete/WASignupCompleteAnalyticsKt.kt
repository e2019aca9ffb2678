/*
 * Supplies a no-op WASignupCompleteAnalyticsAction and a composable that wraps a given action in a
 * remembered forwarding object. Because of remember, recomposition returns the same wrapper
 * instance.
 */
@file:JvmName("WASignupCompleteAnalyticsKt")

package co.evlera.account.ui.scene.main.signupcomplete

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal val fakeWASignupCompleteAnalyticsAction: WASignupCompleteAnalyticsAction =
    object : WASignupCompleteAnalyticsAction {

        override fun onClickBodyStartService(userId: String?, loginType: String?) {}

        override fun onView(userId: String?, loginType: String?) {}
    }

@Composable
internal fun rememberSignupCompleteAnalyticsAction(
    analyticsAction: WASignupCompleteAnalyticsAction,
): WASignupCompleteAnalyticsAction =
    remember {
        // remember has no keys, so the wrapper keeps the analyticsAction from the first
        // composition, and an action passed on a later recomposition is never called.
        object : WASignupCompleteAnalyticsAction {

            override fun onClickBodyStartService(userId: String?, loginType: String?) {
                analyticsAction.onClickBodyStartService(userId, loginType)
            }

            override fun onView(userId: String?, loginType: String?) {
                analyticsAction.onView(userId, loginType)
            }
        }
    }
