package ui

import com.naver.prismplayer.LoadOption

/**
 * Error handler
 * 에러가 발생했을때, 처리방법을 위한 인터페이스입니다.
 *
 */
interface ErrorHandler {

    /**
     * 에러를 처리합니다.
     */
    fun onError(
            cause: Throwable,
            retryCount: Int,
            autoCount: Long,
            player: Player
    ): ErrorResult?

    data class ErrorResult @JvmOverloads constructor(
            @ErrorHandler.ErrorSourceAnnotation val type: Int,
            val delayMs: Long = 0L,
            val invalidateSurface: Boolean = false,
            val deniedFeatures: Set<LoadOption> = emptySet(),
            val extras: Map<String, Any> = emptyMap()
    ) {

        // Replaces the generated data class toString so the label reads "Result" instead of
        // "ErrorResult". Every constructor property is still listed.
        override fun toString(): String = "Result(type=$type, delayMs=$delayMs, invalidateSurface=$invalidateSurface, deniedFeatures=$deniedFeatures, extras=$extras)"
    }

    /** Result 타입 상수와 Result를 만드는 함수를 제공합니다. */
    companion object ResultFactory {

        /**
         * These are the only values the factory functions pass as ErrorResult.type. The
         * constructor accepts any Int, so nothing rejects other values at runtime.
         */
        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3

        /** Extras에서 사유를 담는 키입니다. */
        const val EXTRA_REASON_KEY = "EI_EXTRA_REASON"

        /**
         * [TYPE_3] 타입의 Result를 만듭니다.
         */
        fun ofType3() = ErrorResult(TYPE_3)

        /**
         * [TYPE_2] 타입의 Result를 만듭니다.
         */
        fun createType2(
                delayMs: Long = 0L,
                invalidateSurface: Boolean = false,
                deniedFeatures: Set<LoadOption> = emptySet(),
                extras: Map<String, Any> = emptyMap()): ErrorResult
                = ErrorResult(TYPE_2, delayMs, invalidateSurface, deniedFeatures, extras)

        /**
         * 지정한 delay를 갖는 [TYPE_2] 타입의 Result를 반환합니다.
         */
        fun withDelay(
                delayMs: Long,
        ): ErrorResult = createType2(delayMs)

        /**
         * 지정한 delay와 invalidateSurface를 갖는 [TYPE_2] 타입의 Result를 반환합니다.
         */
        fun withDelayAndInvalidate(
                delayMs: Long,
                invalidateSurface: Boolean
        ): ErrorResult = createType2(delayMs, invalidateSurface)

        /**
         * 지정한 delay, invalidateSurface, deniedFeatures를 갖는 [TYPE_2] 타입의 Result를 반환합니다.
         */
        fun withDeniedFeatures(
                delayMs: Long,
                invalidateSurface: Boolean,
                deniedFeatures: Set<LoadOption>,
        ): ErrorResult = createType2(delayMs, invalidateSurface, deniedFeatures)

        /**
         * 기본값만 갖는 [TYPE_2] 타입의 Result를 반환합니다.
         *
         * @see createType2
         */
        fun withDefaults() = createType2()

        /**
         * [TYPE_1] 타입의 Result를 만듭니다.
         */
        fun createType1(
                delayMs: Long = 0L,
                invalidateSurface: Boolean = false,
                deniedFeatures: Set<LoadOption> = emptySet(),
                extras: Map<String, Any> = emptyMap()): ErrorResult
                = ErrorResult(TYPE_1, delayMs, invalidateSurface, deniedFeatures, extras)

        /**
         * 기본값만 갖는 [TYPE_1] 타입의 Result를 반환합니다.
         *
         * @see createType1
         */
        fun withDefaultsType1() = createType1()

        /**
         * 지정한 delay를 갖는 [TYPE_1] 타입의 Result를 반환합니다.
         */
        fun withDelayType1(
                delayMs: Long,
        ): ErrorResult = createType1(delayMs)

        /**
         * 지정한 delay와 invalidateSurface를 갖는 [TYPE_1] 타입의 Result를 반환합니다.
         */
        fun withDelayAndInvalidateType1(
                delayMs: Long,
                invalidateSurface: Boolean
        ): ErrorResult = createType1(delayMs, invalidateSurface)

        /**
         * 지정한 delay, invalidateSurface, deniedFeatures를 갖는 [TYPE_1] 타입의 Result를 반환합니다.
         */
        fun withDeniedFeaturesType1(
                delayMs: Long,
                invalidateSurface: Boolean,
                deniedFeatures: Set<LoadOption>,
        ): ErrorResult = createType1(delayMs, invalidateSurface, deniedFeatures)
    }

    /**
     * SOURCE retention drops this annotation from compiled classes. It only marks the type
     * parameter for source-level tools and never limits its value.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ErrorSourceAnnotation
}
