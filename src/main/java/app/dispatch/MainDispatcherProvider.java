/*
 * Supplies the main dispatcher as an N_2. get delegates to the static provideMainDispatcher, which
 * passes AppDispatchers' main dispatcher through v_2.f. create always returns the same shared
 * instance.
 */
package app.dispatch;

import ak.A_2;
import ak.h_2;
import ak.v_2;
import ak.z_2;

import en.N_2;

@A_2
@ak.e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class MainDispatcherProvider implements h_2<N_2> {
  @Override
  public N_2 get() {
    return provideMainDispatcher();
  }

  public static MainDispatcherProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static N_2 provideMainDispatcher() {
    return v_2.f(AppDispatchers.INSTANCE.mainDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Initialized with the holder class, so create never builds a second provider.
     */
    public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();
  }
}
