/*
 * Callbacks for reporting views and taps in the residence-country picker. Every method takes a
 * nullable screen name, and the country-selection method also takes the chosen country.
 */
package co.evlera.account.ui.component.timezone.bottomsheet;

import org.jetbrains.annotations.Nullable;

public interface SelectResidenceCountryAnalyticsAction {

    void onClickBodyCancel(@Nullable String screen);

    void onClickBodyComplete(@Nullable String screen);

    void onClickBodySearchType(@Nullable String screen);

    void onClickBodySelectCountry(@Nullable String screen, @Nullable String country);

    void onClickTopCancel(@Nullable String screen);

    void onView(@Nullable String screen);
}
