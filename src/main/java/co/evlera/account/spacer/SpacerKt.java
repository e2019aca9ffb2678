/*
 * Wraps the given modifier with a value made from height, then passes the result, the composer and
 * changed to one helper call.
 */
package co.evlera.account.spacer;

import U1.i_2;

import androidx.compose.foundation.layout.A3_2;
import androidx.compose.foundation.layout.D3_2;
import androidx.compose.runtime.I_2;
import androidx.compose.ui.D_2;

public abstract class SpacerKt {

    public static void spacerHeight(float height, D_2.a_2 spacerModifier, I_2 composer, int changed) {
        D3_2.a(A3_2.i(spacerModifier, i_2.g(height)), composer, changed);
    }
}
