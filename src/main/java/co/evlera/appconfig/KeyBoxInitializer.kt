package co.evlera.appconfig

import com.getkeepsafe.relinker.ReLinker as e_2
import android.content.Context
import co.evlera.zenvarex.appconfig.Keybox
import androidx.startup.Initializer as b_2

class KeyBoxInitializer : b_2<Unit> {

    override fun create(context: Context) {
        initKeyBox(context)
    }

    fun initKeyBox(context: Context) {
        Keybox.init(context) { _, name ->
            e_2.force().recursively().loadLibrary(context, name)
        }
    }

    /**
     * No dependencies are declared, so this adds no ordering constraint among initializers.
     */
    override fun dependencies(): List<Class<out b_2<*>>> {
        return emptyList()
    }
}
