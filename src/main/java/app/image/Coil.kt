package app.image

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult

/**
 * Holds the singleton [ImageLoader].
 */
object Coil {

    /**
     * Java sees both of these as plain static fields, without accessors.
     */
    @JvmField
    var imageLoaderFactory: ImageLoaderFactory? = null

    @JvmField
    var defaultImageLoader: ImageLoader? = null

    /**
     * Unsupported; enqueue the request with the [ImageLoader] of its context instead.
     */
    @Deprecated(
        message = "Replace with 'context.imageLoader.enqueue(request)'.",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("request.context.imageLoader.enqueue(request)", "coil.imageLoader")
    )
    @JvmStatic
    fun enqueue(request: ImageRequest): Disposable {
        // Always throws, for any request.
        throw IllegalStateException("Unsupported")
    }

    /**
     * Unsupported; execute the request with the [ImageLoader] of its context instead.
     */
    @Deprecated(
        message = "Replace with 'context.imageLoader.execute(request)'.",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("request.context.imageLoader.execute(request)", "coil.imageLoader")
    )
    @JvmStatic
    suspend fun execute(request: ImageRequest): ImageResult {
        throw IllegalStateException("Unsupported")
    }

    /**
     * Return the [ImageLoader] singleton.
     */
    @JvmStatic
    fun imageLoader(context: Context): ImageLoader {
        // Read outside the lock. On null, newImageLoader checks again under it.
        return defaultImageLoader ?: newImageLoader(context)
    }

    /**
     * Reset the [ImageLoader] singleton.
     */
    @Synchronized
    @JvmStatic
    fun reset() {
        // The next imageLoader call builds a loader from the Application's ImageLoaderFactory or the
        // defaults.
        defaultImageLoader = null
        imageLoaderFactory = null
    }

    /**
     * Sets the singleton [ImageLoader] instance.
     *
     * @param imageLoader The new [ImageLoader] to set as the default.
     */
    @Synchronized
    @JvmStatic
    fun setImageLoader(imageLoader: ImageLoader) {
        // At most one of factory and loader stays set. The factory would never run while a loader
        // exists.
        this.imageLoaderFactory = null
        this.defaultImageLoader = imageLoader
    }

    /**
     * Sets the singleton [ImageLoaderFactory] instance.
     *
     * @param imageLoaderFactory The new [ImageLoaderFactory] to create [ImageLoader] instances.
     */
    @Synchronized
    @JvmStatic
    fun setImageLoaderFactory(imageLoaderFactory: ImageLoaderFactory) {
        // Clearing the loader makes the next access build a new one from this factory.
        this.imageLoaderFactory = imageLoaderFactory
        this.defaultImageLoader = null
    }

    /**
     * Creates the singleton from the set factory, an application implementing [ImageLoaderFactory] or the defaults.
     */
    @Synchronized
    fun newImageLoader(context: Context): ImageLoader {
        // Another thread may have built the loader while this one waited for the lock.
        if (defaultImageLoader != null) return defaultImageLoader!!

        // Precedence: an explicitly set factory first, then an Application that implements
        // ImageLoaderFactory, then the defaults.
        val factory = imageLoaderFactory ?: (context.applicationContext as? ImageLoaderFactory)
        val newImageLoader = (factory?.newImageLoader() ?: createDefaultImageLoader(context))
        return newImageLoader.also {
            // The factory is dropped after one use. Later calls return the cached loader.
            imageLoaderFactory = null
            defaultImageLoader = newImageLoader
        }
    }
}
