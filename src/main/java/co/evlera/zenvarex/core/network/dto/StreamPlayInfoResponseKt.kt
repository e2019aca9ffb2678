/*
 * Converts stream play info, throwing IllegalArgumentException when either field is null.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.StreamPlayInfo

internal fun StreamPlayInfoResponse.toDomain() = StreamPlayInfo(
    liveId = requireNotNull(liveId),
    lipPlayback = requireNotNull(lipPlayback)
)
