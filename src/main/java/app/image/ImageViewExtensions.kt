/*
 * Adds image-loading extensions for Context and ImageView. load builds an ImageRequest that
 * targets the view and enqueues it on a loader, which defaults to the singleton from Coil. dispose
 * and result delegate to ImageLoaders, keyed by the view. The deprecated clear, lastResult and
 * loadData fail at compile time with a replacement hint.
 */
package app.image

import android.content.Context
import android.widget.ImageView
import app.imageloader.ImageLoaders
import app.request.Disposable
import app.request.ImageRequest
import app.request.ImageResult

/**
 * The singleton [ImageLoader].
 */
inline val Context.imageLoader: ImageLoader
    get() = Coil.imageLoader(this)

@Deprecated(
    message = "Migrate to 'dispose'.",
    replaceWith = ReplaceWith("dispose()", "coil.dispose"),
    level = DeprecationLevel.ERROR
)
fun ImageView.clear() {
    // Makes the same call as dispose.
    ImageLoaders.dispose(this)
}

fun ImageView.dispose() {
    ImageLoaders.dispose(this)
}

@Deprecated(
    message = "Migrate to 'result'.",
    replaceWith = ReplaceWith("result", "coil.result"),
    level = DeprecationLevel.ERROR
)
/**
 * Reads ImageLoaders.getRequest exactly as result does.
 */
val ImageView.lastResult: ImageResult?
    get() = ImageLoaders.getRequest(this)

/**
 * The [ImageResult] of the latest request for this view.
 */
val ImageView.result: ImageResult?
    get() = ImageLoaders.getRequest(this)

/**
 * Enqueues a request to load [data] into this view.
 *
 * @see ImageLoader.enqueue
 */
inline fun ImageView.load(
    data: Any?,
    imageLoader: ImageLoader = context.imageLoader,
    builder: ImageRequest.Builder.() -> Unit = {}
): Disposable {
    // builder is applied after data and target, so it can override either of them.
    val request = ImageRequest.Builder(context)
        .data(data)
        .target(this)
        .apply(builder)
        .build()
    // The request is only queued here, and this returns whatever the loader's enqueue returns.
    return imageLoader.enqueue(request)
}

@Deprecated(
    message = "Migrate to 'load'.",
    replaceWith = ReplaceWith("load(data, imageLoader, builder)", "coil.imageLoader", "coil.load"),
    level = DeprecationLevel.ERROR
)
/**
 * Forwards all arguments, defaults included, to load unchanged.
 */
fun ImageView.loadData(
    data: Any?,
    imageLoader: ImageLoader = context.imageLoader,
    builder: ImageRequest.Builder.() -> Unit = {}
): Disposable = load(data, imageLoader, builder)
