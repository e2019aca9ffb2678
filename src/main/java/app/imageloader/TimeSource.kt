/*
 * Supplies the current time through a swappable provider that starts as the system clock;
 * useFixedTime makes each later now() return that value until useSystemClock restores the clock.
 */
package app.imageloader

internal object TimeSource {

    private var timeProvider: ( ) -> Long = SystemMillisProvider


    fun now( ): Long = timeProvider( )


    fun useSystemClock( ) {
        timeProvider = SystemMillisResetProvider
    }


    fun useFixedTime(time: Long) {
        timeProvider = { identity(time) }
    }


    private fun identity(time: Long): Long = time


    private object SystemMillisProvider : ( ) -> Long {
        override fun invoke( ): Long = System.currentTimeMillis( )
    }


    private object SystemMillisResetProvider : ( ) -> Long {
        override fun invoke( ): Long = System.currentTimeMillis( )
    }
}
