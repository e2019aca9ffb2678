/*
 * Builds an ApiLanguageHolder from an ApiService and a GetCurrentLanguageUseCase. create wraps the
 * constructor, and get() reads both w_2 fields and passes their values to provideInstance, which
 * constructs a new holder on each call.
 */
package app.factories;

import api.service2.ApiService;
import config.GetCurrentLanguageUseCase;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

@A_2
@e_2
@z_2
public final class ProviderPairFactory implements h_2<ApiLanguageHolder> {

    public final w_2<ApiService> firstProvider;

    public final w_2<GetCurrentLanguageUseCase> secondProvider;

    public ProviderPairFactory(
            w_2<ApiService> first, w_2<GetCurrentLanguageUseCase> language) {
        this.firstProvider = first;
        this.secondProvider = language;
    }

    public static ProviderPairFactory create(
            w_2<ApiService> localeCache, w_2<GetCurrentLanguageUseCase> sort) {
        return new ProviderPairFactory(localeCache, sort);
    }

    public static ApiLanguageHolder provideInstance(ApiService cache, GetCurrentLanguageUseCase language) {
        return new ApiLanguageHolder(cache, language);
    }

    @Override
    public ApiLanguageHolder get() {
        // Java evaluates arguments left to right, so firstProvider.get() always runs before
        // secondProvider.get().
        return provideInstance(firstProvider.get(), secondProvider.get());
    }
}
