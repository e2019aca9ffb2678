package age.verification

/** The start-up age check refused the user: its dialog tells why, so no other message is shown. */
class AgeVerificationException : Exception("age verification required")
