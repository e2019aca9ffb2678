/*
 * Keyframe source that stores ShapeData keyframes but yields Path values through
 * ShapeKeyframeAnimation. It is the only source here whose input and output types differ.
 */
package animation.keyframe;

import android.graphics.Path;

import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;

import com.airbnb.lottie.model.content.ShapeData;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ShapeKeyframes extends BaseKeyframeSource<ShapeData, Path> {
	public ShapeKeyframes(List<Keyframe<ShapeData>> keyframes) {
		super(keyframes);
	}

	@Override public ShapeKeyframeAnimation createAnimation() {
		return new ShapeKeyframeAnimation(keyframes);
	}
}
