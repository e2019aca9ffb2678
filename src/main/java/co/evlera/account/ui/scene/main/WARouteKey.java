/*
 * Holds route key constants in a singleton. FIXED_DARK_THEME is the text key "fixedDarkTheme",
 * shared so that every use of it is spelled the same.
 */
package co.evlera.account.ui.scene.main;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class WARouteKey {
    public static final int $stable = 0;

    @NotNull
    public static final String FIXED_DARK_THEME = "fixedDarkTheme";

    @NotNull
    public static final WARouteKey INSTANCE = new WARouteKey();
}
