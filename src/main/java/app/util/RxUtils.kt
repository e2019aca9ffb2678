/*
 * RxJava helpers that register disposables in composites, pair two observables and move Observable
 * and Single work between the io scheduler and the Android main thread. The registering helpers
 * return the receiver so they can end a subscribe chain. addCancelableTo bridges the app's own
 * Disposable into an RxJava CompositeDisposable through CancelRunnable.
 */
package app.util

import android.os.Looper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable as RxDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Returns the same disposable so it can be registered inline at the end of a subscribe chain.
 */
fun RxDisposable.addWithTag(tag: Any, compositeDisposable: TaggedCompositeDisposable): RxDisposable {
    compositeDisposable.addTagged(tag, this)
    return this
}

fun RxDisposable.addTo(compositeDisposable: CompositeDisposable): RxDisposable {
    compositeDisposable.add(this)
    return this
}

/**
 * combineLatest를 간편하게 처리합니다.
 */
infix fun <T : Any, R : Any> Observable<T>.combineLatestPair(observable: Observable<R>): Observable<Pair<T, R>> =
    Observable.combineLatest(this, observable) { left: T, right: R ->
        left to right
    }

/**
 * Subscription work runs on io; downstream observers receive values on the main thread.
 */
fun <T : Any> Observable<T>.ioToMain() = this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.ioToMain(): Single<T> = this.subscribeOnIo().observeOnMain()

fun <T : Any> Single<T>.observeOnIo() = observeOn(Schedulers.io())

fun <T : Any> Single<T>.observeOnMain() = observeOn(AndroidSchedulers.mainThread())

/**
 * The looper is checked when the value arrives: off the main thread the value is re-emitted
 * through observeOn(main), and on it the value passes through with no scheduler hop.
 */
fun <T : Any> Single<T>.flatMapToMain() = flatMap {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        Single.just(it).observeOnMain()
    } else {
        Single.just(it)
    }
}

/**
 * Same as add, written infix as `composite addDisposableTo d`.
 */
infix fun CompositeDisposable.addDisposableTo(disposable: RxDisposable) {
    add(disposable)
}

/**
 * Disposing or clearing the composite thus calls cancel() on the app Disposable.
 */
infix fun CompositeDisposable.addCancelableTo(cancelable: app.util.Disposable) {
    // CancelRunnable turns cancel() into a Runnable; the Disposable.fromRunnable result is added to this
    // composite.
    add(RxDisposable.fromRunnable(CancelRunnable(cancelable)))
}

fun <T : Any> Single<T>.subscribeOnIo(): Single<T> = this.subscribeOn(Schedulers.io())
