/*
 * Reads the stored login version and returns LoginVersion.NONE when the repository returns null.
 */
package co.evlera.account

import co.evlera.account.external.model.LoginVersion

private suspend fun loadLoginVersion() : LoginVersion {
    return EvleraService.localRepository.loadLoginVersion() ?: LoginVersion.NONE
}
