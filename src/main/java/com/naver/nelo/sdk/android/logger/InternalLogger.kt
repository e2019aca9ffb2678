package com.naver.nelo.sdk.android.logger

import core.LogLevel
import app.logging.nelo.LogHandler
import logging.InternalLog

/**
 * Drops messages below ERROR unless enabled is set.
 */
class InternalLogger(handler: LogHandler) : InternalLog(handler) {
    /**
     * Starts false, so at first only ERROR and higher get through.
     */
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
        // localAttributes are not passed on; the handler always receives an empty map.
        handler.handle(level, message, throwable, emptyMap(), time)
    }
}
