package settings.webpage

/** Where a link from a web page opens; [value] is the `type` the page's script hands over. */
enum class TargetType(val value: String) {
    INAPP_BROWSER("inapp_browser"),
    DEEPLINK("deeplink"),
    EXTERNAL_BROWSER("external_browser"),
}
