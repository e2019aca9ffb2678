/*
 * Empty marker interface whose annotation restricts its use to the library itself.
 */
package animation.keyframe;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LottieMarker {
}
