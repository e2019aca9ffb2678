package co.evlera.zenvarex.core.network.dto

// ── 스트리밍 ──────────────────────────────────────────────────────────────────

data class StreamPlayInfoResponse(
    val liveId: Long?,
    val lipPlayback: String?
)
