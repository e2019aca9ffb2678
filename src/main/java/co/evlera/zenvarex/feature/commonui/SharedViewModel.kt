/*
 * Sends a payload-free signal from triggerEvent to every current collector of eventFlow.
 */
package co.evlera.zenvarex.feature.commonui

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject

@HiltViewModel
class SharedViewModel @Inject constructor() : ViewModel() {

    /**
     * With no replay, a signal sent while nothing is collecting is lost; the one-slot buffer with
     * DROP_OLDEST means tryEmit never fails or suspends.
     */
    private val events = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val eventFlow = events.asSharedFlow()

    fun triggerEvent() {
        events.tryEmit(Unit)
    }
}
