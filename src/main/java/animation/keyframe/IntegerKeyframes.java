package animation.keyframe;

import anim.BaseKeyframeAnimation;
import anim.IntegerKeyframeAnimation;

import value.Keyframe;

import java.util.List;

/**
 * Integer keyframes that build an IntegerKeyframeAnimation.
 */
public class IntegerKeyframes extends BaseKeyframeSource<Integer, Integer> {
	public IntegerKeyframes(List<Keyframe<Integer>> keyframes) {
		super(keyframes);
	}

	@Override public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
		return new IntegerKeyframeAnimation(keyframes);
	}
}
