/*
 * Creates a new, empty SurfaceControl.Transaction on each call to create.
 */
package video;

import android.view.SurfaceControl;

public final class TransactionFactory {

    public static SurfaceControl.Transaction create(){
        return new SurfaceControl.Transaction();
    }
}
