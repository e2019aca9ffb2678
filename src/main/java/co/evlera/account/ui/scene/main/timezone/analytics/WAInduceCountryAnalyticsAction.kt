package co.evlera.account.ui.scene.main.timezone.analytics

/** The residence-country prompt's events: its view and its two buttons. */
interface WAInduceCountryAnalyticsAction {
    fun onClickBodyCancel()

    fun onClickBodyOk()

    fun onView()
}
