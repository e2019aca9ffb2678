package app.util

import android.os.Looper

/**
 * Both helpers return the receiver so they can sit at the end of a chain.
 */
fun kk.c_2.addWithTag(tag: Any, compositeDisposable: TaggedCompositeDisposable): kk.c_2 {
    compositeDisposable.addTagged(tag, this)
    return this
}

fun kk.c_2.addTo(compositeDisposable: kk.b_2): kk.c_2 {
    compositeDisposable.c(this)
    return this
}

/**
 * combineLatest를 간편하게 처리합니다.
 */
infix fun <T, R> fk.B_2<T>.combineLatestPair(observable: fk.B_2<R>): fk.B_2<Pair<T, R>> =
    fk.B_2.h0(this, observable) { left: T, right: R ->
        left to right
    }

fun <T> fk.B_2<T>.ioToMain() = this.J5(Jk.b_2.d()).b4(ik.a_2.b())

fun <T> fk.K_2<T>.ioToMain(): fk.K_2<T> = this.subscribeOnIo().observeOnMain()

fun <T> fk.K_2<T>.observeOnIo() = I0(Jk.b_2.d())

fun <T> fk.K_2<T>.observeOnMain() = I0(ik.a_2.b())

fun <T> fk.K_2<T>.flatMapToMain() = b0 {
    // Hops to the main thread only when emitted off it; on the main looper the value passes
    // through directly.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        fk.K_2.r0(it).observeOnMain()
    } else {
        fk.K_2.r0(it)
    }
}

infix fun kk.b_2.addDisposableTo(disposable: kk.c_2) {
    c(disposable)
}

infix fun kk.b_2.addCancelableTo(cancelable: app.util.Disposable) {
    // CancelRunnable turns cancel() into a Runnable; the kk.d_2.f result is added to this
    // composite.
    c(kk.d_2.f(CancelRunnable(cancelable)))
}

fun <T> fk.K_2<T>.subscribeOnIo(): fk.K_2<T> = this.d1(Jk.b_2.d())
