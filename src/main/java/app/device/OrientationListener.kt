/*
 * Forwards each orientation reading into the coroutine channel with non-suspending trySend, for
 * observeOrientation's flow.
 */
package app.device

import android.content.Context
import android.view.OrientationEventListener
import kotlinx.coroutines.channels.ProducerScope

class OrientationListener(context: Context, private val producer: ProducerScope<Int>) :
    OrientationEventListener(context) {

    override fun onOrientationChanged(orientation: Int) {
        producer.trySend(orientation)
    }

}
