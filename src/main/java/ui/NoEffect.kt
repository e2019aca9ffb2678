/*
 * Implements the fade animator with an empty fade, so nothing visibly changes.
 */
package ui

/**
 * 아무 애니메이션 효과 없음
 */
class NoEffect(override val duration: Long = 0) : Scheduler.FadeAnimator {
    override fun fade(player: Player, percentage: Float) {

    }

    override fun toString(): String = "NoEffect {$duration}"
}
