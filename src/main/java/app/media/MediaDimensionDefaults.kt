/*
 * Supplies a zero default level of 0.0f and an empty reset function whose error-level deprecation
 * makes any call fail to compile.
 */
package app.media

class MediaDimensionDefaults {
    companion object {
        /**
         * 제로 레벨
         */
        const val defaultLevel = 0.0f

        /**
         * MediaDimension.INITIAL_PROJECTION_POINT 사용
         */
        @JvmStatic
        @Deprecated("Deprecated in 4.2504.2", ReplaceWith("MediaDimension.INITIAL_PROJECTION_POINT"), level = DeprecationLevel.ERROR)
        fun resetProjectionPoint() { }
    }
}
