package app.media

/**
 * 특정 재생구간
 *
 * @property startMs 재생 시작 시간
 * @property endMs 재생 종료 시간
 */
data class Clip(
        val startMs: Long,
        val endMs: Long = Long.MIN_VALUE
)
