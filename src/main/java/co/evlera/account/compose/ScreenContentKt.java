/*
 * Reads three values from one content object, hands two of them to composer helper calls in a
 * fixed order, and returns the third.
 */
package co.evlera.account.compose;

import androidx.compose.runtime.I_2;
import androidx.compose.runtime.c4_2;

import rl.p_2;

import w1.g_2;

public abstract class ScreenContentKt {

    public static p_2 showScreenContent(g_2.a_2 content, I_2 composer, Integer changed, I_2 innerComposer) {
        c4_2.i(composer, changed, content.c());

        c4_2.l(innerComposer, content.a());

        return content.g();
    }
}
