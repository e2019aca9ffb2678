package animation.keyframe;

import android.graphics.Path;

import anim.ShapeKeyframeAnimation;

import model.ShapePath;

import value.Keyframe;

import java.util.List;

/**
 * Keyframes hold ShapePath values, while the animation produces Path.
 */
public class ShapeKeyframes extends BaseKeyframeSource<ShapePath, Path> {
	public ShapeKeyframes(List<Keyframe<ShapePath>> keyframes) {
		super(keyframes);
	}

	@Override public ShapeKeyframeAnimation createAnimation() {
		return new ShapeKeyframeAnimation(keyframes);
	}
}
