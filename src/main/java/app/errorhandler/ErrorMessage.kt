package app.errorhandler

import androidx.annotation.StringRes

data class ErrorMessage(@StringRes val messageId: Int = 0, val message: String = "") {
    companion object {
        /**
         * Equality is by value, so any message built with default fields equals Empty.
         */
        val Empty = ErrorMessage()

        /** True when this message differs from [Empty]. */
        fun ErrorMessage.isNotEmpty(): Boolean = this != Empty
    }
}
