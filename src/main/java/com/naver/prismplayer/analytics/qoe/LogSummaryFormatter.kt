/*
 * Formats a JSON element into QoeSender.printSimpleLogData's short summary for debug logging, or
 * empty text otherwise.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.JsonElement

internal object LogSummaryFormatter : (JsonElement) -> CharSequence {
    override fun invoke(it: JsonElement) =
        if (it.U()) {
            QoeSender.printSimpleLogData(it.asJsonObject)
        } else ""
}
