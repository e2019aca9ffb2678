package heif;

import androidx.media3.common.util.UnstableApi;

/**
 * Declares no members; only the UnstableApi annotation is attached.
 */
@UnstableApi
public interface HeifDetectorMarker {
}
