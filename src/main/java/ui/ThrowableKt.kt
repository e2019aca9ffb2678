/*
 * Extension functions that walk a throwable's cause links, starting with the receiver itself.
 * findCause returns the first link matching a predicate and firstNonNullResult returns the first
 * non-null mapped value. findByErrorCode returns the first ErrorCarrier whose code matches, or any
 * carrier when code is -1. rootCause returns the last link and causeChain returns every link in
 * order.
 */
package ui

import engine.ErrorCarrier

fun Throwable.hasCauseMatching(predicate: (Throwable) -> Boolean): Boolean =
        findCause(predicate) != null

// [predicate] 에 일치하는 [Throwable]
fun Throwable.findCause(predicate: (Throwable) -> Boolean): Throwable? {
    var e: Throwable? = this
    while (e != null) {
        if (predicate(e)) {
            return e
        }
        e = e.cause
    }
    return null
}

// [block] 이 null 이 아닌 값을 반환하는 첫 결과
fun <R> Throwable.firstNonNullResult(block: (Throwable) -> R?): R? {
    var e: Throwable? = this
    while (e != null) {
        val result = block(e)
        if (result != null) {
            return result
        }
        e = e.cause
    }
    return null
}

// 지정된 [code] 코드의 예외
fun Throwable.findByErrorCode(code: Int = -1): ErrorCarrier? =
        firstNonNullResult<ErrorCarrier> { (it as? ErrorCarrier)?.takeIf { carrier -> code == -1 || code == carrier.code } }

// 최초의 예외 [cause]
fun Throwable.rootCause(): Throwable {
    // The loop ends at the first link whose cause is null, which may be the receiver itself.
    var e: Throwable = this
    while (e.cause != null) {
        e = e.cause!!
    }
    return e
}

fun Throwable.causeChain(): List<Throwable> =
        mutableListOf<Throwable>().also { list ->
            var cause: Throwable = this
            list.add(cause)
            // Each non-null cause is added before the loop moves to it.
            while (cause.cause?.also { list.add(it) } != null) {
                cause = cause.cause!!
            }
        }
