/*
 * Two groups of terms: one for account creation and one for service connection.
 */
package co.evlera.account.defines

enum class TermsCategory { ACCOUNT_CREATION, SERVICE_CONNECTION }
