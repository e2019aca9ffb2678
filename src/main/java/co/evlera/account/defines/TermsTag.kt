package co.evlera.account.defines

/** Tags the server puts on a term (read by Gson from `tags`; an unknown tag reads as null). */
enum class TermsTag { AD, MARKETING, PRIVACY, AGE }
