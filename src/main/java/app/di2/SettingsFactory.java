/*
 * Builds Settings from the value held by dataStoreProvider. Each get() call fetches that value
 * again and passes it to provide, which constructs a new Settings on every call.
 */
package app.di2;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import n3.l_2;

import u3.f_2;

@A_2
@e_2
@z_2
public final class SettingsFactory implements h_2<Settings> {
  public final w_2<l_2<f_2>> dataStoreProvider;

  public SettingsFactory(w_2<l_2<f_2>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public Settings get() {
    return provide(dataStoreProvider.get());
  }

  public static SettingsFactory create(w_2<l_2<f_2>> dataStoreProvider) {
    return new SettingsFactory(dataStoreProvider);
  }

  public static Settings provide(l_2<f_2> dataStore) {
    return new Settings(dataStore);
  }
}
