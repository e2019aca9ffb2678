/*
 * Shared base for keyframe sources. It stores a keyframe list and answers whether that list is
 * static and how it prints, leaving createAnimation to subclasses.
 */
package animation.keyframe;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.airbnb.lottie.value.Keyframe;

public abstract class BaseKeyframeSource<V, O> implements KeyframeSource<V, O> {
	public final List<Keyframe<V>> keyframes;

	public BaseKeyframeSource(List<Keyframe<V>> keyframes) {
		// The list is kept by reference, so later changes made by the caller show through here.
		this.keyframes = keyframes;
	}

	public BaseKeyframeSource(V defaultKeyframeValue) {
		// Wraps the single value in a one-element list that cannot be modified.
		this(Collections.singletonList(new Keyframe<>(defaultKeyframeValue)));
	}

	@Override
	public boolean isStatic() {
		// An empty list counts as static. A single keyframe is static only if it reports itself
		// static. Two or more keyframes are never static.
		return keyframes.isEmpty() || keyframes.size() == 1 && keyframes.get(0).isStatic();
	}

	@Override
	public List<Keyframe<V>> getKeyframes() {
		return keyframes;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// An empty list prints as an empty string.
		if (!keyframes.isEmpty()) {
			sb.append("values=").append(Arrays.toString(keyframes.toArray()));
		}
		return sb.toString();
	}
}
