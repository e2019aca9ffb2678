/*
 * Emits the user id for throttling when a token exists and app-start checks are not paused.
 */
package co.evlera.account

private suspend fun onStartThrottle() {
    if (EvleraService.hasEvleraToken() && !EvleraService.appStartCheckPaused.get()) {
        val userId = EvleraService.userStore?.userId ?: ""
        EvleraService.throttleEvents.emit(userId)
    }
}
