/*
 * Passes two composer and measure pairs through the same helper call, outer composer first, each
 * pair paired with its own value read from one layout object.
 */
package co.evlera.account.compose;

import androidx.compose.runtime.I_2;
import androidx.compose.runtime.c4_2;
import androidx.compose.runtime.k0_2;
import androidx.compose.ui.layout.g0_2;

import w1.g_2;

public abstract class ScreenLayoutKt {

    public static void applyScreenLayout(g_2.a_2 layout, I_2 composer, g0_2 measurePolicy, I_2 layoutComposer, k0_2 layoutMeasure) {
        c4_2.o(composer, measurePolicy, layout.f());
        c4_2.o(layoutComposer, layoutMeasure, layout.h());
    }
}
