/*
 * Converts between flows of plain values and flows of WAResult, unwrapping each element through
 * getOrThrow or wrapping values and upstream failures.
 */
@file:JvmName("WAResultKt")

package co.evlera.account.base.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

fun <T> Flow<WAResult<T>>.asFlow(): Flow<T> {
    return map { result -> result.getOrThrow() }
}

/**
 * An upstream exception is emitted once as Error, and then the flow completes normally instead of
 * failing.
 */
fun <T> Flow<T>.asResult(): Flow<WAResult<T>> {
    return map<T, WAResult<T>> { WAResult.Success(it) }
        .catch { error -> emit(WAResult.Error(error)) }
}

fun <T, E> Flow<WAResult<T>>.asFlow(mapper: (T) -> E): Flow<E> {
    return map { result -> mapper(result.getOrThrow()) }
}
