package co.evlera.account.ui.component.timezone.bottomsheet;

import yo.m_2;

public interface SelectResidenceCountryAnalyticsAction {

    /**
     * Every method takes the screen name first. Only onClickBodySelectCountry also takes the
     * chosen country.
     */
    void onClickBodyCancel(@m_2 String screen);

    void onClickBodyComplete(@m_2 String screen);

    void onClickBodySearchType(@m_2 String screen);

    void onClickBodySelectCountry(@m_2 String screen, @m_2 String country);

    void onClickTopCancel(@m_2 String screen);

    void onView(@m_2 String screen);
}
