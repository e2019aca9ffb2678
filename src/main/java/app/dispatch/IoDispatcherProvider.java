/*
 * Supplies the IO dispatcher as an N_2. get defers to the static provideIoDispatcher, which passes
 * AppDispatchers' IO dispatcher through v_2.f. create returns one shared instance.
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
public final class IoDispatcherProvider implements h_2<N_2> {
  @Override
  public N_2 get() {
    return provideIoDispatcher();
  }

  public static IoDispatcherProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static N_2 provideIoDispatcher() {
    return v_2.f(AppDispatchers.INSTANCE.ioDispatcher());
  }

  public static final class InstanceHolder {
    /**
     * Created once, when the holder class is first initialized, and returned by every create call.
     */
    public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();
  }
}
