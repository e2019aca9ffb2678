package co.evlera.zenvarex.core.network.dto

import java.util.Date

// ── 서버 설정 ─────────────────────────────────────────────────────────────────

data class ServerSettingsResponse(
    val homeBackgroundUrl: String?,
    val aosMinAppVersion: String?,
    val aosLatestAppVersion: String?,
    val maintenanceMessage: String?,
    val maintenanceStartAt: Date?,
    val maintenanceEndAt: Date?,
    val promotionUrl: String?,
    val channelUrl: String?,
    val noticeUrl: String?,
    val legalDomain: String?,
    val privacyUrl: String?,
    val ssoUrl: String?,
    val customerServiceUrl: String?,
    val liveRealtimeMode: Boolean?,
    val businessUrl: String?
)
