/*
 * Point keyframe source that chooses between a point animation and a path animation by inspecting
 * its first keyframe.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PointKeyframeSource implements KeyframeSource<PointF, PointF> {
	public final List<Keyframe<PointF>> keyframes;

	public PointKeyframeSource(List<Keyframe<PointF>> keyframes) {
		this.keyframes = keyframes;
	}

	@Override public boolean isStatic() {
		// Unlike BaseKeyframeSource, an empty list is not static here.
		return keyframes.size() == 1 && keyframes.get(0).isStatic();
	}

	@Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
		// Reads the first keyframe, so an empty list throws. A static first keyframe gives a
		// PointKeyframeAnimation and any other gives a PathKeyframeAnimation, whatever the later
		// keyframes hold.
		return keyframes.get(0).isStatic()
			? new PointKeyframeAnimation(keyframes)
			: new PathKeyframeAnimation(keyframes);
	}

	@Override public List<Keyframe<PointF>> getKeyframes() {
		return keyframes;
	}
}
