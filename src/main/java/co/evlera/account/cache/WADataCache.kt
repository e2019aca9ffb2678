/*
 * Process-wide holder for a single provisioning response. It stays null until the first set, and
 * each set replaces the previous value.
 */
package co.evlera.account.cache

import co.evlera.account.repository.entity.response.ProvisioningResponse

internal object WADataCache {
    private var cachedProvisioningResponse: ProvisioningResponse? = null

    fun getProvisioningResponse(): ProvisioningResponse? = cachedProvisioningResponse

    fun setProvisioningResponse(response: ProvisioningResponse) {
        cachedProvisioningResponse = response
    }
}
