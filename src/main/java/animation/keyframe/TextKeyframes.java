/*
 * Keyframe source of DocumentData text values, animated by TextKeyframeAnimation.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;

import com.airbnb.lottie.model.DocumentData;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class TextKeyframes extends BaseKeyframeSource<DocumentData, DocumentData> {
	public TextKeyframes(List<Keyframe<DocumentData>> keyframes) {
		super(keyframes);
	}

	@Override public TextKeyframeAnimation createAnimation() {
		return new TextKeyframeAnimation(keyframes);
	}
}
