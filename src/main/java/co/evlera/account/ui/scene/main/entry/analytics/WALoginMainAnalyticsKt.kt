/*
 * Gives Compose code two implementations of the login-screen hooks. One is a no-op object. The
 * other is a remembered wrapper that delegates each call, with its arguments unchanged, to a
 * supplied action. Because remember is called without keys, the wrapper instance stays the same
 * across recompositions.
 */
@file:JvmName("WALoginMainAnalyticsKt")

package co.evlera.account.ui.scene.main.entry.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Every method body is empty, so calls through this object send no events at all.
 */
val fakeLoginMainAnalyticsAction = object : LoginMainAnalyticsAction {
    override fun onClickBottomSignup() {
    }

    override fun onClickLoginSelectMethod(method: String?, subMethod: String?, detail: String?) {
    }

    override fun onClickTopClose() {
    }

    override fun onView() {
    }
}

@Composable
fun rememberLoginMainAnalyticsAction(analyticsAction: LoginMainAnalyticsAction): LoginMainAnalyticsAction {
    // Remembered once; forwards every call to the action passed on first composition
    return remember {
        // A later analyticsAction argument is ignored, because the lambda captured the first one
        // and no key triggers a rebuild.
        object : LoginMainAnalyticsAction {
            override fun onClickBottomSignup() {
                analyticsAction.onClickBottomSignup()
            }

            override fun onClickLoginSelectMethod(method: String?, subMethod: String?, detail: String?) {
                analyticsAction.onClickLoginSelectMethod(method, subMethod, detail)
            }

            override fun onClickTopClose() {
                analyticsAction.onClickTopClose()
            }

            override fun onView() {
                analyticsAction.onView()
            }
        }
    }
}
