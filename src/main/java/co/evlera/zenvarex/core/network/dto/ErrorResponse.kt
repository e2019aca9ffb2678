package co.evlera.zenvarex.core.network.dto

/**
    * 에러 응답 DTO
    */
data class ErrorResponse(
    val errorCode: String?,
    val message: String?,
    val errorMessage: String?
) {
    /**
     *
     * 에러 메시지 반환
     *
     * @return 비어 있지 않은 message, 없으면 errorMessage, 둘 다 없으면 빈 문자열
     */
    fun getFinalErrorMessage(): String {
        // A whitespace-only message is still returned; only an empty one falls back.
        return message?.takeIf { it.isNotEmpty() } ?: errorMessage ?: ""
    }
}
