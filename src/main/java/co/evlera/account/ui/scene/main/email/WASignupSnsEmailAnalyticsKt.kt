/*
 * Supplies the SNS signup email analytics to composables. It offers a no-op instance for cases
 * with no real tracker. It also offers a remembered wrapper that forwards each hook unchanged to a
 * given WASignupSnsEmailAnalyticsAction.
 */
package co.evlera.account.ui.scene.main.email

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * All bodies are empty, so no event is sent through this instance.
 */
val fakeWASignupSnsEmailAnalyticsAction: WASignupSnsEmailAnalyticsAction =
    object : WASignupSnsEmailAnalyticsAction {
        override fun onView(email: String?) {
        }

        override fun onClickTopCancel(email: String?) {
        }

        override fun onClickBodyChangeEmail(email: String?) {
        }

        override fun onClickBodyEmailType(email: String?) {
        }

        override fun onClickBodyOk(email: String?) {
        }

        override fun onClickBodyResendAuthcode(email: String?) {
        }

        override fun onClickBodyVerifyAuthcode(email: String?) {
        }
    }

@Composable
internal fun rememberSignupSnsEmailAnalyticsAction(
    analyticsAction: WASignupSnsEmailAnalyticsAction
): WASignupSnsEmailAnalyticsAction {
    // remember has no key, so the wrapper is built on first composition and keeps calling the
    // analyticsAction it captured then. Passing a different instance on a later recomposition does
    // not reach it.
    return remember {
        object : WASignupSnsEmailAnalyticsAction {
            /**
             * Each override passes email through as given, including null.
             */
            override fun onView(email: String?) {
                analyticsAction.onView(email)
            }

            override fun onClickTopCancel(email: String?) {
                analyticsAction.onClickTopCancel(email)
            }

            override fun onClickBodyChangeEmail(email: String?) {
                analyticsAction.onClickBodyChangeEmail(email)
            }

            override fun onClickBodyEmailType(email: String?) {
                analyticsAction.onClickBodyEmailType(email)
            }

            override fun onClickBodyOk(email: String?) {
                analyticsAction.onClickBodyOk(email)
            }

            override fun onClickBodyResendAuthcode(email: String?) {
                analyticsAction.onClickBodyResendAuthcode(email)
            }

            override fun onClickBodyVerifyAuthcode(email: String?) {
                analyticsAction.onClickBodyVerifyAuthcode(email)
            }
        }
    }
}
