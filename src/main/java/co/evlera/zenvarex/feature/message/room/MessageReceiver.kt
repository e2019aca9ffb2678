/*
 * Passes each received Language straight to the view model's setLanguage without filtering.
 */
package co.evlera.zenvarex.feature.message.room

import zd.Language

internal class MessageReceiver(
    private val viewModel: ChatRoomViewModel,
) : Function1<Language, Unit> {

    override operator fun invoke(it: Language) {
        viewModel.setLanguage(it)
    }
}
