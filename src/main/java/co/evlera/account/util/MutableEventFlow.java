/*
 * Can be collected as a Flow and emitted into as a FlowCollector.
 */
package co.evlera.account.util;

import kotlinx.coroutines.flow.FlowCollector;

public interface MutableEventFlow<T> extends EventFlow<T>, FlowCollector<T> {
}
