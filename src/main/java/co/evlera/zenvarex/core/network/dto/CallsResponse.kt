package co.evlera.zenvarex.core.network.dto

/** 통화기록 리스트 */
data class CallsResponse(
    val data: List<CallResponse>?,
    val cursors: Cursor?,
)
