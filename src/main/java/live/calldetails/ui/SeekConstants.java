/*
 * Holds two fixed timing values for seeking: a step and a delay.
 */
package live.calldetails.ui;

public final class SeekConstants {
   public static final int SEEK_STEP_MS = 1000;
   public static final long SEEK_DELAY_MS = 2000L;
}
