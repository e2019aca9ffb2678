/*
 * Wraps Context and Resources calls so that drawable lookups throw instead of returning null,
 * finds a Lifecycle by unwrapping ContextWrapper layers, checks an XML resource for a root tag
 * before loading it as a themed drawable, and answers permission and system-service queries.
 */
package app.imageloader

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.annotation.XmlRes
import androidx.annotation.DrawableRes
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import androidx.core.content.ContextCompat

/**
 * Resolves through AppCompatResources; a null result throws IllegalStateException with the id in
 * the message.
 */
internal inline fun Context.getDrawableOrThrow(@DrawableRes resId: Int): Drawable {
    return checkNotNull(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, resId)) { "Invalid resource ID: $resId" }
}


/**
 * Same null check, but through ResourcesCompat with an explicit theme, which may itself be null.
 */
internal inline fun Resources.getThemedDrawableOrThrow(@DrawableRes resId: Int, theme: Resources.Theme?): Drawable {
    return checkNotNull(androidx.core.content.res.ResourcesCompat.getDrawable(this, resId, theme)) { "Invalid resource ID: $resId" }
}


/**
 * A null receiver returns null at once, because it is neither LifecycleOwner nor a ContextWrapper.
 */
internal inline fun Context?.findLifecycle(): Lifecycle? {
    var context: Context? = this
    // Unwraps ContextWrapper layers until a LifecycleOwner is found and returns null when unwrapping stops.
    while (context !is LifecycleOwner) {
        context = (context as? ContextWrapper)?.baseContext ?: return null
    }
    // The smart cast to LifecycleOwner holds here because the loop only exits on that type.
    return context.lifecycle
}


/**
 * Reads only up to the first start tag to confirm the XML has a root element, then asks Resources
 * for the drawable using the context's theme; a document with no start tag throws
 * XmlPullParserException.
 */
internal fun loadXmlDrawable(
    context: Context,
    resources: Resources,
    @XmlRes @DrawableRes resId: Int
): Drawable {
    val parser = resources.getXml(resId)
    try {
        var type = parser.next( )
        while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            type = parser.next( )
        }
        if (type != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found.")
        }
    } finally {
        // The parser is closed in every case, including when the check throws, before the drawable
        // is requested.
        parser.close()
    }
    return resources.getThemedDrawableOrThrow(resId, context.theme)
}


/**
 * True only when the platform reports PERMISSION_GRANTED for this permission.
 */
internal fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}


internal inline fun <reified T : Any> Context.requireSystemService(): T {
    // Throws NullPointerException when no service of type T is available.
    return ContextCompat.getSystemService(this, T::class.java)!!
}
