package app.util

/**
 * A converter from [kk.c_2] to [Disposable].
 */
class DisposableCanceller(private val disposable: kk.c_2) : Disposable {

    /**
     * Disposes only while a() returns false; otherwise cancel does nothing.
     */
    override fun cancel() {
        if (!disposable.a()) {
            disposable.dispose()
        }
    }
}
