/*
 * Converts analytics fields to and from a string map under short fixed keys. toParamMap always
 * writes all nine keys, empty strings included, and turns the flag into "true" or "false", so
 * fromMap(p.toParamMap()) gives back an equal object.
 */
package app.media

data class AudioAnalyticsParam(
    val extra: String = "",
    val stg: String = "",
    val audioId: String = "",
    val cpContentId: String = "",
    val cpNo: String = "",
    val region: String = "",
    val partner: String = "",
    val playHistoryGroupId: String = "",
    val skipPlayHistory: Boolean = false,
) {
    fun toParamMap(): Map<String, String> {
        return mapOf(
            KEY_EXTRA to extra,
            KEY_STG to stg,
            KEY_AUDIO_ID to audioId,
            KEY_CONTENT_ID to cpContentId,
            KEY_CP_NO to cpNo,
            KEY_REGION to region,
            KEY_PARTNER to partner,
            KEY_PLAY_HISTORY_GROUP_ID to playHistoryGroupId,
            KEY_SKIP_PLAY_HISTORY to skipPlayHistory.toString()
        )
    }

    companion object {
        private const val KEY_EXTRA = "extra"
        private const val KEY_STG = "stg"
        private const val KEY_AUDIO_ID = "audioId"
        private const val KEY_CONTENT_ID = "cid"
        private const val KEY_CP_NO = "cno"
        private const val KEY_REGION = "reg"
        private const val KEY_PARTNER = "partner"
        private const val KEY_PLAY_HISTORY_GROUP_ID = "playHistoryGroupId"
        private const val KEY_SKIP_PLAY_HISTORY = "skip"

        /**
         * A null or empty map yields all defaults, and a missing or null value becomes an empty
         * string or false; for example, a skip value of "TRUE" gives true, but "yes" or "1" gives
         * false.
         */
        fun fromMap(map: Map<String, String?>?): AudioAnalyticsParam {
            if (map.isNullOrEmpty()) return AudioAnalyticsParam()
            return AudioAnalyticsParam(
                extra = map[KEY_EXTRA] ?: "",
                stg = map[KEY_STG] ?: "",
                audioId = map[KEY_AUDIO_ID] ?: "",
                cpContentId = map[KEY_CONTENT_ID] ?: "",
                cpNo = map[KEY_CP_NO] ?: "",
                region = map[KEY_REGION] ?: "",
                partner = map[KEY_PARTNER] ?: "",
                playHistoryGroupId = map[KEY_PLAY_HISTORY_GROUP_ID] ?: "",
                skipPlayHistory = map[KEY_SKIP_PLAY_HISTORY]?.toBoolean() ?: false
            )
        }
    }
}
