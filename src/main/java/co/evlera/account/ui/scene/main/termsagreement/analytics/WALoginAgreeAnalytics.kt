/*
 * Turns user actions on the login terms-agreement screen into analytics events. Each method of
 * WALoginAgreeAnalytics builds one WALoginAgreeProperty, takes its action from
 * EventProperty.getAction with one or three string parts, and passes it to the injected
 * AnalyticsManager. fakeWALoginAgreeAnalyticsAction implements the same interface and does
 * nothing. rememberLoginAgreeAnalyticsAction wraps any implementation in a remembered object that
 * forwards every call unchanged. No state is kept between calls, so the methods can run in any
 * order and any number of times.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WALoginAgreeProperty

/**
 * Holds no state besides the manager. Each override calls sendEvent exactly once and returns
 * nothing, so one screen action produces exactly one event.
 */
class WALoginAgreeAnalytics(private val analyticsManager: AnalyticsManager) :
    WALoginAgreeAnalyticsAction {

    /**
     * Only the view event passes one part to getAction, and it is the only one here that fills
     * currPageId. Nullable arguments are passed through as given, so a null termsId or pageId
     * reaches the property unchanged.
     */
    override fun onLoginAgreeView(termsId: String?, pageId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("view"),
                currPageId = pageId,
                termsId = termsId
            )
        )
    }

    /**
     * Expand, fold and see_more share the parts click and check and differ only in the third part.
     * Expand and fold are separate events, so the state of the toggle has to be chosen by the
     * caller.
     */
    override fun onLoginAgreeClickCheckExpand(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "check", "expand"),
                termsId = termsId
            )
        )
    }

    override fun onLoginAgreeClickCheckFold(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "check", "fold"),
                termsId = termsId
            )
        )
    }

    override fun onLoginAgreeClickCheckSeeMore(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "check", "see_more"),
                termsId = termsId
            )
        )
    }

    /**
     * Reports a tap on a single checkbox with the action parts click, check, agree.
     */
    override fun onLoginAgreeClickCheckAgree(
        termsId: String?,
        checkId: String?,
        categoryName: String?,
        checkName: String?
    ) {
        // The checkId argument is written into the property's isOn field next to termsId.
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "check", "agree"),
                termsId = termsId,
                isOn = checkId
            )
        )
    }

    override fun onLoginAgreeClickCheckAgreeAll(
        termsId: String?,
        checkAgreeAllName: String?
    ) {
        // checkAgreeAllName is sent in the isOn field, because the property has no
        // separate field for it.
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction(
                    "click",
                    "check",
                    "agree_all"
                ),
                isOn = checkAgreeAllName,
                termsId = termsId
            )
        )
    }

    /**
     * Reports the OK button of the detail popup as click, popup_detail, ok.
     */
    override fun onLoginAgreeClickPopupDetailOk(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "popup_detail", "ok"),
                termsId = termsId
            )
        )
    }

    /**
     * Uses agree as the middle part and see_detail as the last. The part order differs from the
     * check, see_more event, so the two cannot be told apart by their last part alone.
     */
    override fun onLoginAgreeClickAgreeSeeDetail(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "agree", "see_detail"),
                termsId = termsId
            )
        )
    }

    /**
     * The two bottom-bar events share click and bottom, ending in agree or reject_all.
     */
    override fun onLoginAgreeClickBottomAgree(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "bottom", "agree"),
                termsId = termsId
            )
        )
    }

    override fun onLoginAgreeClickBottomRejectAll(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction("click", "bottom", "reject_all"),
                termsId = termsId
            )
        )
    }

    /**
     * The cancel and reject choices share the middle part confirm_reject_all. This lets an
     * analysis pair them with the earlier bottom reject_all event.
     */
    override fun onLoginAgreeClickConfirmRejectAllCancel(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction(
                    "click",
                    "confirm_reject_all",
                    "cancel"
                ),
                termsId = termsId
            )
        )
    }

    override fun onLoginAgreeClickConfirmRejectAllReject(termsId: String?) {
        analyticsManager.sendEvent(
            WALoginAgreeProperty(
                action = EventProperty.getAction(
                    "click",
                    "confirm_reject_all",
                    "reject"
                ),
                termsId = termsId
            )
        )
    }
}

/**
 * Every override has an empty body, so no event is built or sent. Use it where an implementation
 * is required but nothing should be recorded.
 */
val fakeWALoginAgreeAnalyticsAction: WALoginAgreeAnalyticsAction =
    object : WALoginAgreeAnalyticsAction {
        override fun onLoginAgreeClickAgreeSeeDetail(termsId: String?) {}

        override fun onLoginAgreeClickBottomAgree(termsId: String?) {}

        override fun onLoginAgreeClickBottomRejectAll(termsId: String?) {}

        override fun onLoginAgreeClickCheckAgree(
            termsId: String?,
            checkId: String?,
            categoryName: String?,
            checkName: String?
        ) {
        }

        override fun onLoginAgreeClickCheckAgreeAll(termsId: String?, checkAgreeAllName: String?) {}

        override fun onLoginAgreeClickCheckExpand(termsId: String?) {}

        override fun onLoginAgreeClickCheckFold(termsId: String?) {}

        override fun onLoginAgreeClickCheckSeeMore(termsId: String?) {}

        override fun onLoginAgreeClickConfirmRejectAllCancel(termsId: String?) {}

        override fun onLoginAgreeClickConfirmRejectAllReject(termsId: String?) {}

        override fun onLoginAgreeClickPopupDetailOk(termsId: String?) {}

        override fun onLoginAgreeView(termsId: String?, pageId: String?) {}
    }

// Remembers a single forwarding wrapper around the given action across recompositions.
@Composable
fun rememberLoginAgreeAnalyticsAction(analyticsAction: WALoginAgreeAnalyticsAction): WALoginAgreeAnalyticsAction {
    // remember has no keys, so the object is built once for this spot in the composition. It keeps
    // forwarding to the analyticsAction captured on first composition, and a different argument
    // passed on a later recomposition is not picked up.
    return remember {
        // Each override calls the same-named method on analyticsAction with the same arguments in
        // the same order, adding no behavior of its own.
        object : WALoginAgreeAnalyticsAction {
            override fun onLoginAgreeClickAgreeSeeDetail(termsId: String?) {
                analyticsAction.onLoginAgreeClickAgreeSeeDetail(termsId)
            }

            override fun onLoginAgreeClickBottomAgree(termsId: String?) {
                analyticsAction.onLoginAgreeClickBottomAgree(termsId)
            }

            override fun onLoginAgreeClickBottomRejectAll(termsId: String?) {
                analyticsAction.onLoginAgreeClickBottomRejectAll(termsId)
            }

            override fun onLoginAgreeClickCheckAgree(
                termsId: String?,
                checkId: String?,
                categoryName: String?,
                checkName: String?
            ) {
                analyticsAction.onLoginAgreeClickCheckAgree(termsId, checkId, categoryName, checkName)
            }

            override fun onLoginAgreeClickCheckAgreeAll(termsId: String?, checkAgreeAllName: String?) {
                analyticsAction.onLoginAgreeClickCheckAgreeAll(termsId, checkAgreeAllName)
            }

            override fun onLoginAgreeClickCheckExpand(termsId: String?) {
                analyticsAction.onLoginAgreeClickCheckExpand(termsId)
            }

            override fun onLoginAgreeClickCheckFold(termsId: String?) {
                analyticsAction.onLoginAgreeClickCheckFold(termsId)
            }

            override fun onLoginAgreeClickCheckSeeMore(termsId: String?) {
                analyticsAction.onLoginAgreeClickCheckSeeMore(termsId)
            }

            override fun onLoginAgreeClickConfirmRejectAllCancel(termsId: String?) {
                analyticsAction.onLoginAgreeClickConfirmRejectAllCancel(termsId)
            }

            override fun onLoginAgreeClickConfirmRejectAllReject(termsId: String?) {
                analyticsAction.onLoginAgreeClickConfirmRejectAllReject(termsId)
            }

            override fun onLoginAgreeClickPopupDetailOk(termsId: String?) {
                analyticsAction.onLoginAgreeClickPopupDetailOk(termsId)
            }

            override fun onLoginAgreeView(termsId: String?, pageId: String?) {
                analyticsAction.onLoginAgreeView(termsId, pageId)
            }
        }
    }
}
