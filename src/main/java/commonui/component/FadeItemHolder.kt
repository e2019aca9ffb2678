/*
 * Mutable holder for a recompose scope, the current key and the list of keyed transition items.
 */
package commonui.component

import androidx.compose.runtime.RecomposeScope

class FadeItemHolder<T> {
    var stateHolder: RecomposeScope? = null
    var key: Any? = Any()
    var items: List<FadeInFadeOutAnimationItem<T>> = mutableListOf()
}
