/*
 * Adapts content-change callbacks to a coroutine channel by forwarding each selfChange flag with
 * the non-suspending trySend.
 */
package app.device

import android.database.ContentObserver
import android.os.Handler
import kotlinx.coroutines.channels.ProducerScope

class ContentChangeObserver(private val producer: ProducerScope<Boolean>, handler: Handler) : ContentObserver(
    handler
) {

    override fun onChange(selfChange: Boolean) {
        producer.trySend(selfChange)
    }

}
