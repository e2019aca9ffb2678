package app.image

import android.content.Context
import coil.ImageLoader

/** The loader [Coil] builds when neither a factory nor the Application gives one: Coil's defaults. */
internal fun createDefaultImageLoader(context: Context): ImageLoader = ImageLoader(context)
