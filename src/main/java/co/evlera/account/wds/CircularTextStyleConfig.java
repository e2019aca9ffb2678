/*
 * Holds the 400, 500, 700 and 900 font weights, read from WdsTextWeight.INSTANCE into final fields
 * at construction. It does not extend BaseTextStyleConfig, so the two are not interchangeable, and
 * no 600 or 800 weight is available here.
 */
package co.evlera.account.wds;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.text.font.FontWeight;

@StabilityInferred(parameters = 1)
public abstract class CircularTextStyleConfig {
    public static final int $stable = 0;
    public final FontWeight textWeight400;
    public final FontWeight textWeight500;
    public final FontWeight textWeight700;
    public final FontWeight textWeight900;

    public CircularTextStyleConfig() {
        super();
        FontWeight weight = WdsTextWeight.INSTANCE.getTextWeight400();
        this.textWeight400 = weight;
        weight = WdsTextWeight.INSTANCE.getTextWeight500();
        this.textWeight500 = weight;
        weight = WdsTextWeight.INSTANCE.getTextWeight700();
        this.textWeight700 = weight;
        weight = WdsTextWeight.INSTANCE.getTextWeight900();
        this.textWeight900 = weight;
    }
}
