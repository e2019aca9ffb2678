/*
 * Builds the collector for privacy-grade responses. On success it reports the body's grade, or
 * PrivacyGrade.UNKNOWN when that grade is null. Every other response goes to the shared error
 * handler with the same listener.
 */
package co.evlera.account

import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.PrivacyGrade
import co.evlera.account.repository.entity.response.PrivacyGradeResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun PrivacyGradeCollector(listener: EvleraAccountListener.GetPrivacyGradeListener) =
    FlowCollector<NetworkResponse<PrivacyGradeResponse>> { response ->
        when (response) {
            is NetworkResponse.Success -> {
                listener.onSuccess(response.body.grade ?: PrivacyGrade.UNKNOWN)
            }
            else -> {
                EvleraService.handleNetworkResponseError(response, listener)
            }
        }
    }
