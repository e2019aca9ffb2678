package co.evlera.account.ui.scene.main;

import R0.a0_2;

import yo.l_2;

@a0_2(parameters = 1)
public final class WARouteKey {
    public static final int $stable = 0;

    @l_2
    public static final String FIXED_DARK_THEME = "fixedDarkTheme";

    @l_2
    public static final WARouteKey INSTANCE = new WARouteKey();
}
