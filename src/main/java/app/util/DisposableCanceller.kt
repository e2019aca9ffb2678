package app.util

import io.reactivex.rxjava3.disposables.Disposable as RxDisposable

/**
 * A converter from [RxDisposable] to [Disposable].
 */
class DisposableCanceller(private val disposable: RxDisposable) : Disposable {

    /**
     * Disposes only while isDisposed is false; otherwise cancel does nothing.
     */
    override fun cancel() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
