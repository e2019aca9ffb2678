/*
 * Animates player volume between a start and an end value by passing the fade progress through an
 * interpolator into lerp.
 */
package ui

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

class VolumeEffect(
    private var startVolume: Float = UNSET_VALUE,
    private var endVolume: Float = UNSET_VALUE,
    override val duration: Long = 500L,
    private val interpolator: Interpolator = LinearInterpolator()
) : Fader.FadeAnimator {

    companion object {
        const val UNSET_VALUE = -1F
    }

    override fun fade(player: Player, transient: Float) {
        // With no end volume, each fade call leaves the volume unchanged.
        if (endVolume == UNSET_VALUE) return
        // An unset start is taken from the player once and then kept, so later steps continue from
        // that same value.
        if (startVolume == UNSET_VALUE) {
            startVolume = player.volume
        }
        player.volume = lerp(
            interpolator.getInterpolation(transient), startVolume, endVolume
        )
    }

    override fun toString(): String {
        return "VolumeEffect {$duration, $startVolume~$endVolume}"
    }
}
