package app.dispatch;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import org.jetbrains.annotations.NotNull;

import app.data.repository.UserRepository2;
import app.settings.data.AgeSignalsClientFactory;
import app.settings.data.AgeSignalsClientProvider;
import app.settings.data.AgeVerificationRepositoryImpl;

/**
 * Module binding {@link AgeVerificationRepositoryImpl} as the application {@link UserRepository2}.
 */
@Module
@StabilityInferred(parameters = 1)
@InstallIn(SingletonComponent.class)
public abstract class DispatchGateway {

    /**
     * Any request for a UserRepository2 receives the age verification repository passed in here.
     */
    @Binds
    @NotNull
    public abstract UserRepository2 resolve(@NotNull AgeVerificationRepositoryImpl repository);

    /** The age check asks the store through the client this provider makes. */
    @Binds
    @NotNull
    public abstract AgeSignalsClientFactory bindAgeSignals(@NotNull AgeSignalsClientProvider provider);

    public static final int VERSION = 0x00;
}
