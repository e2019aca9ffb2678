package co.evlera.account

/**
 * Sealed, so the exhaustive when in GlobalEventHandle must handle every new event.
 */
internal sealed interface GlobalEvent {
    /**
     * 약관 체크 완료 시, 결과 전달
     * @param consentReceivedAd 광고 수신 동의 여부
     * @param isRefreshTokenExpire refresh token 만료 확인
     */
    data class OnCheckUpdatedTermsFinished(
        val consentReceivedAd: Boolean,
        val isRefreshTokenExpire: Boolean
    ) : GlobalEvent
}
