/*
 * Keeps one timestamp in a static field shared by every caller, plus a fixed throttle duration;
 * the instance accessors read and write that same static field.
 */
package co.evlera.account.extension;

public final class GlobalThrottleFirstEvent {
   public static long lastTimeMillis;
   public static final GlobalThrottleFirstEvent INSTANCE = new GlobalThrottleFirstEvent();
   public static final long THROTTLE_FIRST_DURATION = 500L;

   public final long getLastTimeMillis$account_release() {
      return lastTimeMillis;
   }

   public final void setLastTimeMillis$account_release(long lastTimeMillis) {
      GlobalThrottleFirstEvent.lastTimeMillis = lastTimeMillis;
   }
}
