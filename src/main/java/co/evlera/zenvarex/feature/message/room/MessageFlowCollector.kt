/*
 * Takes a keyword and a collect flag. When the flag is true, it forwards the polling use case's
 * keyword-query message stream for the view model's room into the collector; otherwise it emits
 * nothing.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

import yd.MessageQuery

import zd.ChatMessage

internal class MessageFlowCollector(
    private val viewModel: ChatRoomViewModel,
) {

    suspend operator fun invoke(collector: FlowCollector<List<ChatMessage>>, pair: Pair<String?, Boolean>) {
        val keyword = pair.first
        val shouldCollect = pair.second
        val flow = if (shouldCollect) {
            viewModel.pollingMessagesUseCase.execute(
                MessageQuery.Keyword(
                    viewModel.roomId,
                    20,
                    keyword,
                ),
            )
        } else {
            // emptyFlow completes at once, so emitAll returns without sending any list.
            emptyFlow()
        }

        // emitAll suspends until the chosen flow completes, passing on each list it emits.
        collector.emitAll(flow)
    }
}
