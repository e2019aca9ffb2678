/*
 * Reports full screen unless the call is both minimized and hidden.
 */
package co.evlera.zenvarex.feature.live.calldetails

class FullScreenCombiner {
    suspend fun combine(
        isMinimized: Boolean,
        isHidden: Boolean
    ): Boolean = isMinimized.and(isHidden).not()
}
