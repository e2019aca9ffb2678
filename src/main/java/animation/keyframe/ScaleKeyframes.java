/*
 * ScaleXY keyframe source animated by ScaleKeyframeAnimation.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

import java.util.List;

public class ScaleKeyframes extends BaseKeyframeSource<ScaleXY, ScaleXY> {
	/**
	 * Wraps one scale as a single-keyframe list, so isStatic then depends only on that keyframe's
	 * own isStatic.
	 */
	public ScaleKeyframes(ScaleXY scaleXY) {
		super(scaleXY);
	}

	public ScaleKeyframes(List<Keyframe<ScaleXY>> keyframes) {
		super(keyframes);
	}

	@Override public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
		return new ScaleKeyframeAnimation(keyframes);
	}
}
