/*
 * Holds shared constants: delay and timeout durations, the handshake encryption version and salt
 * strings, an RSA cipher transformation and a find-password path segment.
 */
package co.evlera.account.defines;

public final class ConstantsKt {
  public static final long EVENT_DELAY_IN_MILLISECONDS = 300L;

  public static final String HANDSHAKE_ENCRYPTION_VERSION = "001";

  public static final String HANDSHAKE_ENCRYPTION_SALT = "YOUR_HANDSHAKE_ENCRYPTION_SALT";

  /**
   * JCA transformation string in algorithm/mode/padding form: RSA in ECB mode with OAEP padding.
   */
  public static final String PASSWORD_ENCRYPTION_TRANSFORM = "RSA/ECB/OAEPPadding";

  public static final long PROGRESS_DELAY = 200L;

  public static final long TIMEOUT_TO_EXIT = 2000L;

  public static final String URL_FIND_PASSWORD = "find-password";
}
