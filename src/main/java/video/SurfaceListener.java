package video;

import android.view.Surface;

import yo.m_2;

public interface SurfaceListener {

    /**
     * Width and height arrive together with the surface they describe.
     */
    void onSurfaceChanged(@m_2 Surface surface, int width, int height);

    void onSurfaceCreated(@m_2 Surface surface);

    void onSurfaceDestroyed();


}
