/*
 * Makes Hilt supply CalendarRepositoryImpl wherever CalendarRepository is injected, in the
 * app-wide singleton component.
 */
package app.calendar.di

import app.calendar.repository.CalendarRepository
import calendar.data.CalendarRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The calendar's repository. */
@Module
@InstallIn(SingletonComponent::class)
abstract class CalendarModule {
    @Binds
    abstract fun bindCalendarRepository(impl: CalendarRepositoryImpl): CalendarRepository
}
