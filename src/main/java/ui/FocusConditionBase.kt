/*
 * Stores the done callback at start and fires it, then onComplete, at most once per start.
 */
package ui

abstract class FocusConditionBase : PlayerFocus.Condition2 {
    private var onDone: (() -> Unit)? = null

    open fun onStart(playerId: Int) {}

    override fun start(playerId: Int, onDone: () -> Unit) {
        this.onDone = onDone
        onStart(playerId)
    }

    fun complete() {
        onDone?.let {
            onDone = null
            it.invoke()
            onComplete()
        }
    }

    open fun onComplete() {

    }

}
