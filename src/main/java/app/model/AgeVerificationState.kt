/*
 * Models age verification as five fixed states; two carry an optional integer (ageUpper,
 * errorCode).
 */
package app.model

sealed interface AgeVerificationState {
	data object Unknown : AgeVerificationState
	data class AgeKnown(val ageUpper: Int?) : AgeVerificationState
	data object SupervisorPending : AgeVerificationState
	data object Verified : AgeVerificationState
	data class Error(val errorCode: Int?) : AgeVerificationState
}
