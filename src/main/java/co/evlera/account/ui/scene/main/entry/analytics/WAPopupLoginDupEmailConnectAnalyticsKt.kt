/*
 * Provides two implementations of the duplicate-email popup hooks for Compose. One is a no-op
 * object whose methods do nothing. The other is a remembered wrapper that forwards both calls and
 * their value unchanged. Since remember takes no keys, the same wrapper instance is returned on
 * every recomposition.
 */
@file:JvmName("WAPopupLoginDupEmailConnectAnalyticsKt")

package co.evlera.account.ui.scene.main.entry.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Both methods are empty, so nothing reaches analytics through this object.
 */
val fakePopupLoginDupEmailConnectAnalyticsAction = object : PopupLoginDupEmailConnectAnalyticsAction {
    override fun onClickBodyOk(value: String?) {
    }

    override fun onView(value: String?) {
    }
}

@Composable
fun rememberPopupLoginDupEmailConnectAnalyticsAction(
    analyticsAction: PopupLoginDupEmailConnectAnalyticsAction
): PopupLoginDupEmailConnectAnalyticsAction {
    // Remembered once; forwards every call to the action passed on first composition
    return remember {
        // The captured analyticsAction is fixed at first composition, so a different action passed
        // later is never called.
        object : PopupLoginDupEmailConnectAnalyticsAction {
            override fun onClickBodyOk(value: String?) {
                analyticsAction.onClickBodyOk(value)
            }

            override fun onView(value: String?) {
                analyticsAction.onView(value)
            }
        }
    }
}
