/*
 * Integer keyframe source that differs from IntegerKeyframes only in building an
 * IntegerPropertyKeyframeAnimation from the anim package.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import anim.IntegerPropertyKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerPropertyKeyframes extends BaseKeyframeSource<Integer, Integer> {
	public IntegerPropertyKeyframes(List<Keyframe<Integer>> keyframes) {
		super(keyframes);
	}

	@Override public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
		return new IntegerPropertyKeyframeAnimation(keyframes);
	}
}
