package app.util

class DisposeRunnable(private val disposable: kk.c_2) : Runnable {

    /**
     * Disposes only while a() returns false; otherwise run does nothing.
     */
    override fun run() {
        if (!disposable.a()) {
            disposable.dispose()
        }
    }
}
