/*
 * Supplies a named Call.Factory from the network module's download call-factory method. That
 * method needs no dependencies, so one shared factory instance serves every request.
 */
package app.di.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.Call;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class CallFactoryProvider implements Factory<Call.Factory> {
  @Override
  public Call.Factory get() {
    // Each call still asks the module again, and a null result throws NullPointerException.
    return provideCallFactory();
  }

  public static CallFactoryProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static Call.Factory provideCallFactory() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDownloadCallFactory());
  }

  public static final class InstanceHolder {
    public static final CallFactoryProvider INSTANCE = new CallFactoryProvider();
  }
}
