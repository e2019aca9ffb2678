/*
 * Accepts every LogHandler call and keeps nothing. Each method only writes an info line to
 * InternalLogConfig.logger saying the logger may have been built wrongly, and no message or
 * attribute is stored or sent anywhere.
 */
package app.logging.nelo

import nelo.core.LogLevel
import nelo.internal.InternalLogConfig

class NoOpLogHandler : LogHandler {
    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        timeStamp: Long?
    ) {
        InternalLogConfig.logger.info(
            "NoOpLogHandler handleLog, It's a no op log handler! There may be something wrong when building the logger"
        )
    }

    override fun addAttribute(key: String, value: String?) {
        InternalLogConfig.logger.info(
            "NoOpLogHandler addAttribute, It's a no op log handler! There may be something wrong when building the logger"
        )
    }

    override fun getAttribute(key: String): String? {
        InternalLogConfig.logger.info(
            "NoOpLogHandler getAttribute, It's a no op log handler! There may be something wrong when building the logger"
        )
        // Always null, since no attributes are stored.
        return null
    }

    override fun removeAttribute(key: String) {
        InternalLogConfig.logger.info(
            "NoOpLogHandler removeAttribute, It's a no op log handler! There may be something wrong when building the logger"
        )
    }

}
