package video;

import android.window.SurfaceSyncGroup;

/**
 * Surface Sync Group wrapper class
 */
public final class SyncGroupFactory {

    /**
     * Each call returns a new SurfaceSyncGroup created with the given name.
     */
    public static SurfaceSyncGroup create(String name){
        return new SurfaceSyncGroup(name);
    }
}
