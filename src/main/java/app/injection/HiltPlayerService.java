/*
 * Lazily creates one o_2 component manager per service. In onCreate it casts the component
 * returned by c() to PlayerServiceEntryPoint and injects this service once, before
 * BaseService.onCreate runs.
 */
package app.injection;

import Ej.o_2;

import Nj.d_2;
import Nj.i_2;

import co.evlera.zenvarex.feature.player.service.PlayerService;

import playback.BaseService;

public abstract class HiltPlayerService extends BaseService implements d_2 {
    public volatile o_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final o_2 f() {
        // Double-checked locking: the volatile field together with componentLock keeps
        // createComponentManager to one call, even when several threads make the first call at
        // once.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public o_2 createComponentManager() {
        return new o_2(this);
    }

    public void injectOnce() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated call does nothing.
            this.injected = true;
            ((PlayerServiceEntryPoint) c()).injectPlayerService((PlayerService) i_2.a(this));
        }
    }

    @Override
    public final Object c() {
        return f().c();
    }

    @Override
    @l.i_2
    public void onCreate() {
        injectOnce();
        super.onCreate();
    }
}
