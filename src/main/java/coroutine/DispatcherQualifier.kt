package coroutine

import javax.inject.Qualifier

/** Which of the app's coroutine dispatchers is injected (provided by app.dispatch.AppDispatchers). */
enum class DispatcherType { Default, IO, Main }

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DispatcherQualifier(val appDispatchers: DispatcherType)
