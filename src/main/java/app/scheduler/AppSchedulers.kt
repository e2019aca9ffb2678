package app.scheduler

import Jk.b_2
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.logging.nelo2.Logger
import app.util.Canceller
import app.util.DisposableCanceller
import fk.B_2
import fk.J_2
import fk.K_2
import ik.a_2
import kk.c_2
import kk.d_2
import java.util.concurrent.TimeUnit

private val playerThreadLazy = lazy {
    HandlerThread("PlayerThread")
        .apply {
            // Started inside the lazy block, so playerLooper never reads the looper of an
            // unstarted thread.
            start()
        }
}

private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }

private val playerHandlerLazy = lazy {
    Handler(playerLooper)
}

/**
 * Built eagerly, so first use of this file starts the player thread through playerLooper.
 */
val playerScheduler: J_2 = a_2.a(playerLooper)

val mainHandler: Handler get() = mainHandlerLazy.value

// Scheduler of the calling thread's looper, falling back to the main looper
val looperScheduler: J_2
    get() {
        val looper = Looper.myLooper() ?: Looper.getMainLooper()
        return when (looper) {
            // Reuses the shared player scheduler rather than wrapping the player looper again.
            playerLooper -> playerScheduler
            Looper.getMainLooper() -> a_2.b()
            else -> a_2.a(looper)
        }
    }

val playerHandler: Handler get() = playerHandlerLazy.value

val playerLooper: Looper get() = playerThread.looper

val playerThread: HandlerThread get() = playerThreadLazy.value

fun scheduleAfterMillis(millis: Int, call: () -> Unit): c_2 = scheduleAfterMillis(millis.toLong(), call)

fun scheduleAfterMillis(
    millis: Long,
    call: () -> Unit,
): c_2 = if (millis < 0) {
    call()
    d_2.b()
} else {
    B_2.Q6(millis, TimeUnit.MILLISECONDS, looperScheduler)
        .E5 { call() }
}

fun scheduleAfterSeconds(seconds: Int, call: () -> Unit): c_2 = scheduleAfterSeconds(seconds.toLong(), call)

fun scheduleAfterSeconds(
    seconds: Long,
    call: () -> Unit,
): c_2 = if (seconds < 0) {
    call()
    d_2.b()
} else {
    B_2.Q6(seconds, TimeUnit.SECONDS, looperScheduler)
        .E5 { call() }
}

fun <T> runOnMainThreadWith(
    value: T,
    block: (T) -> Unit,
) = runOnMainThread {
    block(value)
}

fun runOnMainThread(block: Runnable) = runOnMainThread {
    block.run()
}

/**
 * Runs inline on the main thread, otherwise posts to mainHandler.
 */
fun runOnMainThread(block: () -> Unit) = runOn(mainHandler, block)

fun <T> runOnPlayerThreadWith(
    value: T,
    block: (T) -> Unit,
) = runOnPlayerThread {
    block(value)
}

fun runOnPlayerThread(block: Runnable) = runOnPlayerThread {
    block.run()
}

fun runOnPlayerThread(block: () -> Unit) = runOn(playerHandler, block)

fun assertMainThread(throwIf: Boolean = false) {
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        "not accessed by ui thread. currentThread=${Thread.currentThread().name}".also {
            Logger.log("Schedulers", it)
            // The message is always logged; throwing happens only when throwIf is true.
            if (throwIf) throw IllegalThreadStateException(it)
        }
    }
}

// Runs the block directly when already on the handler's thread, otherwise posts it
fun runOn(handler: Handler, block: () -> Unit) {
    // Running inline means the block can run ahead of messages already queued on this handler.
    if (Looper.myLooper() == handler.looper) {
        block()
    } else {
        handler.post { block() }
    }
}

fun <T : Any> subscribeBlockResult(block: () -> T, onResult: ((T) -> Unit)? = null): Canceller {
    val disposable = K_2.B<T> { emitter ->
        if (!emitter.a()) {
            val result = block()
            if (!emitter.a()) {
                emitter.onSuccess(result)
            }
        }
    }
        .d1(playerScheduler)
        .I0(a_2.b())
        .b1(
            {
                onResult?.invoke(it)
            },
            {}
        )
    return DisposableCanceller(disposable)
}

fun subscribeBlockCompletable(
    block: () -> Unit
): c_2 =
    fk.c_2.A { emitter ->
        try {
            if (!emitter.a()) {
                block()
            }
            if (!emitter.a()) {
                emitter.onComplete()
            }
        } catch (e: Exception) {
            if (!emitter.a()) {
                emitter.onError(e)
            }
        }
    }
        .K0(b_2.d())
        .I0(
            {},
            {}
        )

fun subscribeRunnable(block: Runnable): Canceller =
    DisposableCanceller(subscribeBlockCompletable { block.run() })
