/*
 * Gives two ways to get a PopupLoginSnsConnectAnalyticsAction whose methods take from and
 * snsTarget. One is a no-op object whose three methods ignore their arguments. The other is a
 * Compose helper that returns a remembered object passing each call, unchanged, to the action it
 * was given.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private val fakeConnectAction = object : PopupLoginSnsConnectAnalyticsAction {
    override fun onView(from: String?, snsTarget: String?) {}

    override fun onClickBodyConnect(from: String?, snsTarget: String?) {}

    override fun onClickBodyCancel(from: String?, snsTarget: String?) {}
}

/**
 * Every read returns the same private instance, so callers always get one shared object that sends
 * nothing.
 */
val fakePopupLoginSnsConnectAnalyticsAction: PopupLoginSnsConnectAnalyticsAction
    get() = fakeConnectAction

// Remembered once; keeps delegating to the first analyticsAction passed in.
@Composable
fun rememberPopupLoginSnsConnectAnalyticsAction(
    analyticsAction: PopupLoginSnsConnectAnalyticsAction
) = remember {
    object : PopupLoginSnsConnectAnalyticsAction {
        override fun onView(from: String?, snsTarget: String?) {
            analyticsAction.onView(from, snsTarget)
        }

        override fun onClickBodyConnect(from: String?, snsTarget: String?) {
            analyticsAction.onClickBodyConnect(from, snsTarget)
        }

        override fun onClickBodyCancel(from: String?, snsTarget: String?) {
            analyticsAction.onClickBodyCancel(from, snsTarget)
        }
    }
}
