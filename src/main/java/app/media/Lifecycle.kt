/*
 * Keeps Rx subscriptions in one shared CompositeDisposable so they can be dropped together once
 * the lifecycle state is DESTROYED and ReferenceCounter.count is 0. Subscriptions enter through
 * addDisposable, often via subscribeUntilTerminate, which removes them again when the Single
 * finishes. disposeTagged clears the whole set.
 */
package app.media

import app.logging.nelo2.Logger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import ui.Player

@PublishedApi
internal val disposables = CompositeDisposable()

/**
 * Already-disposed handles are ignored, and so is everything in test mode. After destruction a new
 * handle is disposed at once instead of being kept.
 */
fun addDisposable(disposable: Disposable) {
    if (disposable.isDisposed) return
    else if (Player.Instance.config
            ?.isTestMode == true
    ) return
    else if (isDestroyed()) disposable.dispose()
    else disposables.add(disposable)
}

fun isDestroyed(): Boolean = LifecycleObserver.getCurrentState() == LifecycleEvent.DESTROYED
        && ReferenceCounter.count == 0

inline fun <T : Any> Single<T>.subscribeUntilTerminate(
        crossinline onSuccess: (T) -> Unit,
        crossinline onError: (Throwable) -> Unit) {
    var d: Disposable? = null
    d = subscribe({
        onSuccess(it)
        d?.let(disposables::remove)
    }, {
        onError(it)
        d?.let(disposables::remove)
    }).also(::addDisposable)
}

fun disposeTag(tag: String) {
    disposeTagged(tag)
}

fun disposeTagged(tag: String) {
    if (isDestroyed()) {
        if (disposables.size() > 0) {
            Logger.info("@lifecycle", "`$tag` dispose!! size=${disposables.size()}")
            disposables.clear()
        } else {
            Logger.error("@lifecycle", "`$tag` nothing to be disposed!")
        }
    }
}
