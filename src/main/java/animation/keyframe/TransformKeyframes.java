/*
 * Holds a rotation value and three optional integer property sources for anchor, position and
 * scale. Rotation has no nullable annotation, unlike the other three, and every field is final.
 */
package animation.keyframe;

import androidx.annotation.Nullable;

import model.AnimatableFloatValue;

public class TransformKeyframes {

	public final AnimatableFloatValue rotation;

	@Nullable public final IntegerPropertyKeyframes anchor;
	@Nullable public final IntegerPropertyKeyframes position;
	@Nullable public final IntegerPropertyKeyframes scale;

	public TransformKeyframes(@Nullable IntegerPropertyKeyframes anchor,
							@Nullable IntegerPropertyKeyframes position,
							@Nullable IntegerPropertyKeyframes scale,
							AnimatableFloatValue rotationAnimation) {
		this.anchor = anchor;
		this.position = position;
		this.scale = scale;
		this.rotation = rotationAnimation;
	}

}
