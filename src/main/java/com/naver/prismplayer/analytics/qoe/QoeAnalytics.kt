/*
 * Builds a CompositeAnalyticsListener from a QoeSnapshotCollector and a QoeAnalyticsImpl, which is
 * given the same collector together with every other constructor argument. A null collector is
 * dropped by filterNotNull, leaving the impl as the only listener, while the impl still receives
 * null. The companion holds the log tag and two lazy flags.
 */
package com.naver.prismplayer.analytics.qoe

import app.analytics2.AnalyticsListener
import analytics.CompositeAnalyticsListener
import android.content.Context
import com.naver.prismplayer.ApiConfig
import app.logging.nelo2.Logger
import player.Player2

/**
 * QoE Analytics
 */
@Suppress("FunctionName")
class QoeAnalytics @JvmOverloads constructor(
    context: Context,
    iosPlayerId: Int? = null,
    projectId: String? = null,
    videoId: String? = null,
    customDimension: String? = null,
    logLevel: Int = Player2.Instance.current().logLevel(),
    apiStage: ApiConfig.ApiStage = ApiConfig.ApiStage.RELEASE,
    url: String? = null,
    snapshotCollector: QoeSnapshotCollector? = QoeSnapshotCollector(),
) : CompositeAnalyticsListener(
    buildList<AnalyticsListener?> {
        add(snapshotCollector)
        add(
            QoeAnalyticsImpl(
                context, iosPlayerId, projectId, videoId, customDimension, logLevel, apiStage, url, snapshotCollector
            )
        )
    }.filterNotNull()
) {

    companion object {
        const val TAG = "QoE"

        /**
         * The first read of either flag runs Logger.initialize(), and both flags then stay false.
         */
        internal val TRACE: Boolean by lazy {
            Logger.initialize()
            false
        }

        internal val DEBUG: Boolean by lazy {
            Logger.initialize()
            false
        }
    }

}
