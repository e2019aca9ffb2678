/*
 * Contract for a keyframe source: it reports whether it is static, builds its animation and
 * exposes its keyframes.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public interface KeyframeSource<K, A> {

	boolean isStatic();

	BaseKeyframeAnimation<K, A> createAnimation();

	List<Keyframe<K>> getKeyframes();
}
