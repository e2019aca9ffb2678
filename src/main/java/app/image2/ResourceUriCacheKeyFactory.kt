/*
 * Turns an image request URI into a cache key string; android.resource URIs also get a suffix
 * derived from the context's current configuration.
 */
package app.image2

import android.content.ContentResolver
import android.net.Uri

import app.imageloader.ConfigurationKeyHelper

import imagerequest.RequestContext

internal class ResourceUriCacheKeyFactory: CacheKeyFactory<Uri> {

    override fun createKey(data: Uri, context: RequestContext):String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Resource URIs are also keyed on the current configuration.
            data.toString() + "-" +
                    ConfigurationKeyHelper.configurationKey(context.context.resources.configuration)
        } else {
            // Any other scheme, including a null one, is keyed on the URI string alone.
            data.toString()
        }
    }
}
