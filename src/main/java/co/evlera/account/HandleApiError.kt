/*
 * Reacts to an API error by clearing the stored user data through EvleraService.
 */
package co.evlera.account

private suspend fun handleApiError() {
    EvleraService.clearUserData()
}
