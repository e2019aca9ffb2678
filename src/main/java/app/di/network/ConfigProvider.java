/*
 * Supplies the Config that ApiProviderFactory turns into a ConverterFactory. The value comes from
 * the module method provideGson, which takes no arguments.
 */
package app.di.network;

import config.Config;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ConfigProvider implements Factory<Config> {
  @Override
  public Config get() {
    return provideConfig();
  }

  public static ConfigProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This is reached on every get, and a null from the module throws NullPointerException.
   */
  public static Config provideConfig() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
  }

  public static final class InstanceHolder {
    public static final ConfigProvider INSTANCE = new ConfigProvider();
  }
}
