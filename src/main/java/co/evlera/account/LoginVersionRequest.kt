/*
 * Reports the stored login version through onSuccess on every return path, falling back to
 * LoginVersion.NONE when there is no local repository or nothing is stored.
 */
package co.evlera.account

import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.LoginVersion

suspend fun requestGetLoginVersion(listener: EvleraAccountListener.GetLoginVersion) {
    val localRepository = EvleraService.localRepository
    if (localRepository == null) {
        listener.onSuccess(LoginVersion.NONE)
        return
    }

    val loginVersion = localRepository.loadLoginVersion() ?: LoginVersion.NONE

    listener.onSuccess(loginVersion)
}
