/*
 * Wraps a RenderView, added as the first child, and forwards nearly every property and call to it,
 * so the rendering state lives in the RenderView rather than here. The player is read back from
 * renderView, so whatever attachPlayer passed is what the viewport, orientation and lifecycle
 * reports below use. The viewport size goes to PlayerProperties on attach if the view is already
 * laid out, on every size change, and as zero on reset.
 */
package video

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.analytics2.PlayerProperties
import app.logging.nelo2.Logger
import app.media.R
import app.util.ViewMeasureUtils
import app.util.ViewportSize
import app.util.findChild
import player.Player2

class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Must stay declared above the init block, because property initializers and init run in
     * source order and the attribute setters there forward to this view.
     */
    val renderView: RenderView = RenderView(context)
    private val player: Player2? get() = renderView.player

    /**
     * Reused buffer: sourceRect returns this same instance, so a caller holding it sees it
     * overwritten by the next read or by attachPlayer.
     */
    private val visibleFrame = Rect()

    val sourceRect: Rect
        get() {
            renderView.getWindowVisibleDisplayFrame(visibleFrame)
            return visibleFrame
        }

    init {
        addView(renderView, 0)
        // Each attribute defaults to the render view's current value, except the scale animation
        // duration, which falls back to 200 ms. The TypedArray must be recycled after reading.
        val a = context.obtainStyledAttributes(attrs, R.styleable.VideoView)
        surfaceViewEnabled = a.getBoolean(R.styleable.VideoView_surfaceViewEnabled, surfaceViewEnabled)
        scaleAnimateDurationMs = a.getInt(R.styleable.VideoView_scaleAnimateDurationMs, 200).toLong()
        shutterEnabled = a.getBoolean(R.styleable.VideoView_shutterEnabled, shutterEnabled)
        renderViewGravity = a.getInt(R.styleable.VideoView_renderViewGravity, this.renderViewGravity)
        mirrorEnabled = a.getBoolean(R.styleable.VideoView_mirrorEnabled, mirrorEnabled)
        a.recycle()
    }

    fun attachPlayer(player: Player2?) {
        renderView.attachPlayer(player)

        renderView.getWindowVisibleDisplayFrame(visibleFrame)

        // Before the first layout, width and height are 0, so nothing is reported here;
        // onSizeChanged reports the size once layout happens.
        if (width > 0 && height > 0) {
            PlayerProperties.from(player).viewportSize = ViewportSize(width, height)
        }
    }


    fun reset() {
        renderView.reset()

        PlayerProperties.from(player).viewportSize = ViewportSize(0, 0)
    }

    fun updateShutter(animate: Boolean): Unit? {
        // Looks for a ShutterView child of the render view and returns null without doing anything
        // when there is none. The first update argument is always false here.
        return (findChild(renderView) { it is ShutterView } as? ShutterView)?.update(false, animate)
    }

    fun resetShutter(): Unit? {
        return (findChild(renderView) { it is ShutterView } as? ShutterView)?.let { it.visible = false }
    }

    fun captureFrame(pos: Int = 0, channel: Int = 0): Bitmap? {
        return renderView.captureFrame(pos, channel)
    }

    fun getFrameAt(pos: Int): Bitmap? {
        // Same as captureFrame with channel 0.
        return captureFrame(pos)
    }

    fun processBitmap(bitmap: Bitmap): Bitmap? {
        return renderView.processBitmap(bitmap)
    }

    var maxX
        get() = renderView.maxX
        set(value) {
            renderView.maxX = value
        }
    var maxY
        get() = renderView.maxY
        set(value) {
            renderView.maxY = value
        }

    /**
     * Captures a new bitmap at position 0 and channel 0 on every read, rather than caching one.
     */
    val currentFrame: Bitmap?
        get() {
            return captureFrame()
        }

    var currentWidth: Int
        get() = renderView.currentWidth
        set(value) {
            renderView.currentWidth = value
        }

    var currentHeight: Int
        get() = renderView.currentHeight
        set(value) {
            renderView.currentHeight = value
        }

    var disableScaleMode: Boolean
        get() = renderView.disableScaleMode
        set(value) {
            renderView.disableScaleMode = value
        }
    var displayMode: DisplayMode
        get() = renderView.displayMode
        set(value) {
            renderView.displayMode = value
        }

    fun isPrepared() = renderView.isPrepared

    fun isRendering() = renderView.isRendering

    var maxHeight: Int
        get() = renderView.maxHeight
        set(value) {
            renderView.maxHeight = value
        }

    var minHeight: Int
        get() = renderView.minHeight
        set(value) {
            renderView.minHeight = value
        }

    var mirrorEnabled: Boolean
        get() = renderView.mirrorEnabled
        set(value) {
            renderView.mirrorEnabled = value
        }

    var onBindRenderViewCallback: (() -> Unit)?
        get() = renderView.onBindRenderViewCallback
        set(value) {
            renderView.onBindRenderViewCallback = value
        }

    var onSizeChangeCallback: ((width: Int, height: Int, video: Boolean, device: Boolean) -> Unit)?
        get() = renderView.onSizeChangeCallback
        set(value) {
            renderView.onSizeChangeCallback = value
        }

    var renderViewGravity
        get() = renderView.gravity
        set(value) {
            renderView.gravity = value
        }

    var rotationDegree: Int
        get() = renderView.rotationDegree
        set(value) {
            renderView.rotationDegree = value
        }

    var rotationMode: Int
        get() = renderView.rotationMode
        set(value) {
            renderView.rotationMode = value
        }

    var scaleAnimateDurationMs: Long
        get() = renderView.scaleAnimateDurationMs
        set(value) {
            renderView.scaleAnimateDurationMs=value
        }



    /**
     * Private, yet still set from the shutterEnabled XML attribute in init.
     */
    private var shutterEnabled: Boolean
        get() = renderView.shutterEnabled
        set(value) {
            renderView.shutterEnabled = value
        }


    var scaleMode
        get() = renderView.scaleMode
        set(value) {
            renderView.scaleMode = value
        }

    var scaleModeChangeCallback: ((scaleMode: Int) -> Unit)?
        get() = renderView.scaleModeChangeCallback
        set(value) {
            renderView.scaleModeChangeCallback = value
        }

    fun setScaling(scaling: Boolean) {
        renderView.scaling = scaling
    }

    var surfaceViewEnabled
        get() = renderView.surfaceViewEnabled
        set(value) {
            renderView.surfaceViewEnabled = value
        }

    fun onDestroy() {
        Logger.e(TAG, "onDestroy:")
        renderView.onDestroy()

    }

    fun onPause() {
        Logger.e(TAG, "onPause:")
        renderView.onPause()
        // The lifecycle event is sent only when a player is attached, after the render view has
        // been paused.
        player?.sendEvent("LIFECYCLE_PAUSED")
    }

    fun onResume() {
        Logger.e(TAG, "onResume:")
        renderView.onResume()
        player?.sendEvent("LIFECYCLE_RESUMED")
    }


    fun onTouch(event: MotionEvent?): Boolean {
        return renderView.onTouch(event)
    }

    /**
     * Calling with no argument disables rendering.
     */
    fun setRenderEnabled(enabled: Boolean = false) {
        renderView.renderEnabled = enabled
    }

    val videoHeight get() = renderView.videoHeight
    val videoWidth get() = renderView.videoWidth

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only portrait and landscape change isPortrait; any other orientation, or a null
        // configuration, returns from the method and keeps the previous value.
        PlayerProperties.from(player).isPortrait = when (newConfig?.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> true
            Configuration.ORIENTATION_LANDSCAPE -> false
            else -> return
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The specs passed to the superclass are derived from the video's width and height
        // together with the incoming specs.
        val (w, h) = ViewMeasureUtils.measure(renderView.videoWidth, renderView.videoHeight, widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Reports every new size as the viewport, including the one from the first layout that
        // attachPlayer could not report.
        PlayerProperties.from(player).viewportSize = ViewportSize(w, h)
    }

    fun setZoom(factor: Float, sticky: Int) {
        renderView.setZoom(factor, sticky)
    }

    companion object {
        const val TAG = "VideoView"
    }

    fun isCameraModeSupported(cameraMode: CameraMode): Boolean {
        return renderView.isCameraModeSupported(cameraMode)
    }

    fun setSize(w: Int, h: Int) {
        return renderView.setSize(w, h)
    }
}
