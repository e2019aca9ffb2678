/*
 * Works as a Flow collector of URL strings, sharing one context and listener across every launch,
 * so finish and error callbacks from each tab reach that same listener.
 */
package co.evlera.account

import android.content.Context
import co.evlera.account.ui.bridge.CustomTabBridgeActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens each collected URL in [CustomTabBridgeActivity], reporting to the given listener.
 */
internal class ShowProfileUrlCollector(
    private val context: Context,
    private val listener: CustomTabBridgeActivity.Listener,
) : FlowCollector<String> {
    /**
     * Nothing is deduplicated, so emitting one URL twice starts two activities.
     */
    override suspend fun emit(value: String) {
        context.startActivity(
            CustomTabBridgeActivity.newInstance(
                context,
                value,
                listener,
            ),
        )
    }
}
