/*
 * Stores the auto-rotate flag with previous and current orientations, all defaulting to off and
 * NATURE_POSITION.
 */
package app.model

data class DeviceOrientationState(
    val autoRotateOn: Boolean = false,
    val prevOrientation: DeviceOrientation = DeviceOrientation.NATURE_POSITION,
    val currentOrientation: DeviceOrientation = DeviceOrientation.NATURE_POSITION
)
