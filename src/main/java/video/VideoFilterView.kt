/*
 * Hosts a GL surface that runs decoded video frames through a chain of filters. On the GL thread,
 * the inner renderer creates a texture and a SurfaceTexture. It gives a Surface wrapping them to
 * registered listeners on the main thread, where a player can decode into it. Each frame-available
 * callback requests a render, which latches the new image and passes its texture id, timestamp and
 * transform matrix to every filter in list order. Assigning a player registers the renderer as its
 * listener, and size changes reach the filters on the next draw.
 */
package video

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import gl.EglConfigChooser
import gl.EglContextFactory
import gl.EglWindowSurfaceFactory
import gl.GlHelper
import app.logging.nelo2.Logger
import app.media.DolbyVisionMode
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import player.Player
import ui.PlayerListener
import projection.ProjectionConfig
import projection.ProjectionRenderer
import util.runBlockOnMainThread
import util.runOnMainThread

class VideoFilterView(
    context: Context?,
    hdrRequested: Boolean = false,
    contextVersion: Int = 2,
    debugContext: Boolean = false,
    enableGestures: Boolean = true,
    videoFilters: List<VideoFilter> = listOf(DefaultVideoFilter())
) : GLSurfaceView(context), RenderView.Callbacks, ProjectionRenderer {

    override val projectionRenderer: ProjectionRenderer = this

    private val surfaceCallbacks = CopyOnWriteArraySet<SurfaceListener>()
    /**
     * Computed once, so the config chooser and window surface factory see the same value; a
     * request for HDR on a device without HDR10 yields false.
     */
    private val hdrEnabled = hdrRequested && isHdr10Supported()
    private val gestureDetector = PinchDetector()
    private val renderer = VideoRenderer(videoFilters)
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private val gestureEnabled = enableGestures
    private var surfaceCallback: SurfaceListener? = null

    override var player: Player? = null
        set(value) {
            // Equal assignments do nothing, so the renderer is never added twice; the old player
            // is detached before the new one is attached.
            if (field != value) {
                val old = field
                field = value
                old?.let(::detachPlayer)
                value?.let(::attachPlayer)
            }
        }

    inner class PinchState : Runnable {
        var scale: Float = 0f
        override fun run() {}
    }

    companion object {
        const val TAG: String = "VideoFilterView"

        private fun releaseSurfaces(texture: SurfaceTexture?, surf: Surface?) {
            texture?.release()
            surf?.release()
        }

        /**
         * Queried at most once and shared by every instance.
         */
        private val hdrSupported: Lazy<Boolean> = lazy {
            DolbyVisionMode.isSupported(DolbyVisionMode.HDR10)
        }

        private fun isHdr10Supported(): Boolean = hdrSupported.value
    }

    init {
        // These factories and the config chooser must be installed before setRenderer, since
        // GLSurfaceView rejects them once its render thread exists.
        setEGLContextFactory(EglContextFactory(debugContext, contextVersion))
        setEGLConfigChooser(EglConfigChooser(hdrEnabled))
        setEGLWindowSurfaceFactory(EglWindowSurfaceFactory(hdrEnabled, debugContext))
        setRenderer(renderer)
        setPreserveEGLContextOnPause(true)
        // Frames are drawn only when requestRender is called, here from the frame-available
        // listener.
        setRenderMode(RENDERMODE_WHEN_DIRTY)
        // Must follow setRenderer, because the filters' runner posts through queueEvent, which
        // needs the render thread.
        renderer.attachFilters()
        val pinchState = PinchState()
        // One PinchState is reused, so each pinch overwrites its scale before it is posted to the
        // main thread.
        gestureDetector.setListener(object : PinchDetector.Listener {
            override fun onPinch(scale: Float) {
                Logger.e(TAG, "onPinch : ($scale)")
                pinchState.scale = scale
                runOnMainThread(pinchState)
            }

            override fun onScroll(dx: Float, dy: Float) {}
        })
    }

    override fun setDisplayMode(displayMode: DisplayMode) {}

    private fun addSurfaceCallback(cb: SurfaceListener) { surfaceCallbacks.add(cb) }

    private fun removeSurfaceCallback(cb: SurfaceListener) { surfaceCallbacks.remove(cb) }

    override fun onPlayerReady() {}

    private fun attachPlayer(player: Player) {
        player.addListener(renderer)
    }

    private fun detachPlayer(player: Player) {
        player.removeListener(renderer)
    }

    override fun handleTouch(event: MotionEvent?): Boolean {
        if (gestureEnabled) {
            gestureDetector.onTouchEvent(event)
        }
        // Always returns false, so the touch is never consumed here even when a pinch was seen.
        return false
    }

    override fun release() {
        Logger.e(TAG, "release:")
        renderer.detachFilters()
        player = null
    }

    override fun supportsProjection(): Boolean = true

    override fun attachProjection(baseView: View, projectionConfig: ProjectionConfig) {}

    override fun supportsCameraMode(cameraMode: CameraMode): Boolean = false

    override fun onPlayerDetached() {}

    /**
     * Runs on the main thread and waits there. The new Surface is stored before the old pair is
     * released, so listeners only ever receive the current surface.
     */
    private fun onSurfaceTextureAvailable(texture: SurfaceTexture) {
        runBlockOnMainThread {
            val oldTexture = surfaceTexture
            val oldSurface = surface
            surfaceTexture = texture
            val newSurface = Surface(texture)
            surface = newSurface
            releaseSurfaces(oldTexture, oldSurface)
            surfaceCallbacks.forEach { it.onSurfaceCreated(newSurface) }
        }
    }

    private fun onSurfaceSizeChanged(width: Int, height: Int) {
        runBlockOnMainThread {
            // Skipped until a surface exists.
            surface?.let { s -> surfaceCallbacks.forEach { it.onSurfaceChanged(s, width, height) } }
        }
    }

    override fun onDetachedFromWindow() {
        val oldTexture = surfaceTexture
        val oldSurface = surface
        // Listeners are told first so they stop rendering into the surface; the old texture and
        // surface are freed only after the GL thread has been torn down by super.
        if (surface != null) {
            surfaceTexture = null
            surface = null
            surfaceCallbacks.forEach { it.onSurfaceDestroyed() }
        }
        super.onDetachedFromWindow()
        releaseSurfaces(oldTexture, oldSurface)
    }

    /**
     * Only one listener is held through this method; setting another, or null, unregisters the
     * previous one.
     */
    override fun setSurfaceCallback(cb: SurfaceListener?) {
        surfaceCallback?.let { removeSurfaceCallback(it) }
        surfaceCallback = cb
        if (cb != null) {
            addSurfaceCallback(cb)
        }
    }

    inner class VideoRenderer(videoFilters: List<VideoFilter>) :
        GLSurfaceView.Renderer,
        PlayerListener {

        var textureId: Int = 0
        var surfaceTexture: SurfaceTexture? = null
        var frameAvailable: Boolean = false
        private val filters: List<VideoFilter> = videoFilters
        /**
         * Set from the frame-available callback and cleared by compareAndSet in onDrawFrame, so
         * each callback leads to at most one updateTexImage.
         */
        private val frameReady = AtomicBoolean()
        private val textureHandles = IntArray(1)

        // Pending surface size to hand to the filters on the next frame; -1 when none.
        private var viewportWidth: Int = -1
        private var viewportHeight: Int = -1

        // Unset until the first frame has been latched.
        private var timestamp = -9223372036854775807L
        /**
         * Filled by getTransformMatrix as a 4x4 matrix and reused across frames.
         */
        private val transformMatrix = FloatArray(16)

        fun attachFilters() {
            filters.forEach { filter ->
                filter.runner = { runnable: Runnable -> queueEvent(runnable) }
            }
        }

        /**
         * Clearing runner stops filters from queueing further GL work.
         */
        fun detachFilters() {
            filters.forEach { filter ->
                filter.release()
                filter.runner = null
            }
        }

        override fun onDrawFrame(gl: GL10) {
            // A change to 1920x1080 reaches every filter once on the next draw, then the fields
            // reset to -1. Filters still draw when no new frame is ready, using the last timestamp
            // and matrix.
            if (viewportWidth != -1 && viewportHeight != -1) {
                filters.forEach { filter -> filter.onSurfaceChanged(viewportWidth, viewportHeight) }
                viewportWidth = -1
                viewportHeight = -1
            }
            if (frameReady.compareAndSet(true, false)) {
                val texture = checkNotNull(surfaceTexture)
                texture.updateTexImage()
                timestamp = texture.timestamp
                texture.getTransformMatrix(transformMatrix)
            }
            filters.forEach { filter -> filter.draw(textureId, timestamp, transformMatrix) }
        }

        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
            viewportWidth = width
            viewportHeight = height
            // Reports the new size to main-thread listeners and blocks until they have run.
            this@VideoFilterView.onSurfaceSizeChanged(width, height)
        }

        @Synchronized
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
            // Filters are created first, then the texture that they will sample from, on the same
            // GL context.
            filters.forEach { filter -> filter.onCreated() }
            frameAvailable = true
            textureId = GlHelper.createTexture(textureHandles)
            val texture = SurfaceTexture(textureId)
            surfaceTexture = texture
            texture.setOnFrameAvailableListener {
                frameReady.set(true)
                this@VideoFilterView.requestRender()
            }
            this@VideoFilterView.onSurfaceTextureAvailable(texture)
        }
    }

    interface VideoFilter {
        /**
         * Installed by attachFilters to post work onto the GL thread; null after detachFilters.
         */
        var runner: ((Runnable) -> Unit)?

        fun getOutputTextureId(): Int
        fun setInputTextureId(id: Int)
        fun onCreated()
        fun release() {}
        fun draw(id: Int, timestamp: Long, transformMatrix: FloatArray)
        fun onSurfaceChanged(width: Int, height: Int)
    }
}
