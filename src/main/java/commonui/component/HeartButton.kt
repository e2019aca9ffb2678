/*
 * Draws a tappable heart image that spawns a small heart on every tap; each heart grows, drifts
 * upward at a random tilt and fades out behind the image. A tap adds a randomized HeartParticle to
 * a list state and sets the state to RUNNING, which starts a loop that writes the current time
 * every 15 ms. Each time write redraws the hearts. When no hearts remain, the draw pass sets IDLE,
 * and that stops the loop.
 */
package commonui.component

import androidx.compose.foundation.layout.w
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.n_2
import androidx.compose.ui.unit.Dp
import app.resources.AppResources
import f1.g_2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay

// Animation delay
const val FRAME_DELAY_MS = 15L

// Default particle ranges
const val PULSE_MIN_A = 100
const val PULSE_MAX_A = 200
/**
 * The B pair bounds each particle's lifetime in milliseconds, and the A pair bounds its travel
 * speed per second.
 */
const val PULSE_MIN_B = 700
const val PULSE_MAX_B = 1700

// Heart expansion ratio
const val SCALE_MIN = 1.0f
/**
 * Scale comes from Random.nextDouble, so the maximum must exceed the minimum and is never reached.
 */
const val SCALE_MAX = 1.5f

// Radiation range angle
const val ANGLE_MIN = -Math.PI / 6
/**
 * Angles are measured from straight up, so particles spread up to 30 degrees to either side.
 */
const val ANGLE_MAX = Math.PI / 6

@Composable
fun HeartButton(
    modifier: Modifier = Modifier,
    size: Dp,
    onClick: () -> Unit,
    pulseDurationA: Pair<Int, Int> = Pair(PULSE_MIN_A, PULSE_MAX_A),
    pulseDurationB: Pair<Int, Int> = Pair(PULSE_MIN_B, PULSE_MAX_B),
    scaleRange: Pair<Float, Float> = Pair(SCALE_MIN, SCALE_MAX),
    angleRange: Pair<Double, Double> = Pair(ANGLE_MIN, ANGLE_MAX),
    colors: List<Color> = listOf(
        Color.q(),
        Color.k(),
        Color.c(),
        Color.y()
    ),
) {
    val state = remember { mutableStateOf(HeartState.IDLE) }
    val particles = remember { mutableStateOf(emptyList<HeartParticle>()) }
    val timeMillis = remember { mutableLongStateOf(0L) }

    // Animation running
    LaunchedEffect(state.value) {
        // The effect restarts whenever the state changes; under IDLE the loop does not run, so
        // redraws stop.
        while (state.value == HeartState.RUNNING) {
            timeMillis.longValue = System.currentTimeMillis()
            delay(FRAME_DELAY_MS)
        }
    }

    ZenvarexImage(
        modifier = modifier
            .noRippleClickable {
                onClick()
                // Add a new particle
                particles.value = particles.value.toMutableList().apply {
                    // A new list is built rather than mutating the old one, so the state sees a
                    // changed value.
                    add(HeartParticle(pulseDurationA, pulseDurationB, scaleRange, angleRange, colors))
                }
                // Start the animation
                state.value = HeartState.RUNNING
            }
            .w(size)
            .drawWithCache {
                // Here size is the Dp parameter, while this.size below is the draw area.
                val heartPath = buildHeartPath(Path(), size.b7())
                onDrawBehind {
                    // Reading this state makes each tick redraw. Before the first tick it is 0, so
                    // every particle counts as alive.
                    val now = timeMillis.longValue
                    val aliveParticles = particles.value.filter {
                        it.deathTime > now
                    }
                    if (aliveParticles.isEmpty()) {
                        state.value = HeartState.IDLE
                    }
                    for (particle in aliveParticles) {
                        val deltaTime = now - particle.birthTime
                        val progressRatio = L.V_2.c().a((deltaTime / particle.lifeTimeMillis.toFloat())).coerceIn(0f, 1f)
                        val expandRatio = when {
                            // The heart grows to full size over the first tenth of its life; at
                            // progress 0.05 it is half of particle.scale.
                            progressRatio < 0.1 -> progressRatio * 10f
                            else -> 1f
                        } * particle.scale
                        val alphaRatio = when {
                            // Opacity falls linearly over the last fifth of the life: 1 at 0.8,
                            // 0.5 at 0.9 and 0 at 1.
                            progressRatio > 0.8 -> -5f * (progressRatio - 0.8f) + 1f
                            else -> 1f
                        }

                        // Speed 150 and lifetime 1000 ms give 150 units of travel at full progress
                        // and 75 at half.
                        val moveDistance = (particle.speedPerSec * particle.lifeTimeMillis / 1000f) * progressRatio
                        // Half the scaled heart width is subtracted so the heart stays centred on
                        // its moving point.
                        val offsetX = this.size.width / 2f + particle.velocity.first.toFloat() * moveDistance - (expandRatio * size.b7()).toInt() / 2f
                        val offsetY = this.size.height / 2f + particle.velocity.second.toFloat() * moveDistance - (expandRatio * size.b7()).toInt() / 2f
                        translate(offsetX, offsetY) {
                            scale(expandRatio, pivot = g_2.e()) {
                                drawPath(heartPath, particle.heartBrush, alpha = alphaRatio)
                            }
                        }
                    }
                    // Store the list only when particles have expired
                    if (aliveParticles.size != particles.value.size) {
                        // Writing only on change avoids a state write, and so an extra redraw, on
                        // every frame.
                        particles.value = aliveParticles
                    }
                }
            },
        resId = AppResources.DimenIds.heart,
        contentDescription = "Send heart",
        contentScale = n_2.i(),
    )
}

private data class HeartParticle(
    val birthTime: Long,
    val lifeTimeMillis: Int,
    val speedPerSec: Float,
    val velocity: Pair<Float, Float>,
    val heartBrush: Brush,
    val scale: Float
) {
    val deathTime: Long
        get() = birthTime + lifeTimeMillis

    constructor(
        pulseDurationA: Pair<Int, Int>,
        pulseDurationB: Pair<Int, Int>,
        scaleRange: Pair<Float, Float>,
        angleRange: Pair<Double, Double>,
        colors: List<Color>
    ) : this(
        birthTime = System.currentTimeMillis(),
        lifeTimeMillis = (pulseDurationB.first..pulseDurationB.second).random(),
        speedPerSec = (pulseDurationA.first..pulseDurationA.second).random().toFloat(),
        velocity = Random.nextDouble(angleRange.first, angleRange.second).let { angle ->
            // Upward direction tilted by the angle
            sin(angle).toFloat() to -cos(angle).toFloat()
        },
        heartBrush = createHeartBrush(colors.random()),
        scale = Random.nextDouble(scaleRange.first.toDouble(), scaleRange.second.toDouble()).toFloat()
    )
}

private enum class HeartState { RUNNING, IDLE }

/**
 * Creates the gradient brush that fills a heart of the given color.
 */
private fun createHeartBrush(color: Color) = Brush.t(
    listOf(
        Color.w(),
        color
    )
)

/**
 * Builds a heart shape fitting a square of [size] into [path].
 */
private fun buildHeartPath(path: Path, size: Float) = path.apply {
    // The path starts at the dip between the lobes. It traces the left lobe, goes down to the
    // bottom point, then goes up the right side and back. Control points mirror about x = size /
    // 2.
    moveTo(size / 2f, size / 5f)
    cubicTo(5 * size / 14f, 0f, 0f, size / 15f, size / 28f, 2 * size / 5f)
    cubicTo(size / 14f, 2 * size / 3f, 3 * size / 7f, 5 * size / 6f, size / 2f, size)
    cubicTo(4 * size / 7f, 5 * size / 6f, 13 * size / 14f, 2 * size / 3f, 27 * size / 28f, 2 * size / 5f)
    cubicTo(size, size / 15f, 9 * size / 14f, 0f, size / 2f, size / 5f)
}
