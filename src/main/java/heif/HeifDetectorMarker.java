package heif;

import xh.H_2;

/**
 * Declares no members; only the H_2 annotation is attached.
 */
@H_2
public interface HeifDetectorMarker {
}
