/*
 * Holds six shared FontWeight objects, 900 down to 400, as static fields. Each is also returned by
 * a getter on INSTANCE. The objects are built once when the class loads, so every caller gets the
 * same instance for a given weight. Nothing changes after that, which is why $stable is 0.
 */
package co.evlera.account.wds;

import J1.FontWeight;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Font weights 400 to 900 used by WDS text
 */
@StabilityInferred(parameters = 1)
public final class WdsTextWeight {
    public static final int $stable = 0;

    /**
     * Singleton through which the getters are reached, instead of the static fields.
     */
    @NotNull
    public static final WdsTextWeight INSTANCE = new WdsTextWeight();

    /**
     * Each getter returns this stored object rather than creating a new FontWeight.
     */
    public static final FontWeight TEXT_WEIGHT_900 = new FontWeight(900);

    /**
     * font Weight 900
     */
    @NotNull
    public final FontWeight getTextWeight900() {
        return TEXT_WEIGHT_900;
    }

    public static final FontWeight TEXT_WEIGHT_800 = new FontWeight(800);

    /**
     * font Weight 800
     */
    @NotNull
    public final FontWeight getTextWeight800() {
        return TEXT_WEIGHT_800;
    }

    public static final FontWeight TEXT_WEIGHT_700 = new FontWeight(700);

    /**
     * font Weight 700
     */
    @NotNull
    public final FontWeight getTextWeight700() {
        return TEXT_WEIGHT_700;
    }

    public static final FontWeight TEXT_WEIGHT_600 = new FontWeight(600);

    /**
     * font Weight 600
     */
    @NotNull
    public final FontWeight getTextWeight600() {
        return TEXT_WEIGHT_600;
    }

    public static final FontWeight TEXT_WEIGHT_500 = new FontWeight(500);

    /**
     * font Weight 500
     */
    @NotNull
    public final FontWeight getTextWeight500() {
        return TEXT_WEIGHT_500;
    }

    /**
     * The lowest weight this class provides.
     */
    public static final FontWeight TEXT_WEIGHT_400 = new FontWeight(400);

    /**
     * font Weight 400
     */
    @NotNull
    public final FontWeight getTextWeight400() {
        return TEXT_WEIGHT_400;
    }
}
