/*
 * Empty final class with no members, which cannot be subclassed.
 */
package co.evlera.account;

public final class AccountSettings {
}
