/*
 * Point keyframe source that always animates with PointKeyframeAnimation, unlike
 * PointKeyframeSource. It inherits the static check from BaseKeyframeSource.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PointKeyframes extends BaseKeyframeSource<PointF, PointF> {
	public PointKeyframes(List<Keyframe<PointF>> keyframes) {
		super(keyframes);
	}

	@Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
		return new PointKeyframeAnimation(keyframes);
	}
}
