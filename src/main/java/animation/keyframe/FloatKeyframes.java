/*
 * Float keyframe source whose animation is a FloatKeyframeAnimation over the same list it holds.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class FloatKeyframes extends BaseKeyframeSource<Float, Float> {
	public FloatKeyframes(List<Keyframe<Float>> keyframes) {
		super(keyframes);
	}

	@Override public FloatKeyframeAnimation createAnimation() {
		return new FloatKeyframeAnimation(keyframes);
	}
}
