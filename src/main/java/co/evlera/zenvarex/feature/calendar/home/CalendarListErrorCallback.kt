/*
 * Hands a throwable to the view model's forwardError together with an ErrorStateUpdater bound to
 * it.
 */
package co.evlera.zenvarex.feature.calendar.home

internal class CalendarListErrorCallback(
    private val model: CalendarHomeViewModel,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        model.forwardError(throwable = e, onError = ErrorStateUpdater(model, e))
    }
}
