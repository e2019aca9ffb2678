/*
 * Declares log upload: sendLog and sendLogs each take a string-keyed map of values and emit an
 * untyped NetworkResponse.
 */
package co.evlera.account.repository.domain;

import co.evlera.account.repository.remote.retrofit.NetworkResponse;

import java.util.Map;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface WAAnalyticsRepository {
    @NotNull
    Flow<NetworkResponse<Object>> sendLog(@NotNull Map<String, ? extends Object> map);

    @NotNull
    Flow<NetworkResponse<Object>> sendLogs(@NotNull Map<String, ? extends Object> map);
}
