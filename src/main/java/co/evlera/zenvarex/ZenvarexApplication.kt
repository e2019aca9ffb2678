/*
 * Application entry point that runs the startup initializers in a fixed order in onCreate and
 * supplies Coil's image loader. The loader's decoder is chosen by API level. Because it implements
 * ImageLoaderFactory, Coil calls newImageLoader when it first needs its shared loader, not during
 * startup.
 */
package co.evlera.zenvarex

import android.app.Application
import android.os.Build
import co.evlera.appconfig.KeyBoxInitializer
import co.evlera.zenvarex.core.account.EvleraAccountManagerInitializer
import co.evlera.zenvarex.feature.player.PlayerInitializer
import co.evlera.zenvarex.nelo.NeloInitializer
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.ImageDecoderDecoder
import coil.decode.GifDecoder
import androidx.startup.AppInitializer
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ZenvarexApplication : Hilt_ZenvarexApplication(), ImageLoaderFactory {

    private fun initInitializers() {
        // The components run synchronously, in call order. Keybox is set up first, then player,
        // account and Nelo. AppInitializer keeps each result, so a component already created is
        // not run again.
        val appInitializer = AppInitializer.getInstance(this)
        appInitializer.initializeComponent(KeyBoxInitializer::class.java)
        appInitializer.initializeComponent(PlayerInitializer::class.java)
        appInitializer.initializeComponent(EvleraAccountManagerInitializer::class.java)
        appInitializer.initializeComponent(NeloInitializer::class.java)
    }

    override fun newImageLoader(): ImageLoader {
        val context = this
        val componentsBuilder = ComponentRegistry.Builder()
        // API 28 and newer use ImageDecoderDecoder; older releases fall back to GifDecoder.
        if (Build.VERSION.SDK_INT >= 28) {
            // ImageDecoderDecoder is built on android.graphics.ImageDecoder, which exists only
            // from API 28.
            componentsBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            componentsBuilder.add(GifDecoder.Factory())
        }

        return ImageLoader.Builder(context)
            .components(componentsBuilder.build())
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        // This runs after super.onCreate, so the Hilt base class has set up the application before
        // the account initializer reads its entry point.
        initInitializers()
    }
}
