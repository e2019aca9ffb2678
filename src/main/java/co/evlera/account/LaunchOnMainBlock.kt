/*
 * Runs the given suspending block only when the service secret is non-empty, and otherwise throws
 * InvalidServiceSecretException.
 */
package co.evlera.account

import co.evlera.account.external.model.InvalidServiceSecretException

private suspend fun launchOnMainBlock(block: suspend () -> Unit) {
    if (AppInfo.serviceSecret.isEmpty()) {
        throw InvalidServiceSecretException("Error occurred.")
    }
    block()
}
