/*
 * Calls the same composer method twice, then returns the result of a static check.
 */
package co.evlera.account.composition;

import androidx.compose.runtime.I_2;
import androidx.compose.runtime.V_2;

public abstract class CompositionCheckKt {

    public static boolean checkComposition(I_2 composer) {
        composer.I();
        composer.I();

        return V_2.H();
    }
}
