/*
 * Runs a token refresh and maps the result onto the listener. Success passes the token, status
 * code and response body to onSuccess. Error passes the exception, status code and error body to
 * onError.
 */
package co.evlera.account

import co.evlera.account.domain.manager.WATokenManager
import co.evlera.account.external.EvleraAccountListener

suspend fun notifyRefreshTokenResult(listener: EvleraAccountListener.RefreshTokenListener) {
    when (val result = WATokenManager.requestTokenRefresh()) {
        is WATokenManager.TokenRefreshResult.Success -> {
            listener.onSuccess(result.evleraToken, result.statusCode, result.responseBody)
        }
        is WATokenManager.TokenRefreshResult.Error -> {
            listener.onError(result.exception, result.statusCode, result.errorBody)
        }
    }
}
