/*
 * Provides a background looper thread named PlayerThread and helpers that move work between it,
 * the main thread and RxJava schedulers. The getters chain lazily: playerLooper reads
 * playerThread, which starts the thread on first use, and playerHandler and playerScheduler both
 * use that looper. The runOn functions either run a block inline or post it to a Handler. The
 * scheduleAfter functions fire on the caller's looper. The subscribe functions run blocks on the
 * player thread or the io pool and only log failures.
 */
package app.scheduler

import io.reactivex.rxjava3.schedulers.Schedulers
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.logging.nelo2.Logger
import app.util.Disposable as Canceller
import app.util.DisposableCanceller
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable

private val playerThreadLazy = lazy {
    HandlerThread("PlayerThread")
        .apply {
            // start() must run inside the lazy block so that the looper exists before playerLooper
            // reads it.
            start()
        }
}

private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }

private val playerHandlerLazy = lazy {
    Handler(playerLooper)
}

/**
 * This is an eager top-level val, so touching any top-level member of this file builds it and
 * starts PlayerThread.
 */
val playerScheduler: Scheduler = AndroidSchedulers.from(playerLooper)

val mainHandler: Handler get() = mainHandlerLazy.value

// Scheduler of the calling thread's looper, falling back to the main looper
val looperScheduler: Scheduler
    get() {
        val looper = Looper.myLooper() ?: Looper.getMainLooper()
        return when (looper) {
            // Matching playerLooper returns the shared scheduler instead of creating a new one on
            // every read.
            playerLooper -> playerScheduler
            Looper.getMainLooper() -> AndroidSchedulers.mainThread()
            else -> AndroidSchedulers.from(looper)
        }
    }

val playerHandler: Handler get() = playerHandlerLazy.value

val playerLooper: Looper get() = playerThread.looper

val playerThread: HandlerThread get() = playerThreadLazy.value

fun scheduleAfterMillis(millis: Int, call: () -> Unit): Disposable = scheduleAfterMillis(millis.toLong(), call)

fun scheduleAfterMillis(
    millis: Long,
    call: () -> Unit,
): Disposable = if (millis < 0) {
    // A negative delay runs call synchronously on the caller and returns a disposable with nothing
    // to cancel. A delay of 0 still goes through the timer, so it runs later.
    call()
    Disposable.empty()
} else {
    // looperScheduler is read at call time, so call fires on the calling thread's looper, or on
    // the main looper if the caller has none.
    Observable.timer(millis, TimeUnit.MILLISECONDS, looperScheduler)
        .subscribe { call() }
}

fun scheduleAfterSeconds(seconds: Int, call: () -> Unit): Disposable = scheduleAfterSeconds(seconds.toLong(), call)

fun scheduleAfterSeconds(
    seconds: Long,
    call: () -> Unit,
): Disposable = if (seconds < 0) {
    call()
    Disposable.empty()
} else {
    Observable.timer(seconds, TimeUnit.SECONDS, looperScheduler)
        .subscribe { call() }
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
    // This only logs on a wrong thread and throws only when throwIf is true.
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        "not accessed by ui thread. currentThread=${Thread.currentThread().name}".also {
            Logger.log("Schedulers", it)
            if (throwIf) throw IllegalThreadStateException(it)
        }
    }
}

// Runs the block directly when already on the handler's thread, otherwise posts it
fun runOn(handler: Handler, block: () -> Unit) {
    // On the handler's own thread the block runs immediately. Otherwise it is queued behind work
    // already posted to that handler.
    if (Looper.myLooper() == handler.looper) {
        block()
    } else {
        handler.post { block() }
    }
}

fun <T : Any> subscribeBlockResult(block: () -> T, onResult: ((T) -> Unit)? = null): Canceller {
    // The block is skipped if the subscription was disposed before it started. A result that
    // arrives after disposal is dropped. An exception from block only reaches the logging error
    // callback.
    val disposable = Single.create<T> { emitter ->
        if (!emitter.isDisposed) {
            val result = block()
            if (!emitter.isDisposed) {
                emitter.onSuccess(result)
            }
        }
    }
        .subscribeOn(playerScheduler)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                // The result is delivered on the main thread. With a null onResult, the block runs
                // only for its side effects.
                onResult?.invoke(it)
            },
            {
                Logger.log("Schedulers", "subscribeBlockResult failed. error=$it")
            }
        )
    return DisposableCanceller(disposable)
}

fun subscribeBlockCompletable(
    block: () -> Unit
): Disposable =
    Completable.create { emitter ->
        try {
            if (!emitter.isDisposed) {
                block()
            }
            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
        .subscribeOn(Schedulers.io())
        .subscribe(
            {},
            {
                Logger.log("Schedulers", "subscribeBlockCompletable failed. error=$it")
            }
        )

/**
 * This wraps the Rx Disposable so callers get the Canceller type used by subscribeBlockResult.
 */
fun subscribeRunnable(block: Runnable): Canceller =
    DisposableCanceller(subscribeBlockCompletable { block.run() })
