/*
 * Maps an animation fraction onto a curve given as sample values spread evenly from 0 to 1,
 * blending linearly between neighbouring samples.
 */
package app.interpolators;

import android.view.animation.Interpolator;

/** Interpolates linearly between evenly spaced sample values. */
public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float v) {
        if (v >= 1f) {
            return 1f;
        } else if (v <= 0) {
            return 0;
        }
        // Example: five values give a step of 0.25, and v=0.6 gives position 2 and weight 0.4, so
        // the result lies 40% of the way from values[2] to values[3].
        int position = Math.min(((int) (v * (values.length - 1))), values.length - 2);
        float quantized = position * step;
        float diff = v - quantized;
        float weight = diff / step;
        float accumulated = values[position];
        float next = values[position + 1];
        return accumulated + weight * (next - accumulated);
    }
}
