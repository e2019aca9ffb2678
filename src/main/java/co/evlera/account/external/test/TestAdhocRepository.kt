/*
 * Thin wrapper that builds one EvleraAccountTestApi when constructed and passes token requests to
 * it unchanged.
 */
package co.evlera.account.external.test

import co.evlera.account.repository.remote.retrofit.NetworkResponse

internal class TestAdhocRepository {
    val api = EvleraAccountTestApi.create()

    suspend fun createToken(body: AdhocTokenBody): NetworkResponse<AdhocTokenResponse> {
        return api.adhocToken(body)
    }
}
