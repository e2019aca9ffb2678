/*
 * Empty final class declaring no fields or methods; it cannot be extended.
 */
package co.evlera.account;

public final class AccountTokens {
}
