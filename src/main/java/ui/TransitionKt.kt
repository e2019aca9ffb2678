/*
 * Factory helpers that build FadeAnimator effects and wrap an outgoing and an incoming effect into
 * a TransitionImpl scheduler. Logging for the transition code goes through `log`, which is gated
 * by the application's debug flag.
 */
package ui

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import app.logging.nelo2.Logger
import ui.Scheduler.FadeAnimator

const val TAG = "Transition"

/**
 * The block, and any message it builds, runs only when debugging is enabled.
 */
fun log(block: (Logger, String) -> Unit) {
    if (Player.application.debugEnabled) {
        block(Logger, TAG)
    }
}

/**
 * Linear interpolation: alpha 0.25 from 1 to 0 gives 0.75.
 */
fun interpolate(alpha: Float, startValue: Float, endValue: Float): Float {
    return startValue + alpha * (endValue - startValue)
}

fun createDelay(delay: Long = 0): FadeAnimator = DelayEffect(delay)

fun fadeIn(duration: Long = 500L, interpolator: Interpolator = DecelerateInterpolator()): FadeAnimator =
    VolumeEffect(from = 0f, to = 1f, duration = duration, interpolator = interpolator)

/**
 * Passes only a target of 0 and no start value; `createTransition` uses it for the outgoing
 * player.
 */
fun hold(duration: Long = 500L, interpolator: Interpolator = AccelerateInterpolator()): FadeAnimator =
    VolumeEffect(to = 0f, duration = duration, interpolator = interpolator)

fun together(vararg effects: FadeAnimator): FadeAnimator =
    ParallelEffect(*effects)

fun sequence(vararg effects: FadeAnimator): FadeAnimator =
    SequentialEffect(*effects)

/**
 * Both halves get the same duration, so the fade-out and the fade-in run over the same span.
 */
fun createTransition(duration: Long = 500L,
                     outInterpolator: Interpolator = AccelerateInterpolator(),
                     inInterpolator: Interpolator = DecelerateInterpolator()): Scheduler {
    return createTransitionPair(
        outEffect = hold(duration, outInterpolator),
        inEffect = fadeIn(duration, inInterpolator)
    )
}

fun createTransitionPair(
    outEffect: FadeAnimator = Scheduler.defaults,
    inEffect: FadeAnimator = Scheduler.defaults
): Scheduler {
    return TransitionImpl(outEffect, inEffect)
}
