/*
 * Passes a play info failure to reportError, with PlayInfoResultErrorHandler as the callback that
 * records it.
 */
package co.evlera.zenvarex.feature.live.calldetails

class PlayInfoErrorHandler(private val model: CallDetailsViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.reportError(it, PlayInfoResultErrorHandler(model))
    }
}
