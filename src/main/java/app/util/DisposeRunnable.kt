package app.util

import io.reactivex.rxjava3.disposables.Disposable as RxDisposable

class DisposeRunnable(private val disposable: RxDisposable) : Runnable {

    /**
     * Disposes only while isDisposed is false; otherwise run does nothing.
     */
    override fun run() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
