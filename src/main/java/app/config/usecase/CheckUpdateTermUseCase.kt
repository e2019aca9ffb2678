/*
 * Wraps a single call to EvleraAccountManager.checkUpdateTerm as a suspend use case that takes no
 * parameters and returns nothing.
 */
package app.config.usecase

import app.account.EvleraAccountManager
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class CheckUpdateTermUseCase @Inject constructor(
    private val evleraAccountManager: EvleraAccountManager
) : SuspendUseCase<NoParams, Unit>() {

    override suspend fun invoke(params: NoParams) {
        evleraAccountManager.checkUpdateTerm()
    }
}
