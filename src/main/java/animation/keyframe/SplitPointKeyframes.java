/*
 * Point source built from separate x and y float sources and animated as one point by
 * SplitDimensionPathKeyframeAnimation.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class SplitPointKeyframes implements KeyframeSource<PointF, PointF> {
	public final FloatKeyframes xKeyframes;
	public final FloatKeyframes yKeyframes;

	public SplitPointKeyframes(FloatKeyframes xKeyframes, FloatKeyframes yKeyframes) {
		this.xKeyframes = xKeyframes;
		this.yKeyframes = yKeyframes;
	}

	@Override public boolean isStatic() {
		// Static only when both axes are static; one animated axis makes the whole point animated.
		return xKeyframes.isStatic() && yKeyframes.isStatic();
	}

	@Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
		// Each call creates two new float animations, one for each axis.
		return new SplitDimensionPathKeyframeAnimation(xKeyframes.createAnimation(), yKeyframes.createAnimation());
	}

	@Override public List<Keyframe<PointF>> getKeyframes() {
		// This source has no single keyframe list, so the call always throws and callers must not
		// use it here.
		throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
	}
}
