package co.evlera.zenvarex.core.network.dto

/**
 *
 * @param T 실제 데이터의 Response Model
 * @property data 실제 데이터
 */
data class NetworkResponse<T>(
    val data: T
)
