/*
 * Pairs an optional TransformData with an optional TransformKeyframes; either one or both may be
 * null.
 */
package animation.keyframe;

import androidx.annotation.Nullable;

public class ResolvedKeyPath {
	@Nullable public final TransformData transform;
	@Nullable public final TransformKeyframes element;

	public ResolvedKeyPath(@Nullable TransformData transform, @Nullable TransformKeyframes element) {
		this.transform = transform;
		this.element = element;
	}
}
