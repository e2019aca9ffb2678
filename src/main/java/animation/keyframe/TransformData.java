/*
 * Final bundle of five nullable transform sources, each set once in the constructor. Anchor point
 * and position use integer sources, scale and rotation use float sources, and opacity uses the
 * integer property variant.
 */
package animation.keyframe;

import androidx.annotation.Nullable;

public class TransformData {
	@Nullable public final IntegerKeyframes anchorPoint;
	@Nullable public final IntegerKeyframes position;
	@Nullable public final FloatKeyframes scale;
	@Nullable public final FloatKeyframes rotation;
	@Nullable public final IntegerPropertyKeyframes opacity;

	public TransformData(@Nullable IntegerKeyframes anchorPoint,
						@Nullable IntegerKeyframes position,
						@Nullable FloatKeyframes scale,
						@Nullable FloatKeyframes rotation,
						@Nullable IntegerPropertyKeyframes opacity) {
		this.anchorPoint = anchorPoint;
		this.position = position;
		this.scale = scale;
		this.rotation = rotation;
		this.opacity = opacity;
	}
}
