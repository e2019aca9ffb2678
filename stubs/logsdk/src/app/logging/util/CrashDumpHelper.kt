/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the state of the app's process that a
 * crash report carries (memory and every thread's stack).
 */
package app.logging.util

import android.app.ActivityManager
import android.content.Context

object CrashDumpHelper {
    fun dump(context: Context, e: Throwable?): String = buildString {
        e?.let { append("crash: ").append(it).append('\n') }
        val memory = ActivityManager.MemoryInfo()
        context.getSystemService(ActivityManager::class.java)?.getMemoryInfo(memory)
        val runtime = Runtime.getRuntime()
        append("heap: ").append(runtime.totalMemory() - runtime.freeMemory()).append('/').append(runtime.maxMemory())
        append(", device available: ").append(memory.availMem).append(if (memory.lowMemory) " (low)" else "").append('\n')
        for ((thread, frames) in Thread.getAllStackTraces()) {
            append('"').append(thread.name).append("\" ").append(thread.state).append('\n')
            frames.forEach { append("\tat ").append(it).append('\n') }
        }
    }
}
