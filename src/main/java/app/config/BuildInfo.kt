package app.config

/** Facts about this build of the app. */
object BuildInfo {
    /** The build for the store, where developer tools stay hidden. */
    val isProduction: Boolean get() = AppConfig.flavor == "prod"
}
