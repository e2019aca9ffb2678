/*
 * Wraps each emitted value in an EventFlowSlot on a shared flow that replays replay slots, and
 * hands a value to a collector only when its slot's markConsumed() returns false.
 */
package co.evlera.account.util

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class EventFlowImpl<T>(replay: Int) : MutableEventFlow<T> {

    private val buffer: MutableSharedFlow<EventFlowSlot<T>> = MutableSharedFlow(replay = replay)

    override suspend fun collect(collector: FlowCollector<T>) {
        return buffer.collect { value ->
            if (!value.markConsumed()) {
                collector.emit(value.value)
            }
        }
    }

    override suspend fun emit(value: T) {
        buffer.emit(EventFlowSlot(value))
    }
}
