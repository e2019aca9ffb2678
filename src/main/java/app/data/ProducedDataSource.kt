/*
 * Adapts a plain function into a DataHandler whose readData simply calls it.
 */
package app.data

import core.CallItem
import core.DataHandler

class ProducedDataSource<T : Any>(
    val produceNewData: (input: CallItem) -> T
) : DataHandler<T> {
    override suspend fun readData(input: CallItem): T = produceNewData(input)
}
