package co.evlera.zenvarex

import android.app.Application
import android.os.Build
import co.evlera.appconfig.KeyBoxInitializer
import co.evlera.zenvarex.core.account.EvleraAccountManagerInitializer
import co.evlera.zenvarex.feature.player.PlayerInitializer
import co.evlera.zenvarex.nelo.NeloInitializer
import app.image.c_2
import app.image.j_2
import app.image.k_2
import qa.L_2
import qa.t_2
import x5.a_2
import xj.f_2

@f_2
class ZenvarexApplication : Application(), k_2 {

    /**
     * KeyBoxInitializer is registered first. Keep it ahead of initializers that may read keybox
     * values.
     */
    private fun initInitializers() {
        val appInitializer = a_2.e(this)
        appInitializer.f(KeyBoxInitializer::class.java)
        appInitializer.f(PlayerInitializer::class.java)
        appInitializer.f(EvleraAccountManagerInitializer::class.java)
        appInitializer.f(NeloInitializer::class.java)
    }

    override fun a(): j_2 {
        val context = this
        val componentsBuilder = c_2.a_2()
        // API 28 and newer use L_2; older releases fall back to t_2.
        if (Build.VERSION.SDK_INT >= 28) {
            componentsBuilder.a(L_2.a_2())
        } else {
            componentsBuilder.a(t_2.b_2())
        }

        return j_2.a_2(context)
            .t(componentsBuilder.i())
            .l()
    }

    override fun onCreate() {
        // The base Application must finish onCreate before any initializer runs.
        super.onCreate()
        initInitializers()
    }
}
