/*
 * Holds a single SocialType, stored under the field name serviceType.
 */
package co.evlera.account.repository.entity.request

import co.evlera.account.defines.SocialType

internal data class SocialDisconnectRequest(
    val serviceType: SocialType
)
