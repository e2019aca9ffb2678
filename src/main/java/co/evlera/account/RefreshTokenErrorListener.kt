/*
 * Adapts a RefreshTokenListener to BaseErrorListener by forwarding each exception with the fixed
 * extra arguments -1 and null.
 */
package co.evlera.account

import co.evlera.account.external.EvleraAccountListener

private class RefreshTokenErrorListener(
    private val listener: EvleraAccountListener.RefreshTokenListener
) : EvleraAccountListener.BaseErrorListener {

    override fun onError(exception: Exception) {
        listener.onError(exception, -1, null)
    }
}
