/*
 * Requires an access token, then collects user information into GetMeCollector; a null
 * userRepository means no callback.
 */
package co.evlera.account

import co.evlera.account.external.EvleraAccountListener

suspend fun requestGetMe(listener: EvleraAccountListener.GetMeListener) {
    EvleraService.requireAccessToken()
    EvleraService.userRepository?.getUserInfo()
        ?.collect(
            GetMeCollector(listener)
        )
}
