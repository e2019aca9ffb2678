package app.descriptor.scope

import descriptors.LogType
import descriptors.CallListLoadState

/**
 * Interface that allows filtering the functions of a [LogType].
 */
interface FunctionFilter {
    /**
     * Determines whether the given function of the given class is accepted.
     */
    fun accept(classDescriptor: LogType, functionDescriptor: CallListLoadState): Boolean

    /**
     * A [FunctionFilter] that accepts all functions.
     */
    object AcceptAll : FunctionFilter {
        /**
         * Both arguments are ignored, so every function passes.
         */
        override fun accept(classDescriptor: LogType, functionDescriptor: CallListLoadState): Boolean {
            return true
        }
    }

    /**
     * A [FunctionFilter] that excludes functions annotated with [ExcludedAnnotation].
     */
    object ExcludeAnnotated : FunctionFilter {
        override fun accept(classDescriptor: LogType, functionDescriptor: CallListLoadState): Boolean {
            // Only the function's annotations decide the result, and classDescriptor is not read.
            return !functionDescriptor.annotations.hasAnnotation(ExcludedAnnotation.fqName())
        }
    }
}
