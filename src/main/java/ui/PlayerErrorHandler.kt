/*
 * Chooses a retry result for a playback error, only when the current media has a DRM config. For
 * errors that findByErrorCode matches with code 0 or 2, and with at most three earlier retries, it
 * returns a result that drops HLS_FAST_CONVERT, or, for non-origin DRM, clears the DRM config and
 * adds HLS_TEMPLATE. Every other case returns null.
 */
package ui

import com.naver.prismplayer.LoadOption

class PlayerErrorHandler : ErrorHandler {
    override fun onError(error: Throwable, retryCount: Int, elapsed: Long, player: Player): ErrorHandler.ErrorResult? {

        // Both the media and its DRM config must be present; if either is missing, the error is
        // not handled and null is returned.
        val config = player.media ?: return null
        val drm = (config.drmConfig ?: return null)
        val allow = findByErrorCode(error, 0) != null
                || findByErrorCode(error, 2) != null
        if (allow) {
            //  DRM 설정이 되어 있는 상태에서 해당 오류가 발생한 경우에만 처리한다.
            if (retryCount <= 3) {
                // Ads never take the fast-convert route, and non-ad media take it only when their
                // capabilities include HLS_FAST_CONVERT. This branch does not check whether the
                // DRM is origin.
                val canTemplate: Boolean = if (config.isAd) {
                    false
                } else if (config.capabilities.contains(LoadOption.HLS_FAST_CONVERT)) {
                    true
                } else {
                    false
                }

                return if (canTemplate) {
                    ErrorHandler.FACTORY.createType1(
                        withoutOption = setOf(LoadOption.HLS_FAST_CONVERT),
                        conditions = mapOf("EI_EXTRA_REASON" to "HLS_FAST_CONVERT")
                    )
                } else {
                    //  origin DRM이 아니면 DRM 설정을 제거하고 HLS_TEMPLATE 옵션으로 결과를 만든다.
                    if (!drm.origin) {
                        // This changes the shared media object, so the next load runs without DRM,
                        // and a later error on the same media returns null at the DRM check.
                        config.drmConfig = null
                        //  캐시 키가 있으면 해당 캐시를 지운다.
                        (config.extras["extra_player_cache_key"] as? String)?.let {
                            PrismPlayerCache.removeMediaEntries(it)
                        }
                        // Type 2 is chosen only for an ad whose timeShift is exactly 0. For
                        // example, an ad at timeShift 0 gives 2, while non-ad media, or an ad at
                        // 5000, gives 1.
                        val failedAfterRevert = config.isAd && player.timeShift == 0L
                        ErrorHandler.ErrorResult(
                            type = if (failedAfterRevert) {
                                2
                            } else {
                                1
                            },
                            withOption = setOf(LoadOption.HLS_TEMPLATE),
                            conditions = mapOf("EI_EXTRA_REASON" to "HLS_TEMPLATE")
                        )
                    } else {
                        //  origin DRM인 경우는 처리하지 않음
                        null
                    }
                }
            } else {
                //  재시도 횟수 초과
                return null
            }
        }
        return null
    }

}
