/*
 * Builds a SegmentInfoSnapshot from the b of an i_2 value: toSnapshotOrNull picks the input type
 * and catches failures, and buildSnapshot reads the counts and durations.
 */
package app.analytics2

import Ih.c_2
import Lh.i_2
import Nh.j_2

/**
 * セグメント情報のスナップショット
 *
 * セグメント数/長さと part の数/長さを保持する。
 */
data class SegmentInfoSnapshot(
    val segmentCount: Long,
    val segmentDuration: Long,
    val partCount: Long? = null,
    val partDuration: Long? = null,
)

/**
 * メディアプレイリストのセグメント情報をスナップショット化する
 */
fun toSnapshot(mediaPlaylist: j_2): SegmentInfoSnapshot = mediaPlaylist.buildSnapshot()

/**
 * 先頭 [segmentLimit] 件のセグメントから part を持つ最初のものを探して part 情報を取る。
 * part の目標長が 0 以下なら、そのセグメントの先頭 part の長さを使う。
 */
private fun j_2.buildSnapshot(segmentLimit: Int = 20): SegmentInfoSnapshot {
    /**
     * Positive n is divided by 1000 with truncation, so 1999 gives 1; zero or negative n yields
     * null and defers to the fallback.
     */
    val partTarget = n.takeIf { it > 0 }?.div(1000)
    val firstPart = r
        .take(segmentLimit)
        .firstOrNull { it.m.isNotEmpty() }

    val partCount = firstPart?.let { it.m.size.toLong() }
    /**
     * Without a target, the first m entry's c is used, e.g. 1500 gives 1; with no qualifying entry
     * both part fields stay null.
     */
    val partDuration = partTarget ?: firstPart?.let { it.m.first().c / 1000 }

    return SegmentInfoSnapshot(
        segmentCount = r.size.toLong(),
        segmentDuration = m / 1000,
        partCount = partCount,
        partDuration = partDuration,
    )
}

/**
 * マニフェストからセグメント情報スナップショットを生成する
 *
 * mediaPlaylist を持つマニフェスト以外、または生成中の例外時は null を返す。
 */
fun toSnapshotOrNull(manifest: Any): SegmentInfoSnapshot? =
    runCatching {
        when (manifest) {
            is i_2 -> toSnapshot(manifest.b)
            is c_2 -> null
            else -> null
        }
    }.getOrNull()
