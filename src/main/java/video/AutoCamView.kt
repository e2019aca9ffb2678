/*
 * Makes a perspective projection view follow the auto-cam rectangles carried in the player's media
 * metadata. Setting the player, or a dimension change, runs setup, which rebuilds glObjects as one
 * default projection followed by one named projection per auto-cam. The rects then stay current in
 * one of two ways: with tracing off, every read of glObjects refreshes them; with tracing on, a 30
 * ms timer calls updateProjections. updateTrace decides the tracing state from the projections,
 * and detaching turns tracing off.
 */
package video

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import app.media.Dimension
import app.media.MultiViewFrame
import app.util.addDisposableTo
import autocam.AutoCam
import com.naver.prismplayer.Media
import fk.B_2
import ik.a_2
import java.util.concurrent.TimeUnit
import kk.b_2
import player.Player2

class AutoCamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SphericalView(context, attrs, defStyleAttr) {
    override val projectionMode: ProjectionMode = ProjectionMode.PERSPECTIVE

    val autoCamList = mutableListOf<AutoCam>()

    private val disposables = b_2()

    /**
     * Reacts only to a real change: null resets to a single default projection, and a player
     * without media leaves the projections untouched.
     */
    override var player: Player2? = null
        set(value) {
            if (field != value) {
                field = value

                if (value == null) {
                    setup(null)
                } else {
                    value.media?.let { setup(it) }
                }
            }
        }

    /**
     * Each projection takes the rect of the first auto-cam with the same name at the player's
     * position. A projection with no match, or with no rect at that time, keeps its previous rect,
     * and nothing changes without a player.
     */
    override val glObjects: MutableList<ProjectionObject> = mutableListOf()
        get() {
            // Without tracing, rects are refreshed from the auto-cam data on each access
            if (!traceEnabled) {
                player?.let { player ->
                    val time = player.position

                    field.forEach { projection ->
                        val autoCam = autoCamList.firstOrNull { it.name == projection.name }
                        val rect = autoCam?.rectAt(time)
                        if (rect != null) {
                            projection.rect.set(rect)
                        }
                    }
                }
            }
            return field
        }

    var pickedProjectionName: String? = null
    set(value) {
        if (field != value) {
            field = value
            if (value != null) {
                // Moves the picked projection to the end of the list
                val currentPos = glObjects.indexOfFirst { it.name == value }
                if (currentPos in 0 until glObjects.size - 1) {
                    val last = glObjects.removeAt(currentPos)
                    glObjects.add(last)
                    notifyProjectionChanged()
                }
            }
        }
    }

    private var traceEnabled = false

    private fun setTrace(enabled: Boolean) {
        // Keeps repeated calls with the same value from registering a second timer.
        if (traceEnabled == enabled) return

        traceEnabled = enabled
        if (traceEnabled) {
            // Polls the auto-cam rects every 30 ms on the main thread
            addDisposableTo(disposables, B_2.h3(30, TimeUnit.MILLISECONDS, a_2.b())
                .E5 { updateProjections() })
        } else {
            disposables.f()
        }
    }

    fun onRenderBound(block: () -> Unit) {

    }

    fun updateProjections() {
        // Updates only during playback, and notifies once after the loop and only if some rect was
        // set, so times without auto-cam data cause no redraw.
        if (player?.state == Player2.PlayerState.PLAYING) {
            player?.let { player ->
                val time = player.position
                var updatedCount = 0

                glObjects.forEach { projection ->
                    val autoCam = autoCamList.firstOrNull { it.name == projection.name }
                    if (autoCam != null) {
                        val rect = autoCam.rectAt(time)
                        if (rect != null) {
                            projection.rect.set(rect)
                            updatedCount++
                        }
                    }
                }

                if (updatedCount > 0) {
                    notifyProjectionChanged()
                }
            }
        }
    }

    fun updatePickedProjection(autoCamName: String?) {
        // A null name gives a single default projection, the same state that setup(null) produces.
        if (autoCamName == null) {
            glObjects.replaceItems(listOf(ProjectionObjectData()))
            notifyProjectionChanged()
            return
        } else {
            val autoCam = autoCamList.firstOrNull { it.name == autoCamName }
        }
    }

    /**
     * Maps frame into fractions of bounds: bounds of 1920x1080 and a 960x540 frame at (480, 270)
     * give (0.25, 0.25, 0.75, 0.75).
     */
    fun normalizeRect(bounds: MultiViewFrame, frame: MultiViewFrame): RectF {
        val sw = bounds.width
        val sh = bounds.height
        val x1 = frame.x / sw
        val y1 = frame.y / sh
        val x2 = x1 + frame.width / sw
        val y2 = y1 + frame.height / sh
        return RectF(x1, y1, x2, y2)

    }

    companion object {
        const val TAG = "MultiView"
    }

    override fun onDimensionChanged(dimension: Dimension) {
        player?.media?.let { setup(it) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setup(media: Media?) {
        if (media == null) {
            glObjects.replaceItems(listOf(ProjectionObjectData()))
            notifyProjectionChanged()
            return
        } else {
            // Without an auto-cam list in the metadata, autoCamList and the projections keep their
            // previous contents.
            val listOfAutoCam = media.metadata["autocam"] as? List<AutoCam>
            if (listOfAutoCam == null) {
                return
            }
            autoCamList.clear()
            autoCamList.addAll(listOfAutoCam)

            // Index 0 is always a default projection, and auto-cams follow in metadata order. Each
            // is placed at the player's position, or at 0 without a player, and gets an empty rect
            // when it has none there.
            val newItems = arrayOf(ProjectionObjectData()).toMutableList()

            val pos = player?.position ?: 0L

            newItems += listOfAutoCam.map { autoCam ->
                val rect = autoCam.rectAt(pos) ?: RectF()
                ProjectionObjectData(RectF(rect), RectF(), autoCam.name)
            }
            glObjects.replaceItems(newItems)
            notifyProjectionChanged()
        }
    }

    override fun updateTrace() {
        // Tracing runs only while some projection has both a name and at least one texture.
        setTrace(glObjects.any {
            it.name.isNotEmpty() && it.textures.isNotEmpty()
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateTrace()
    }

    override fun onDetachedFromWindow() {
        // Tracing is switched off on detach, and reattaching re-evaluates it through updateTrace.
        setTrace(false)
        super.onDetachedFromWindow()
    }
}
