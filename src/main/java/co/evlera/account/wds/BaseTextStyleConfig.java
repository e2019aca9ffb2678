/*
 * Gives subclasses five font weights, 400 through 800 in steps of 100, each copied once from the
 * WdsTextWeight.INSTANCE getters into final fields when an instance is built.
 */
package co.evlera.account.wds;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.text.font.FontWeight;

@StabilityInferred(parameters = 1)
public abstract class BaseTextStyleConfig {
    public static final int $stable = 0;
    public final FontWeight textWeight400;
    public final FontWeight textWeight500;
    public final FontWeight textWeight600;
    public final FontWeight textWeight700;
    public final FontWeight textWeight800;

    /**
     * This runs before any subclass constructor body, so subclass constructors already see every
     * weight set.
     */
    public BaseTextStyleConfig() {
        super();
        FontWeight weight = WdsTextWeight.INSTANCE.getTextWeight400();
        this.textWeight400 = weight;
        weight = WdsTextWeight.INSTANCE.getTextWeight500();
        this.textWeight500 = weight;
        weight = WdsTextWeight.INSTANCE.getTextWeight600();
        this.textWeight600 = weight;
        weight = WdsTextWeight.INSTANCE.getTextWeight700();
        this.textWeight700 = weight;
        weight = WdsTextWeight.INSTANCE.getTextWeight800();
        this.textWeight800 = weight;
    }
}
