/*
 * Passes a setting update failure to reportError, with SetUpdateSettingError as the follow-up
 * handler.
 */
package co.evlera.zenvarex.feature.message.room

internal class ReportUpdateSettingError(private val model: ChatRoomViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.reportError(it, SetUpdateSettingError(model))
    }
}
