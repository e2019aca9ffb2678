/*
 * Exposes static image-loader entry points. Two of them forward to the request manager attached to
 * a view, either to dispose of its work or to read its current request. The third is a disk-cache
 * accessor, deprecated at error level, that never returns normally.
 */
package app.imageloader;

import Rk.Deprecated;
import Rk.DeprecationLevel;

import ql.JvmStatic;

import android.content.Context;
import android.view.View;

import okhttp3.Cache;

import yo.NotNull;
import yo.Nullable;

public final class ImageLoaders {
    @NotNull
    public static final ImageLoaders instance = new ImageLoaders();

    @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "ImageLoaders no longer (and should not) use OkHttp's disk cache. Use 'ImageLoader.Builder.diskCache' to configure a custom disk cache."
    )
    @JvmStatic
    @NotNull
    public static final Cache getDiskCache(@NotNull Context applicationContext) {
        ImageLoaderInternals.throwDiskCacheRemoved();
        // The method always ends in an exception; this throw lets it compile without a return
        // value.
        throw new Rk.F_2();
    }

    @JvmStatic
    public static final void dispose(@NotNull View view) {
        // Looks up the view's manager on each call rather than caching it.
        ImageLoaderInternals.requestManager(view).dispose();
    }

    @JvmStatic
    @Nullable
    public static final za.j_2 getRequest(@NotNull View view) {
        return ImageLoaderInternals.requestManager(view).getRequest();
    }
}
