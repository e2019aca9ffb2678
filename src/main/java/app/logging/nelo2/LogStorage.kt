/*
 * Keeps an in-memory ring of recent formatted log lines that dump returns as one string. log
 * captures the call time, level, tag, message and throwable into a Message and sends it to a
 * HandlerThread, where LogHandler formats and appends the lines. The entries list is shared
 * between that thread and dump callers, so both touch it only under lock, while calendar is used
 * only by formatTime on the handler thread.
 */
package app.logging.nelo2

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import app.util.StringUtils
import java.util.Calendar
import java.util.LinkedList

object LogStorage : Logger.LoggerInterface {
    private const val MAX_ENTRIES = 1500
    private const val DEFAULT_LEVEL = Log.VERBOSE
    private const val LOG_WHAT = 2024
    private const val TIMESTAMP_KEY = "KEY_TIMESTAMP"
    private const val LEVEL_KEY = "KEY_LEVEL"
    private const val TAG_KEY = "KEY_TAG"
    private const val MESSAGE_KEY = "KEY_MESSAGE"
    private const val THROWABLE_KEY = "KEY_THROWABLE"

    private val handlerThread by lazy { HandlerThread("LogStorage.Thread").apply { start() } }
    private val handler by lazy { LogHandler(handlerThread.looper) }
    private val lock = Any()
    private val entries = LinkedList<String>()
    private val calendar = Calendar.getInstance()

    /**
     * A count below MAX_ENTRIES returns only the newest count lines, e.g. dump(2) on lines a, b, c
     * gives "b\nc"; a negative count makes takeLast throw.
     */
    fun dump(count: Int = MAX_ENTRIES, trim: Boolean = false): String {
        var res = synchronized(lock) {
            when {
                count < MAX_ENTRIES -> entries.takeLast(count)
                else -> entries
            }.joinToString("\n")
        }
        if (trim) res = StringUtils.trim(res)
        return res
    }

    private fun formatTime(millis: Long): String {
        calendar.timeInMillis = millis
        val h = calendar[Calendar.HOUR_OF_DAY]
        val m = calendar[Calendar.MINUTE]
        val s = calendar[Calendar.SECOND]
        val ms = calendar[Calendar.MILLISECOND]
        return "%02d:%02d:%02d.%03d".format(h, m, s, ms)
    }

    override fun log(level: Int, tag: String, message: String, throwable: Throwable?) {
        // VERBOSE is the lowest standard level, so in practice only blank messages are dropped;
        // the timestamp is taken now, on the caller's thread, not when the line is written.
        if (level >= DEFAULT_LEVEL && !message.isBlank()) {
            val m = handler.obtainMessage(LOG_WHAT).apply {
                data.putLong(TIMESTAMP_KEY, System.currentTimeMillis())
                data.putInt(LEVEL_KEY, level)
                data.putString(TAG_KEY, tag)
                data.putString(MESSAGE_KEY, message)
                if (throwable != null) data.putSerializable(THROWABLE_KEY, throwable)
            }
            handler.sendMessage(m)
        }
    }

    // Formats and stores log lines on the storage thread.
    internal class LogHandler(looper: Looper) : Handler(looper) {
        private fun appendLine(line: String) {
            entries += line
            // Trims from the oldest end: an append that reaches 1500 lines removes one, so the
            // list holds at most 1499.
            while (entries.size >= MAX_ENTRIES) entries.removeFirst()
        }

        private fun writeMessage(message: Message) {
            // Missing keys fall back to the current time, VERBOSE and empty strings.
            val timestamp = message.data.getLong(TIMESTAMP_KEY, System.currentTimeMillis())
            val level = message.data.getInt(LEVEL_KEY, DEFAULT_LEVEL)
            val tag = message.data.getString(TAG_KEY, "")
            val text = message.data.getString(MESSAGE_KEY, "")
            val exception = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    message.data.getSerializable(THROWABLE_KEY, Throwable::class.java)

                else -> message.data.getSerializable(THROWABLE_KEY) as? Throwable
            }
            val time = formatTime(timestamp)
            synchronized(lock) {
                // Each line of a multi-line message becomes its own entry with the same time,
                // level and tag prefix, e.g. "a\nb" adds two entries.
                text.lineSequence().forEach {
                    appendLine("$time | ${priorityLabel(level)} | $tag | $it")
                }
                // Only the throwable's toString is stored, as a separate line, with no stack
                // trace.
                exception?.let { appendLine(it.toString()) }
            }
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Write failures are swallowed, and messages with any other what value are
                // ignored.
                LOG_WHAT -> runCatching { writeMessage(msg) }
            }
        }
    }
}
