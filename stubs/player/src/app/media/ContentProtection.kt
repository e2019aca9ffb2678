// STAND-IN for the player SDK's core: DRM settings of a source (no DRM system is reached here).
package app.media

class ContentProtection(val type: String, val licenseUrl: String? = null)
