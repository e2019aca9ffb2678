/*
 * Implements SnsResidenceCountryAnalyticsAction by sending one WASnsResidenceCountryProperty per
 * callback through AnalyticsManager. The action parts match the login residence-country events,
 * and source always goes into snsType. Only the block-foreign-login toggle adds isOn. Only country
 * selection and Next add residenceCountry. The class holds no state besides the injected manager.
 */
package co.evlera.account.ui.scene.main.timezone.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASnsResidenceCountryProperty
import javax.inject.Inject

/**
 * Injected. Each callback sends exactly one event and returns nothing.
 */
class WASnsResidenceCountryAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
): SnsResidenceCountryAnalyticsAction {
    /**
     * Built from the parts click, body and block_foreign_login. isOn is forwarded as given and may
     * hold whatever String the caller chooses.
     */
    override fun onClickBodyBlockForeignLogin(source: String?, isOn: String) {
        analyticsManager.sendEvent(
            WASnsResidenceCountryProperty(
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
     * Records the country picked in the body. The value is sent as given, with no check against
     * any list.
     */
    override fun onClickBodySelectResidenceCountry(source: String?, residenceCountry: String) {
        analyticsManager.sendEvent(
            WASnsResidenceCountryProperty(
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
     * Uses the parts click, bottom and next. residenceCountry should be the selection in force
     * when Next is pressed.
     */
    override fun onClickBottomNext(source: String?, residenceCountry: String) {
        analyticsManager.sendEvent(
            WASnsResidenceCountryProperty(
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
     * This top-bar event sends no residenceCountry, even if the user has already chosen one.
     */
    override fun onClickTopBack(source: String?) {
        analyticsManager.sendEvent(
            WASnsResidenceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "top",
                    "back"
                ),
                snsType = source
            )
        )
    }

    /**
     * Like back, this sends only action and a snsType that may be null.
     */
    override fun onClickTopCancel(source: String?) {
        analyticsManager.sendEvent(
            WASnsResidenceCountryProperty(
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
     * A single view part is the only action. source is still attached so views can be grouped by
     * snsType.
     */
    override fun onView(source: String?) {
        analyticsManager.sendEvent(
            WASnsResidenceCountryProperty(
                action = EventProperty.getAction("view"),
                snsType = source
            )
        )
    }
}
