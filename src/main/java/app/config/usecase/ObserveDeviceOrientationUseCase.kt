/*
 * Turns the device data source's auto-rotate flag and rotation in degrees into a stream of
 * orientation states. Scan folds each combined pair into a state that remembers the previous
 * orientation and maps the degrees to one of four orientations. Debounce holds back orientation
 * changes, and distinctUntilChanged then drops states whose flag and current orientation equal the
 * last one emitted.
 */
package app.config.usecase

import app.model.DeviceOrientation
import app.model.DeviceOrientationState
import app.usecase.NoParams
import app.usecase.ObservableUseCase
import device.DeviceDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.scan

class ObserveDeviceOrientationUseCase @Inject constructor(
    private val deviceDataSource: DeviceDataSource
) : ObservableUseCase<NoParams, DeviceOrientationState>() {

    /**
     * Scan emits the default DeviceOrientationState before either source produces a value.
     */
    override fun buildObservable(arg: NoParams): Flow<DeviceOrientationState> =
        combine(
            deviceDataSource.observeAutoRotate(),
            deviceDataSource.observeOrientation()
        ) { isAutoRotateOn, orientationValue ->
            isAutoRotateOn to orientationValue
        }.scan(
            DeviceOrientationState()
        ) { prevState, pair ->
            DeviceOrientationState(
                autoRotateOn = pair.first,
                prevOrientation = prevState.currentOrientation,
                currentOrientation = resolveOrientation(pair.second, prevState.currentOrientation)
            )
        }.debounce { state ->
            // Orientation changes are held back briefly, other updates pass at once.
            if (state.prevOrientation == state.currentOrientation) {
                0L
            } else {
                CHANGE_DELAY_MS
            }
        }.distinctUntilChanged { oldState, newState ->
            oldState.autoRotateOn == newState.autoRotateOn &&
                    oldState.currentOrientation == newState.currentOrientation
        }

    private fun resolveOrientation(degrees: Int, currentOrientation: DeviceOrientation): DeviceOrientation {
        // With a tolerance of 30 the bands are 0..30 and 330..360 natural, 61..119 left, 151..209
        // upside down and 241..299 right; a reading in a gap, such as 45 or 315, keeps the current
        // orientation.
        return when {
            isNaturalPosition(degrees) -> DeviceOrientation.NATURE_POSITION
            isUpsideDown(degrees) -> DeviceOrientation.UPSIDE_DOWN
            isLeftSide(degrees) -> DeviceOrientation.LEFT_SIZE
            isRightSide(degrees) -> DeviceOrientation.RIGHT_SIDE
            else -> currentOrientation
        }
    }

    private fun isNaturalPosition(degrees: Int): Boolean {
        // Out-of-range input matches nothing, e.g. -1 gives 361 for the subtraction, and 400 gives
        // -40.
        return (FULL_ANGLE - degrees) in 0..30 || degrees in 0..30
    }

    private fun isUpsideDown(degrees: Int): Boolean {
        return degrees in (STRAIGHT_ANGLE - ANGLE_TOLERANCE + 1) until (STRAIGHT_ANGLE + ANGLE_TOLERANCE)
    }

    private fun isLeftSide(degrees: Int): Boolean {
        return degrees in (RIGHT_ANGLE - ANGLE_TOLERANCE + 1) until (RIGHT_ANGLE + ANGLE_TOLERANCE)
    }

    private fun isRightSide(degrees: Int): Boolean {
        return degrees in (THREE_QUARTER_ANGLE - ANGLE_TOLERANCE + 1) until (THREE_QUARTER_ANGLE + ANGLE_TOLERANCE)
    }

    companion object {
        /**
         * A new orientation reaches collectors only if no newer state arrives within this many
         * milliseconds.
         */
        const val CHANGE_DELAY_MS = 100L
        const val ANGLE_TOLERANCE = 30
        const val RIGHT_ANGLE = 90
        const val STRAIGHT_ANGLE = 180
        const val THREE_QUARTER_ANGLE = 270
        const val FULL_ANGLE = 360
    }
}
