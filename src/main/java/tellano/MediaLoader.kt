/*
 * Loads track information for a media URI asynchronously. A Single starts a TrackLoader on the
 * player scheduler, the result is delivered on the looper scheduler, and the load fails once
 * timeoutMs has passed. At most one TrackLoader is held at a time: starting a load releases the
 * previous one, and success, error or disposal releases it on the player thread. The data source
 * factory is built from the context on first use.
 */
package tellano

import datasource.DataSource2.DataSourceFactory
import source.CallListLoadState
import upstream.Allocator
import app.datasource.createDefaultFactory
import app.scheduler.AppSchedulers
import app.util.Disposable
import app.util.DisposableCanceller
import android.content.Context
import android.net.Uri
import rx.Single
import rx.SingleEmitter
import java.util.concurrent.TimeUnit
import tellano.TrackBundle
import player.Player2
import com.naver.prismplayer.media3.common.MediaItem

class MediaLoader(
    context: Context = Player2.Instance.get().context.applicationContext,
    private val timeoutMs: Long = DEFAULT_TIMEOUT_MS,
) {

    private val factory by lazy(FactoryInitializer(context))

    private var loader: TrackLoader? = null

    fun load(uri: Uri, callback: (TrackBundle?, Throwable?) -> Unit): Disposable {
        // Release is requested in each callback before the caller is told, and again in doFinally;
        // repeats only act on the loader once, because release clears the field.
        val subscription = createObservable(uri)
            .subscribeOn(AppSchedulers.playerScheduler)
            .observeOn(AppSchedulers.looperScheduler)
            .timeout(timeoutMs, TimeUnit.MILLISECONDS)
            .doFinally(this::releaseOnMainThread)
            .subscribe(
                { bundle ->
                    releaseOnMainThread()
                    callback(bundle, null)
                },
                { error ->
                    releaseOnMainThread()
                    callback(null, error)
                },
            )

        return DisposableCanceller(subscription)
    }

    fun getSourceFactory(): DataSourceFactory {
        return factory
    }

    fun createObservable(uri: Uri): Single<TrackBundle> {
        return Single.create { emitter ->
            startLoad(uri, emitter)
        }
    }

    fun releaseOnMainThread() {
        AppSchedulers.runBlockOnPlayerThread(this::release)
    }

    fun release() {
        loader?.release()
        loader = null
    }

    private fun startLoad(uri: Uri, emitter: SingleEmitter<TrackBundle>) {
        // A subscription that was disposed before it got here starts nothing.
        if (emitter.isDisposed) return
        release()

        val sourceFactory = getSourceFactory()
        val mediaSource = CallListLoadState.Builder(sourceFactory).createMediaSource(MediaItem.fromUri(uri))
        val allocator = Allocator(true, 65536)

        loader = TrackLoader(mediaSource, allocator, EmitterListener(emitter)).apply {
            start()
        }
    }

    companion object {

        /**
         * Fifteen seconds; it is also the default timeout for the Uri and String toTrackBundle
         * helpers.
         */
        const val DEFAULT_TIMEOUT_MS = 15_000L

    }

    private class EmitterListener(
        private val emitter: SingleEmitter<TrackBundle>,
    ) : TrackLoader.Listener {

        override fun onTrackBundle(trackBundle: TrackBundle) {
            // A result that arrives after disposal, for example after the timeout has fired, is
            // dropped instead of being delivered.
            if (emitter.isDisposed) return
            emitter.onSuccess(trackBundle)
        }

        override fun onError(error: Throwable) {
            if (emitter.isDisposed) return
            emitter.onError(error)
        }

    }

    private class FactoryInitializer(
        private val context: Context,
    ) : () -> DataSourceFactory {

        override fun invoke(): DataSourceFactory {
            return createDefaultFactory(context)
        }

    }

}
