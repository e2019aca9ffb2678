/*
 * App-wide bus for home events: emitGlobalHomeEvent launches the emit on a Main-dispatcher scope,
 * and collectors subscribe to the read-only event flow.
 */
package co.evlera.account.core

import co.evlera.account.core.event.WAGlobalHomeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 전역 Event
 */
internal class WAGlobalEvent {
    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    private val _events = MutableSharedFlow<WAGlobalHomeEvent>()
    val event = _events.asSharedFlow()

    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    fun emitGlobalHomeEvent(event: WAGlobalHomeEvent) = coroutineScope.launch {
        _events.emit(event)
    }
}
