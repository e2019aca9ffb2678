package app.util

/**
 * 스레드 안전한 상태값을 나타냅니다.
 *
 * @param getter synctable한 multi-step 동작이 필요할 시 getAndSet 등과 함께 값을 필터링할때 쓰면 유용합니다.
 */
class SyncedState<T>(private var value: T, private val getter: (T) -> T = { it }) {
    @Synchronized
    fun getTransformed(): T = getter(value)

    @Synchronized
    fun getAndSet(newValue: T): T {
        // The returned old value passes through getter, but the raw value is stored. The nested
        // synchronized call is reentrant.
        val oldValue = getTransformed()
        value = newValue
        return oldValue
    }

    @Synchronized
    fun setValue(newValue: T) {
        value = newValue
    }
}
