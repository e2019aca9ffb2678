/*
 * Closed set of animation lengths in milliseconds: a caller-chosen fixed value, an effectively
 * endless Long.MAX_VALUE, and two presets.
 */
package commonui.component

sealed class AnimationDuration(val durationMillis: Long) {
    data class LengthFix(val duration: Long) : AnimationDuration(durationMillis=duration)
    object InfiniteDuration: AnimationDuration(durationMillis=Long.MAX_VALUE)
    object DefaultDuration: AnimationDuration(durationMillis=10_000L)
    object ShortDuration: AnimationDuration(durationMillis=5_000L)
}
