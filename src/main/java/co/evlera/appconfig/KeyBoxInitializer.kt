package co.evlera.appconfig

import Ya.e_2
import android.content.Context
import co.evlera.zenvarex.appconfig.Keybox
import x5.b_2

class KeyBoxInitializer : b_2<Unit> {

    override fun a(context: Context) {
        initKeyBox(context)
    }

    fun initKeyBox(context: Context) {
        Keybox.init(context) { _, name ->
            e_2.a().n().f(context, name)
        }
    }

    /**
     * No dependencies are declared, so this adds no ordering constraint among initializers.
     */
    override fun dependencies(): List<Class<out b_2<*>>> {
        return emptyList()
    }
}
