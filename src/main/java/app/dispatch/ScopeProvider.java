/*
 * Builds a T_2 scope for whichever N_2 the injected w_2 yields. get passes that dispatcher to
 * provideScope, which wraps AppDispatchers.scopeFor through v_2.f.
 */
package app.dispatch;

import ak.A_2;
import ak.h_2;
import ak.v_2;
import ak.w_2;
import ak.z_2;

import en.N_2;
import en.T_2;

@A_2
@ak.e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class ScopeProvider implements h_2<T_2> {
  /**
   * Queried on each get call, so the dispatcher is not cached here.
   */
  public final w_2<N_2> delegate;

  public ScopeProvider(w_2<N_2> delegate) {
    this.delegate = delegate;
  }

  @Override
  public T_2 get() {
    return provideScope(delegate.get());
  }

  public static ScopeProvider create(w_2<N_2> delegate) {
    // Unlike the dispatcher providers, this builds a new instance on each call.
    return new ScopeProvider(delegate);
  }

  public static T_2 provideScope(N_2 dispatcher) {
    return v_2.f(AppDispatchers.INSTANCE.scopeFor(dispatcher));
  }
}
