package animation.keyframe;

import anim.TextKeyframeAnimation;

import document.TextDocument;

import value.Keyframe;

import java.util.List;

/**
 * The narrower return type lets callers reach text-specific methods without a cast.
 */
public class TextKeyframes extends BaseKeyframeSource<TextDocument, TextDocument> {
	public TextKeyframes(List<Keyframe<TextDocument>> keyframes) {
		super(keyframes);
	}

	@Override public TextKeyframeAnimation createAnimation() {
		return new TextKeyframeAnimation(keyframes);
	}
}
