/*
 * Provides coroutine dispatchers to Hilt under DispatcherQualifier keys, so each injection site
 * picks Default, IO or Main. It also builds a CoroutineScope that runs on the Default dispatcher.
 */
package app.dispatch

import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object AppDispatchers {
    @DispatcherQualifier(DispatcherType.Default)
    @Provides
    fun defaultDispatcher() = Dispatchers.Default

    @DispatcherQualifier(DispatcherType.IO)
    @Provides
    fun ioDispatcher() = Dispatchers.IO

    @DispatcherQualifier(DispatcherType.Main)
    @Provides
    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Without a scope annotation, each injection gets a fresh scope. SupervisorJob keeps one
     * failing child from cancelling its siblings.
     */
    @Provides
    fun scopeFor(
        @DispatcherQualifier(DispatcherType.Default)
        dispatcher: CoroutineDispatcher
    ) = CoroutineScope(SupervisorJob() + dispatcher)
}
