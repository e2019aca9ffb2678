/*
 * Holds one heart particle with a random speed, lifetime, peak scale, emission angle and brush. It
 * stamps its birth time at construction and sets its death time lifeTime milliseconds later.
 */
package commonui.component

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

data class Heart(
    val speed: Int,
    val lifeTime: Int,
    val maxScale: Float,
    val emitAngle: Double,
    val heartBrush: Brush
) {
    val birthTime: Long = System.currentTimeMillis()
    val deathTime: Long = birthTime + lifeTime
    /**
     * Direction from emitAngle in radians: x is sin and y is -cos doubled. So angle 0 gives (0,
     * -2), toward negative y, with vertical motion twice the horizontal.
     */
    val velocity = Pair(sin(emitAngle).toFloat(), -cos(emitAngle).toFloat() * 2)

    /**
     * Each value is drawn uniformly from its range. nextInt excludes the upper bound and throws
     * unless first is below second.
     */
    constructor(
        speedPerSecRange: Pair<Int, Int>,
        lifeTimeRange: Pair<Int, Int>,
        maxScaleRange: Pair<Float, Float>,
        emitAngleRange: Pair<Double, Double>,
        listColor: List<Color>
    ) : this(
        speed = Random.nextInt(speedPerSecRange.first, speedPerSecRange.second),
        lifeTime = Random.nextInt(lifeTimeRange.first, lifeTimeRange.second),
        maxScale = maxScaleRange.first + (maxScaleRange.second - maxScaleRange.first) * Random.nextFloat(),
        emitAngle = emitAngleRange.first + (emitAngleRange.second - emitAngleRange.first) * Random.nextDouble(),
        heartBrush = heartBrush(listColor.random(Random))
    )
}
