/*
 * Holds the current design-system theme and gives composables its color, text style and theme
 * tokens through localWDS.current. setTheme swaps localWDS for a new composition local that
 * defaults to that theme's EvleraDesignSystem, then publishes the theme on currentThemeFlow.
 */
package co.evlera.account.wds

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Evlera design system
 * EvleraDesignSystem 객체의 get 함수를 통해 테마 등의 데이터에 액세스
 */
object WDS {
    /**
     * isThemeDark reads this directly, so the check changes as soon as setTheme returns, before
     * the flow emission arrives.
     */
    private var currentTheme: WDSTheme = WDSTheme.LIGHT

    internal var localWDS: ProvidableCompositionLocal<EvleraDesignSystem> =
        compositionLocalOf { EvleraDesignSystem.get(WDSTheme.LIGHT) }

    val color: WDSColor
        @ReadOnlyComposable
        @Composable
        get() = wds.color

    val dmColor: WDSDmColor
        @ReadOnlyComposable
        @Composable
        get() = wds.dmColor

    val textStyle: WdsTextStyle
        @Composable
        get() = wds.textStyle

    @Composable
    fun InvalidateTextStyle(context: Context) {
        textStyle.invalidate(context)
    }

    fun isThemeDark(): Boolean {
        return currentTheme.isDark()
    }

    val theme: WDSTheme
        @ReadOnlyComposable
        @Composable
        get() = wds.theme

    /**
     * Not read from the composition local, so it is the same object under every theme and can be
     * used outside composables.
     */
    val size: WDSSize
        get() = WDSSize

    /**
     * 테마를 변경 (라이트 -> 다크, 다크 -> 라이트)
     * @param isDark - true: 다크, false: 라이트
     */
    fun setTheme(isDark: Boolean) {
        val theme = if (isDark) WDSTheme.DARK else WDSTheme.LIGHT
        // Asking for the current theme again, such as setTheme(false) while LIGHT, returns without
        // replacing the local or emitting.
        if (currentTheme == theme) return
        initLocalComposition(theme)
    }

    private val wds: EvleraDesignSystem
        @ReadOnlyComposable
        @Composable
        get() = localWDS.current

    private fun initLocalComposition(theme: WDSTheme) {
        localWDS = compositionLocalOf { EvleraDesignSystem.get(theme) }
        currentTheme = theme
        // The emission is launched on the main dispatcher and runs later, so currentThemeFlow can
        // briefly lag behind currentTheme.
        CoroutineScope(Dispatchers.Main).launch {
            themeState.emit(currentTheme)
        }
    }

    private val themeState = MutableStateFlow(currentTheme)
    val currentThemeFlow = themeState.asStateFlow()
}
