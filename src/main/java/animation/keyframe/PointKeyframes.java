package animation.keyframe;

import android.graphics.PointF;

import anim.BaseKeyframeAnimation;
import anim.PointKeyframeAnimation;

import value.Keyframe;

import java.util.List;

/**
 * Always builds a PointKeyframeAnimation, whether or not the keyframes hold.
 */
public class PointKeyframes extends BaseKeyframeSource<PointF, PointF> {
	public PointKeyframes(List<Keyframe<PointF>> keyframes) {
		super(keyframes);
	}

	@Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
		return new PointKeyframeAnimation(keyframes);
	}
}
