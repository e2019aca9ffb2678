/*
 * Builds the collector that turns each user-information response into a listener callback. A
 * success body is converted to a user and saved, then passed to onSuccess. Any other response goes
 * to the shared error handler with the same listener.
 */
package co.evlera.account

import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.repository.entity.response.UserInformationResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun GetMeCollector(listener: EvleraAccountListener.GetMeListener) =
    FlowCollector<NetworkResponse<UserInformationResponse>> { response ->
        when (response) {
            is NetworkResponse.Success -> {
                // The user is saved inside also, before onSuccess runs, so the listener hears only
                // after saveUserInformation returns.
                val user = EvleraService.convertToEvleraUserUseCase(response.body).also { user ->
                    EvleraService.saveUserInformation(user)
                }
                listener.onSuccess(user)
            }

            else -> {
                EvleraService.handleNetworkResponseError(response, listener)
            }
        }
    }
