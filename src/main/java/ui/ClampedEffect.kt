/*
 * Wraps another fade animator, clamping progress into 0..1 and forwarding a call only when the
 * clamped value differs from the last one forwarded; duration and text come from the wrapped
 * animator.
 */
package ui

class ClampedEffect(val effect: Scheduler.FadeAnimator) : Scheduler.FadeAnimator {
    // Last forwarded progress; repeated values are not passed on again
    private var lastProgress = -1f

    override fun fade(player: Player, progress: Float) {
        // For example, 1.3 becomes 1 and -0.2 becomes 0; lastProgress starts at -1, so the first
        // call is always forwarded.
        val clamped = progress.coerceAtLeast(0f).coerceAtMost(1f)
        if (lastProgress == clamped) {
            return
        }

        lastProgress = clamped
        effect.fade(player, clamped)
    }

    override val duration: Long
        get() = effect.duration

    override fun toString(): String {
        return effect.toString()
    }
}
