/*
 * Runs several fade animators one after another over one progress range, each taking a slice
 * proportional to its duration. Every child is wrapped in ClampedEffect, so children repeatedly
 * told 1 pass it on only once.
 */
package ui

class SequentialEffect(
    vararg effects: Scheduler.FadeAnimator
) : Scheduler.FadeAnimator {
    val effects: List<Scheduler.FadeAnimator> = effects.map { ClampedEffect(it) }
    override val duration = effects.sumOf { it.duration }

    init {
        effects.forEach {
            require(it.duration >= 0) { "`duration` must be >= 0" }
        }
    }

    override fun fade(player: Player, progress: Float) {
        var start = 0f
        effects.forEach { effect ->
            val partialDuration = effect.duration.toFloat() / duration
            // Durations 100 and 300 give slices 0.25 and 0.75; at progress 0.5 the first gets 1,
            // then the second gets (0.5-0.25)/0.75, about 0.33, and the loop returns.
            if (partialDuration > 0f && progress < start + partialDuration) {
                effect.fade(player, (progress - start) / partialDuration)
                return
            }
            // Earlier and zero-length children are driven to 1; with a total of 0 every slice is
            // NaN, so all children get 1.
            effect.fade(player, 1f)
            start += partialDuration
        }
    }

    override fun toString(): String {
        return "Sequential " + effects.joinToString(prefix = "[", postfix = "]", separator = " & ") {
            it.toString()
        }
    }
}
