/*
 * Delegates to the account manager to open the Evlera profile; it takes no parameters and returns
 * nothing.
 */
package app.profile

import app.account.EvleraAccountManager
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GoEvleraProfileUseCase @Inject constructor(
    private val accountManager: EvleraAccountManager
) : SuspendUseCase<NoParams, Unit>() {

    override suspend fun invoke(arg: NoParams) {
        accountManager.goToEvleraProfile()
    }

}
