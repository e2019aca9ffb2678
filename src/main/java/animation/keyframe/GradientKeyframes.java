/*
 * Gradient keyframe source that rewrites each keyframe at construction so its start and end colors
 * share one set of stop positions before any animation reads them. fillAllGaps walks the list in
 * place, fillGaps handles one keyframe, and mergeStops builds the shared stop array.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;

import com.airbnb.lottie.model.content.GradientColor;

import com.airbnb.lottie.value.Keyframe;

import java.util.Arrays;
import java.util.List;

public class GradientKeyframes extends BaseKeyframeSource<GradientColor, GradientColor> {
	public GradientKeyframes(List<Keyframe<GradientColor>> keyframes) {
		// The caller's list is changed in place and then kept, so it must support set.
		super(fillAllGaps(keyframes));
	}

	// Gives start and end value the same stops when their stop counts differ.
	public static Keyframe<GradientColor> fillGaps(Keyframe<GradientColor> keyframe) {
		GradientColor startValue = keyframe.startValue;
		GradientColor endValue = keyframe.endValue;
		// A keyframe missing either value is returned unchanged.
		if (startValue != null && endValue != null) {
			// Only the counts are compared, so equal-length arrays holding different positions are
			// left as they are.
			if (startValue.getPositions().length != endValue.getPositions().length) {
				float[] newStops = mergeStops(startValue.getPositions(), endValue.getPositions());
				// The keyframe is replaced by a copy whose two values both use newStops.
				keyframe = keyframe.copyWith(startValue.copyWithPositions(newStops), endValue.copyWithPositions(newStops));
			}
		}
		return keyframe;
	}

	public static List<Keyframe<GradientColor>> fillAllGaps(List<Keyframe<GradientColor>> keyframes) {
		for (int i = 0; i < keyframes.size(); i++) {
			// The returned list is the same object that was passed in.
			keyframes.set(i, fillGaps(keyframes.get(i)));
		}
		return keyframes;
	}

	// Sorted union of both arrays without repeated values.
	public static float[] mergeStops(float[] s1, float[] s2) {
		int totalLength = s1.length + s2.length;
		float[] mergedStops = new float[totalLength];
		System.arraycopy(s1, 0, mergedStops, 0, s1.length);
		System.arraycopy(s2, 0, mergedStops, s1.length, s2.length);
		// Sorting puts equal values next to each other, so a single pass can drop the repeats.
		Arrays.sort(mergedStops);
		// NaN equals nothing, so the first stop is always written. For example, s1 {0, 0.5, 1} and
		// s2 {0, 1} sort to {0, 0, 0.5, 1, 1} and reduce to {0, 0.5, 1}.
		float last = Float.NaN;
		int writeIdx = 0;
		for (int i = 0; i < totalLength; i++) {
			float stop = mergedStops[i];
			if (stop != last) {
				mergedStops[writeIdx] = stop;
				writeIdx++;
				last = mergedStops[i];
			}
		}
		// Trims the unused tail left behind by the dropped repeats.
		return Arrays.copyOfRange(mergedStops, 0, writeIdx);
	}

	@Override public BaseKeyframeAnimation<GradientColor, GradientColor> createAnimation() {
		return new GradientColorKeyframeAnimation(keyframes);
	}
}
