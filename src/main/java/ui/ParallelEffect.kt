/*
 * Runs several effects together on one progress value; the duration is the longest child's, or 0
 * when none are given.
 */
package ui

class ParallelEffect(vararg effects: ChatListState.Effect) :
    ChatListState.Effect {
    val effects: List<ChatListState.Effect> = effects.map { ClampedEffect(
        it
    ) }
    override val duration: Long = effects.map { it.duration }.maxOrNull() ?: 0

    init {
        for (e in effects) {
            require(e.duration >= 0) { "`duration` must be >= 0" }
        }
    }

    override fun fade(player: Player, progress: Float) {
        // Each effect completes once its own share of the total duration has elapsed.
        for (e in effects) {
            val currentProgress = if (this.duration == 0L) 0f else e.duration.toFloat() / this.duration
            // For example, with a total of 1000 and a child of 500 the share is 0.5, so overall
            // progress 0.25 gives the child 0.5, and from 0.5 on the child stays at 1.
            e.fade(player, if (progress >= currentProgress) 1f else progress / currentProgress)
        }
    }

    override fun toString(): String = "Parallel " + this.effects.joinToString(" | ", "[", "]")
}
