/*
 * Completes when the first of its conditions calls back, cancelling the others, while cancel
 * cancels them all.
 */
package ui

class OrCondition(private val conditions: List<PlayerFocus.Condition2>) : FocusConditionBase() {
    private var winner: PlayerFocus.Condition2? = null

    override fun cancel() {
        conditions.forEach { it.cancel() }
    }

    override fun onStart(playerId: Int) {
        for (c in conditions) {
            // Every condition starts with the same player id, and complete() runs the stored
            // callback only once.
            c.start(playerId) {
                winner = c
                cancelOthers()
                complete()
            }
        }
    }

    private fun cancelOthers() {
        conditions
            .filter { it != winner }
            .forEach { it.cancel() }
    }

    override fun toString(): String {
        return conditions.joinToString(separator = " or ") { it.toString() }
    }
}
