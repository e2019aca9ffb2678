/*
 * Base for use cases that return a result flow: subclasses build the flow in execute, and callers
 * use invoke, which adds error handling and a dispatcher.
 */
package co.evlera.account.base.usecase

import co.evlera.account.base.model.WAResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

internal abstract class WAFlowUseCase<in Params, out ReturnType : Any>(
    private val coroutineDispatcher: CoroutineDispatcher
) {
    abstract fun execute(parameters: Params): Flow<WAResult<ReturnType>>

    /**
     * Upstream exceptions become one final Error item, and flowOn runs only the upstream steps on
     * the dispatcher.
     */
    operator fun invoke(parameters: Params) = execute(parameters)
        .catch { emit(WAResult.Error(it)) }
        .flowOn(coroutineDispatcher)
}
