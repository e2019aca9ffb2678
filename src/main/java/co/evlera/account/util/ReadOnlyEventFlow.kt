/*
 * Wraps an EventFlow and forwards collect to it, so holders see only collection.
 */
package co.evlera.account.util

import kotlinx.coroutines.flow.FlowCollector

internal class ReadOnlyEventFlow<T>(
    private val flow: EventFlow<T>,
) : EventFlow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        return flow.collect(collector)
    }
}
