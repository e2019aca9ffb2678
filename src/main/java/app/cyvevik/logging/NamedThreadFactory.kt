/*
 * Creates threads that all carry one given name and send any uncaught exception to the internal
 * logger.
 */
package app.cyvevik.logging

import nelo.internal.InternalLogConfig

import java.util.concurrent.ThreadFactory

internal class NamedThreadFactory(
    private val name: String
) : ThreadFactory {

    class UncaughtHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            InternalLogConfig.logger.log(
                "ThreadPoolException: thread = $thread",
                throwable
            )
        }
    }

    /**
     * Each thread gets its own handler instance, and names are not numbered.
     */
    override fun newThread(r: Runnable): Thread = Thread(r, name).apply {
        uncaughtExceptionHandler = UncaughtHandler()
    }

}
