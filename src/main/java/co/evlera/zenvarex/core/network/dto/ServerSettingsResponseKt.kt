/*
 * Converts server settings from the network shape into the domain model, turning each missing
 * string into an empty one and a missing realtime flag into false.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.ServerSettings

/**
 * Maintenance start and end stay null when absent, so callers must handle a missing window; the
 * aos-prefixed versions fill the plain minimum and latest fields.
 */
internal fun ServerSettingsResponse.toDomain() = ServerSettings(
    homeBackgroundUrl = homeBackgroundUrl.orEmpty(),
    promotionUrl = promotionUrl.orEmpty(),
    maintenanceMessage = maintenanceMessage.orEmpty(),
    maintenanceStartAt = maintenanceStartAt,
    maintenanceEndAt = maintenanceEndAt,
    minAppVersion = aosMinAppVersion.orEmpty(),
    latestAppVersion = aosLatestAppVersion.orEmpty(),
    noticeUrl = noticeUrl.orEmpty(),
    legalDomain = legalDomain.orEmpty(),
    privacyUrl = privacyUrl.orEmpty(),
    ssoUrl = ssoUrl.orEmpty(),
    customerServiceUrl = customerServiceUrl.orEmpty(),
    liveRealtimeMode = liveRealtimeMode ?: false,
    businessUrl = businessUrl.orEmpty(),
)
