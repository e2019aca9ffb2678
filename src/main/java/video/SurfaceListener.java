/*
 * Callback contract for a surface's lifecycle: creation and size changes may pass a null Surface.
 */
package video;

import android.view.Surface;

import org.jetbrains.annotations.Nullable;

public interface SurfaceListener {

    void onSurfaceChanged(@Nullable Surface surface, int width, int height);

    void onSurfaceCreated(@Nullable Surface surface);

    void onSurfaceDestroyed();


}
