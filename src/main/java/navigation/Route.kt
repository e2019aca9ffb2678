package navigation

/** A screen the podcast routes name by [route]; [path] is what is navigated to, [invoke] hands it out. */
interface Route {
    val route: String

    val path: String

    operator fun invoke(): String = path
}
