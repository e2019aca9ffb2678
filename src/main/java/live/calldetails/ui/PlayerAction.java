/*
 * Defines three player action types that share one interface: a real-time toggle, a resolution
 * action and a mute toggle. The two toggles carry one boolean each, and they compare, hash and
 * print by that boolean alone. The resolution action has no state and is reached through one
 * shared instance that equals any other ActionResolution. copy and copy$default build new
 * instances and leave the original unchanged.
 */
package live.calldetails.ui;

import R0.StabilityInferred;

import yo.NotNull;
import yo.Nullable;

public interface PlayerAction {
   @StabilityInferred(parameters = 1)
   public static final class ActionRealTime implements PlayerAction {
      public static final int STABLE = 0;
      public final boolean isRealTime;

      public final boolean isRealTime() {
         return this.isRealTime;
      }

      public ActionRealTime(boolean isRealTime) {
         this.isRealTime = isRealTime;
      }

      public final boolean component1() {
         return this.isRealTime;
      }

      @NotNull
      public final ActionRealTime copy(boolean isRealTime) {
         return new ActionRealTime(isRealTime);
      }

      /**
       * Default-argument helper: when bit 1 of mask is set, the passed value is ignored and the
       * original's value is kept; for example copy$default(a, false, 1, null) on a true action
       * returns a new true action.
       */
      public static ActionRealTime copy$default(ActionRealTime action, boolean isRealTime, int mask, Object marker) {
         if ((mask & 1) != 0) {
            isRealTime = action.isRealTime;
         }

         return action.copy(isRealTime);
      }

      @Override
      @NotNull
      public String toString() {
         return "ActionRealTime(isRealTime=" + this.isRealTime + ")";
      }

      @Override
      public int hashCode() {
         // The hash follows the single boolean, so any two actions that are equal also hash
         // equally.
         return Boolean.hashCode(this.isRealTime);
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ActionRealTime)) {
            return false;
         } else {
            ActionRealTime action = (ActionRealTime)other;
            // Equality depends only on isRealTime, so two separate instances holding true are
            // equal.
            return this.isRealTime == action.isRealTime;
         }
      }
   }

   @StabilityInferred(parameters = 1)
   public static final class ActionResolution implements PlayerAction {
      public static final int STABLE = 0;
      @NotNull
      public static final ActionResolution INSTANCE = new ActionResolution();

      @Override
      @NotNull
      public String toString() {
         return "ActionResolution";
      }

      @Override
      public int hashCode() {
         // A fixed hash stays consistent with equals, which treats every ActionResolution as
         // equal.
         return -1460729352;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ActionResolution)) {
            return false;
         } else {
            // There are no fields to compare, so any ActionResolution matches.
            return true;
         }
      }
   }

   @StabilityInferred(parameters = 1)
   public static final class ActionMute implements PlayerAction {
      public static final int STABLE = 0;
      public final boolean isMute;

      public final boolean isMute() {
         return this.isMute;
      }

      public ActionMute(boolean isMute) {
         this.isMute = isMute;
      }

      public final boolean component1() {
         return this.isMute;
      }

      @NotNull
      public final ActionMute copy(boolean isMute) {
         return new ActionMute(isMute);
      }

      /**
       * Same mask rule as the real-time action: if bit 1 is set, isMute is taken from the
       * original; for example mask 0 uses the value passed in.
       */
      public static ActionMute copy$default(ActionMute action, boolean isMute, int mask, Object marker) {
         if ((mask & 1) != 0) {
            isMute = action.isMute;
         }

         return action.copy(isMute);
      }

      @Override
      @NotNull
      public String toString() {
         return "ActionMute(isMute=" + this.isMute + ")";
      }

      @Override
      public int hashCode() {
         return Boolean.hashCode(this.isMute);
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ActionMute)) {
            return false;
         } else {
            ActionMute action = (ActionMute)other;
            // Two mute actions are equal exactly when their isMute values match.
            return this.isMute == action.isMute;
         }
      }
   }
}
