package app.analytics2

/**
 * ビューのメトリクス
 */
data class ViewMetrics(
    val playType: PlayType = PlayType.UNKNOWN,
    val screenSize: ScreenSize = ScreenSize.NORMAL,
    val pageMode: PageMode = PageMode.FEED,
) {
    companion object {
        val DEFAULT = ViewMetrics()
    }
}

/**
 * p2 に送るメトリクスを Map で生成する
 *
 * @return FEED 以外、または playType が NORMAL / POPUP 以外は null とし、p2 を付けない
 */
fun ViewMetrics.toAnalyticsP2Value(): Map<String, String>? {
    val p2 = if (pageMode == PageMode.FEED) {
        val screenSuffix = when (screenSize) {
            ScreenSize.FULL -> "Expand"
            ScreenSize.NORMAL -> "End"
        }
        // p2 の値整形
        when (playType) {
            // E.g. FULL gives ViewerExpand and NORMAL gives ViewerEnd.
            PlayType.NORMAL -> "Viewer$screenSuffix"
            // FULL gives PopupExpand, and NORMAL gives PopupDefault.
            PlayType.POPUP -> "Popup${if (screenSuffix == "Expand") "Expand" else "Default"}"
            else -> null
        }
    } else {
        null
    }
    // A null p2 returns no map at all rather than an empty one.
    return p2?.let { mapOf("p2" to it) }
}
