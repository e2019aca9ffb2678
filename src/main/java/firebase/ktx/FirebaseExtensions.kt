/*
 * Adds a property that returns i_2.d(), and a deprecated invoke operator that runs a configuration
 * block on a b_2 built from the receiver.
 */
package firebase.ktx

import Ee.i_2
import Re.b_2

/**
 * 기본 인스턴스를 반환하는 확장 프로퍼티다.
 */
val of.b_2.defaultInstance: i_2
    get() = i_2.d()

@Deprecated(
    message = "Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration.",
    replaceWith = ReplaceWith("")
)
/**
 * Lets callers write instance { ... }, with the block's receiver being a new b_2 constructed from
 * this instance.
 */
operator fun i_2.invoke(init: b_2.() -> Unit) {
    b_2(this).init()
}
