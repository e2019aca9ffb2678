/*
 * Passes messages to the handler with local attributes replaced by an empty map, dropping those
 * below ERROR unless enabled is set; ERROR and above always pass.
 */
package com.naver.nelo.sdk.android.logger

import nelo.core.LogLevel
import app.logging.nelo.LogHandler
import nelo.internal.InternalLog

class InternalLogger(handler: LogHandler) : InternalLog(handler) {
    var enabled = false

    override fun log(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long?
    ) {
        // Below ERROR, messages pass only while enabled
        if (!enabled && level.priority < LogLevel.ERROR.priority) {
            return
        }
        handler.handleLog(level, message, throwable, emptyMap(), time)
    }
}
