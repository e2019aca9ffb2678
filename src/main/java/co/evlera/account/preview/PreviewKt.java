/*
 * Makes two calls on the given composer, in order, then returns a fresh Q_2.
 */
package co.evlera.account.preview;

import Rk.Q_2;

import androidx.compose.runtime.I_2;

public abstract class PreviewKt {

    public static Q_2 renderPreview(I_2 composer, int id) {
        composer.w0(id);
        composer.o0();

        return new Q_2();
    }
}
