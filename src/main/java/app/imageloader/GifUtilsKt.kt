/*
 * Adapts start and end callbacks to two animation callback types and turns a receiver's canvas
 * result into a platform PostProcessor. Also maps opacity constants to PixelFormat values and
 * resolves pixel sizes. The size helpers return a caller-supplied value when Ba.b_2.f reports true
 * for the receiver. Otherwise they convert the chosen dimension, turning any dimension other than
 * Ba.c_2.a_2 into Int.MIN_VALUE or Int.MAX_VALUE depending on scale.
 */
package app.imageloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.PostProcessor
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build
import l.Y_2

/**
 * Null callbacks are skipped, and the drawable argument is not passed on.
 */
@Y_2(Build.VERSION_CODES.M)
internal fun createAnimationCallback(
    onStart: ( ( ) -> Unit )?,
    onEnd: ( ( ) -> Unit )?
): Animatable2.AnimationCallback = object : Animatable2.AnimationCallback( ) {
    override fun onAnimationStart(drawable: Drawable?) {
        onStart?.invoke( )
    }

    override fun onAnimationEnd(drawable: Drawable?) {
        onEnd?.invoke( )
    }
}


/**
 * Same adapter for E5.b_2.a_2: c forwards to onStart and b to onEnd.
 */
internal fun createLegacyAnimationCallback(
    onStart: ( ( ) -> Unit )?,
    onEnd: ( ( ) -> Unit )?
): E5.b_2.a_2 = object : E5.b_2.a_2( ) {
    override fun c(drawable: Drawable?) {
        onStart?.invoke( )
    }

    override fun b(drawable: Drawable?) {
        onEnd?.invoke( )
    }
}


@Y_2(Build.VERSION_CODES.P)
internal fun Da.a_2.createPostProcessor( ): PostProcessor {
    // Each call draws via a on the canvas and returns a PixelFormat constant, which is the int
    // result PostProcessor expects.
    return PostProcessor { canvas -> postProcess(canvas) }
}


private fun Da.a_2.postProcess(canvas: Canvas) = a(canvas).toPixelOpacity( )


/**
 * Reads size once, so the action must not resize the list during the loop.
 */
internal inline fun <T> List<T>.forEachDrawable(action: (T) -> Unit) {
    val size = size
    for (index in 0 until size) {
        action(get(index))
    }
}


/**
 * UNKNOWN is the PixelFormat value a PostProcessor returns to leave opacity unchanged.
 */
internal inline fun Da.c_2.toPixelOpacity( ) = when (this) {
    Da.c_2.UNCHANGED -> PixelFormat.UNKNOWN
    Da.c_2.TRANSLUCENT -> PixelFormat.TRANSLUCENT
    Da.c_2.OPAQUE -> PixelFormat.OPAQUE
}


internal inline fun Ba.i_2.getSizeOrDefault(scale: Ba.h_2, default: ( ) -> Int): Int {
    // Example: when Ba.b_2.f(this) is true, default() is returned and e() is never read.
    if (Ba.b_2.f(this)) return default( )
    val dimension = e( )
    return dimension.getDimensionPixelSize(scale)
}


internal inline fun Bitmap.Config.isHardware( ): Boolean {
    // The SDK check comes first because Bitmap.Config.HARDWARE exists only from API 26, so earlier
    // devices always get false.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.HARDWARE
}


internal inline fun Ba.c_2.getDimensionPixelSize(
    scale: Ba.h_2
): Int {
    // Only Ba.c_2.a_2 supplies a pixel value a; for FILL any other dimension gives Int.MIN_VALUE
    // and for FIT Int.MAX_VALUE.
    return when (this) {
        is Ba.c_2.a_2 -> a
        else -> when (scale) {
            Ba.h_2.FILL -> Int.MIN_VALUE
            Ba.h_2.FIT -> Int.MAX_VALUE
        }
    }
}


internal inline fun Ba.i_2.getSizeOrFallback(
    scale: Ba.h_2,
    fallback: ( ) -> Int
): Int {
    // Differs from getSizeOrDefault only in reading f() instead of e().
    if (Ba.b_2.f(this)) return fallback( )
    val dimension = f( )
    return dimension.getDimensionPixelSize(scale)
}
