/*
 * Sends analytics events for the login residence-country callbacks. Each method builds a
 * WALoginResidenceCountryProperty from an EventProperty.getAction action and the caller's source
 * as snsType, then hands it to AnalyticsManager. Methods that take a toggle state or a country
 * also fill isOn or residenceCountry. The rest set only action and snsType. Nothing is stored
 * between calls.
 */
package co.evlera.account.ui.scene.main.timezone.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WALoginResidenceCountryProperty
import javax.inject.Inject

/**
 * Injected. It holds no state besides AnalyticsManager, so events are sent one for one with the
 * calls.
 */
class WALoginResidenceCountryAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
): WALoginResidenceCountryAnalyticsAction {
    /**
     * source may be null and is sent as snsType unchanged. isOn is passed on as the String the
     * caller gives, with no conversion.
     */
    override fun onClickBodyBlockForeignLogin(source: String?, isOn: String) {
        analyticsManager.sendEvent(
            WALoginResidenceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "body",
                    "block_foreign_login"
                ),
                snsType = source,
                isOn = isOn
            )
        )
    }

    /**
     * Uses the same click and body grouping as the toggle, but carries residenceCountry in place
     * of isOn.
     */
    override fun onClickBodySelectResidenceCountry(source: String?, residenceCountry: String) {
        analyticsManager.sendEvent(
            WALoginResidenceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "body",
                    "select_residence_country"
                ),
                snsType = source,
                residenceCountry = residenceCountry
            )
        )
    }

    /**
     * This is a bottom-area click. It reports the country passed at the moment Next is pressed, so
     * the caller must send the current selection.
     */
    override fun onClickBottomNext(source: String?, residenceCountry: String) {
        analyticsManager.sendEvent(
            WALoginResidenceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "bottom",
                    "next"
                ),
                snsType = source,
                residenceCountry = residenceCountry
            )
        )
    }

    /**
     * Top-bar clicks such as back and cancel carry only action and snsType. No country or toggle
     * value is set.
     */
    override fun onClickTopBack(source: String?) {
        analyticsManager.sendEvent(
            WALoginResidenceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "top",
                    "back"
                ),
                snsType = source
            )
        )
    }

    override fun onClickTopCancel(source: String?) {
        analyticsManager.sendEvent(
            WALoginResidenceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "top",
                    "cancel"
                ),
                snsType = source
            )
        )
    }

    /**
     * The view event has a single action part, view, and still carries source as snsType.
     */
    override fun onView(source: String?) {
        analyticsManager.sendEvent(
            WALoginResidenceCountryProperty(
                action = EventProperty.getAction("view"),
                snsType = source
            )
        )
    }
}
