package co.evlera.zenvarex

import android.app.Application
import android.os.Build
import co.evlera.appconfig.KeyBoxInitializer
import co.evlera.zenvarex.core.account.EvleraAccountManagerInitializer
import co.evlera.zenvarex.feature.player.PlayerInitializer
import co.evlera.zenvarex.nelo.NeloInitializer
import coil.ComponentRegistry as c_2
import coil.ImageLoader as j_2
import coil.ImageLoaderFactory as k_2
import coil.decode.ImageDecoderDecoder as L_2
import coil.decode.GifDecoder as t_2
import androidx.startup.AppInitializer as a_2
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ZenvarexApplication : Hilt_ZenvarexApplication(), k_2 {

    /**
     * KeyBoxInitializer is registered first. Keep it ahead of initializers that may read keybox
     * values.
     */
    private fun initInitializers() {
        val appInitializer = a_2.getInstance(this)
        appInitializer.initializeComponent(KeyBoxInitializer::class.java)
        appInitializer.initializeComponent(PlayerInitializer::class.java)
        appInitializer.initializeComponent(EvleraAccountManagerInitializer::class.java)
        appInitializer.initializeComponent(NeloInitializer::class.java)
    }

    override fun newImageLoader(): j_2 {
        val context = this
        val componentsBuilder = c_2.Builder()
        // API 28 and newer use L_2; older releases fall back to t_2.
        if (Build.VERSION.SDK_INT >= 28) {
            componentsBuilder.add(L_2.Factory())
        } else {
            componentsBuilder.add(t_2.Factory())
        }

        return j_2.Builder(context)
            .components(componentsBuilder.build())
            .build()
    }

    override fun onCreate() {
        // The base Application must finish onCreate before any initializer runs.
        super.onCreate()
        initInitializers()
    }
}
