/*
 * Androidx Startup initializer that calls Keybox.init with a callback; the callback ignores its
 * first argument and loads the named native library through ReLinker, forcing the load and loading
 * dependencies recursively.
 */
package co.evlera.appconfig

import com.getkeepsafe.relinker.ReLinker
import android.content.Context
import co.evlera.zenvarex.appconfig.Keybox
import androidx.startup.Initializer

class KeyBoxInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        initKeyBox(context)
    }

    fun initKeyBox(context: Context) {
        Keybox.init(context) { _, name ->
            ReLinker.force().recursively().loadLibrary(context, name)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
