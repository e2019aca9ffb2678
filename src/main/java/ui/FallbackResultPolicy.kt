/*
 * Hands out the constructor's results one per onError call, in order, then returns null once all
 * are used.
 */
package ui

class FallbackResultPolicy(vararg results: ErrorHandler.ErrorResult) : ErrorHandler {

    @JvmField
    val results = mutableListOf(*results)

    override fun onError(
        throwable: Throwable,
        retryCount: Int,
        elapsedMs: Long,
        player: Player
    ): ErrorHandler.ErrorResult? {
        if (results.isEmpty()) return null
        return results.removeAt(0)
    }
}
