/*
 * Replaces EvleraService.userStore with the store read from the local repository.
 */
package co.evlera.account

private suspend fun loadUserStore() {
    EvleraService.userStore = EvleraService.localRepository.getUserStore()
}
