/*
 * Relays GlobalEvent values to a registered listener on the main thread. emitEvent launches an
 * emit into a shared event flow, and a collector started when the object first initializes hands
 * each event to whichever listener is set at that moment.
 */
package co.evlera.account.external

import androidx.annotation.Keep
import co.evlera.account.util.MutableEventFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
object GlobalEventHandle {
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val eventFlow = MutableEventFlow<GlobalEvent>()

    private var checkUpdatedTermsListener: EvleraAccountListener.CheckUpdatedTermsListener? = null

    init {
        mainScope.launch {
            eventFlow.collect { event ->
                when (event) {
                    is GlobalEvent.OnCheckUpdatedTermsFinished -> {
                        // With no listener set, the event is collected and nothing happens.
                        checkUpdatedTermsListener?.onFinished(event.consentReceivedAd, event.isRefreshTokenExpire)
                    }
                }
            }
        }
    }

    fun emitEvent(event: GlobalEvent) {
        mainScope.launch {
            eventFlow.emit(event)
        }
    }

    fun setCheckUpdatedTermsListener(listener: EvleraAccountListener.CheckUpdatedTermsListener) {
        checkUpdatedTermsListener = listener
    }
}
