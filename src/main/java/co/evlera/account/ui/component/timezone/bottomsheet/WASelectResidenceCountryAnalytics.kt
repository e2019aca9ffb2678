/*
 * Reports the residence-country picker's screen events to analytics.
 * WASelectResidenceCountryAnalytics turns each callback into one event and hands it to the
 * injected AnalyticsManager. A second object implements every callback with an empty body, so
 * calling it sends nothing. A composable wraps any SelectResidenceCountryAnalyticsAction in a
 * remembered delegate that forwards each call to the action it captured.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASelectResidenceCountryProperty
import javax.inject.Inject

/**
 * Each callback sends exactly one WASelectResidenceCountryProperty. Its action is built from the
 * listed parts, such as "click", "body", "complete", and the nullable value is passed through
 * unchanged as residenceCountry.
 */
class WASelectResidenceCountryAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager,
) : SelectResidenceCountryAnalyticsAction {

    /**
     * Only onView uses a one-part action, "view"; every click callback passes three parts,
     * starting with "click".
     */
    override fun onView(value: String?) {
        analyticsManager.sendEvent(
            WASelectResidenceCountryProperty(
                action = EventProperty.getAction("view"),
                residenceCountry = value,
            ),
        )
    }

    /**
     * This and onClickBodyCancel differ only in the middle part, "top" versus "body", which is
     * what keeps the two cancel events apart.
     */
    override fun onClickTopCancel(value: String?) {
        analyticsManager.sendEvent(
            WASelectResidenceCountryProperty(
                action = EventProperty.getAction("click", "top", "cancel"),
                residenceCountry = value,
            ),
        )
    }

    override fun onClickBodySearchType(value: String?) {
        analyticsManager.sendEvent(
            WASelectResidenceCountryProperty(
                action = EventProperty.getAction("click", "body", "search_type"),
                residenceCountry = value,
            ),
        )
    }

    /**
     * Only this event sets currValue and selectValue. residenceCountry is left unset here.
     */
    override fun onClickBodySelectCountry(countryCode: String?, countryName: String?) {
        // The code goes to currValue and the display name to selectValue, so swapping the
        // arguments at a call site would swap these two fields without any error.
        analyticsManager.sendEvent(
            WASelectResidenceCountryProperty(
                action = EventProperty.getAction("click", "body", "select_country"),
                currValue = countryCode,
                selectValue = countryName,
            ),
        )
    }

    override fun onClickBodyComplete(value: String?) {
        analyticsManager.sendEvent(
            WASelectResidenceCountryProperty(
                action = EventProperty.getAction("click", "body", "complete"),
                residenceCountry = value,
            ),
        )
    }

    override fun onClickBodyCancel(value: String?) {
        analyticsManager.sendEvent(
            WASelectResidenceCountryProperty(
                action = EventProperty.getAction("click", "body", "cancel"),
                residenceCountry = value,
            ),
        )
    }
}

/**
 * Each of the six overrides has an empty body, so any call returns at once and no event reaches
 * AnalyticsManager.
 */
val fakeSelectResidenceCountryAnalyticsAction = object : SelectResidenceCountryAnalyticsAction {
    override fun onView(value: String?) {
    }

    override fun onClickTopCancel(value: String?) {
    }

    override fun onClickBodySearchType(value: String?) {
    }

    override fun onClickBodySelectCountry(countryCode: String?, countryName: String?) {
    }

    override fun onClickBodyComplete(value: String?) {
    }

    override fun onClickBodyCancel(value: String?) {
    }
}

/**
 * Calling this wraps the given action in a delegate that keeps the same six callbacks.
 */
@Composable
fun rememberSelectResidenceCountryAnalyticsAction(analyticsAction: SelectResidenceCountryAnalyticsAction): SelectResidenceCountryAnalyticsAction {
    // remember has no keys, so the delegate is built once on first composition and kept across
    // recompositions. It holds the analyticsAction passed at that first composition, and a
    // different argument passed later is not used.
    return remember {
        object : SelectResidenceCountryAnalyticsAction {
            override fun onView(value: String?) {
                // Each override passes its arguments unchanged to the captured action and does
                // nothing else.
                analyticsAction.onView(value)
            }

            override fun onClickTopCancel(value: String?) {
                analyticsAction.onClickTopCancel(value)
            }

            override fun onClickBodySearchType(value: String?) {
                analyticsAction.onClickBodySearchType(value)
            }

            override fun onClickBodySelectCountry(countryCode: String?, countryName: String?) {
                analyticsAction.onClickBodySelectCountry(countryCode, countryName)
            }

            override fun onClickBodyComplete(value: String?) {
                analyticsAction.onClickBodyComplete(value)
            }

            override fun onClickBodyCancel(value: String?) {
                analyticsAction.onClickBodyCancel(value)
            }
        }
    }
}
