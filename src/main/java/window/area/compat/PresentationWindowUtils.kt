/*
 * Gets the window behind a window area presentation by finding a public getWindow method returning
 * Window on its runtime class and invoking it.
 */
package window.area.compat

import android.annotation.SuppressLint
import android.view.Window
import androidx.window.extensions.area.ExtensionWindowAreaPresentation
import java.lang.reflect.Method

internal object PresentationWindowUtils {
    @SuppressLint("BanUncheckedReflection")
    fun getPresentationWindow(
        extensionPresentation: ExtensionWindowAreaPresentation
    ): Window? {
        // Yields null when no matching getter is found; exceptions thrown by invoke are not caught
        // here.
        return findWindowGetter(extensionPresentation)?.invoke(extensionPresentation) as Window?
    }

    fun findWindowGetter(presentation: ExtensionWindowAreaPresentation): Method? {
        // The class's methods include inherited public ones, and the first match is returned.
        for (method in presentation.javaClass.methods) {
            if (method.name == "getWindow" &&
                method.returnType == Window::class.java
            ) return method
        }
        return null
    }
}
