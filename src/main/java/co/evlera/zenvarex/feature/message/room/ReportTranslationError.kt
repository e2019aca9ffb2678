/*
 * Passes a translation failure to reportError, with SetTranslationErrorState holding the same
 * exception.
 */
package co.evlera.zenvarex.feature.message.room

internal class ReportTranslationError(private val model: ChatRoomViewModel) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.reportError(ex, SetTranslationErrorState(model, ex))
    }
}
