/*
 * Supplies the default dispatcher as an N_2. get and the static provideDefaultDispatcher both
 * return AppDispatchers' default dispatcher passed through v_2.f. create hands out one shared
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
public final class DefaultDispatcherProvider implements h_2<N_2> {
  @Override
  public N_2 get() {
    return provideDefaultDispatcher();
  }

  public static DefaultDispatcherProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static N_2 provideDefaultDispatcher() {
    return v_2.f(AppDispatchers.INSTANCE.defaultDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialized, so every call to create returns this same
     * object.
     */
    public static final DefaultDispatcherProvider INSTANCE = new DefaultDispatcherProvider();
  }
}
