/*
 * Integer keyframe source animated by IntegerKeyframeAnimation. Apart from that animation class,
 * it matches IntegerPropertyKeyframes.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframes extends BaseKeyframeSource<Integer, Integer> {
	public IntegerKeyframes(List<Keyframe<Integer>> keyframes) {
		super(keyframes);
	}

	@Override public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
		return new IntegerKeyframeAnimation(keyframes);
	}
}
