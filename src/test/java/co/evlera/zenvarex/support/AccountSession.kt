package co.evlera.zenvarex.support

import co.evlera.account.EvleraService
import co.evlera.account.support.SoftwareAndroidKeyStore
import kotlinx.coroutines.runBlocking

/**
 * The account module's sign-in screens are not built yet: this keeps an account session on the
 * device (the stand-in's account token) as they would after a sign-in, so the app's "Login button"
 * goes on to the backend login with it.
 */
object AccountSession {
    fun signIn(accountToken: String): Unit = runBlocking {
        SoftwareAndroidKeyStore.install()
        EvleraService.localRepository.run {
            saveToken(accountToken, "")
            saveUserInformation(null, true)
        }
        Unit
    }
}
