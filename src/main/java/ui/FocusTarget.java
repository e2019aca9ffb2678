/*
 * Describes an object that holds a focus state, a priority, a listener and a player, attaches to
 * and detaches from a PlayerFocusImpl parent, and reports child ids. Its helper provides a
 * priority lookup and a release hook.
 */
package ui;

import java.util.Set;

import yo.l_2;
import yo.m_2;

public interface FocusTarget {

    @m_2
    PlayerFocus getFocusState();

    @m_2
    PlayerFocus.Observer getListener();

    int getPriority();

    @m_2
    PlayerFocus get(int priority);

    @l_2
    String getName();

    @m_2
    Player2 getPlayer();

    void attach(@l_2 PlayerFocusImpl parent, int priority);

    void detach(@l_2 PlayerFocusImpl parent);

    void setPlayer(@m_2 Player2 player);

    void setActive(boolean active);

    boolean getActive();

    boolean accepts(@l_2 PlayerFocusImpl candidate);

    void setListener(@m_2 PlayerFocus.Observer listener);

    void release();

    int getFocusPriority();

    @l_2
    Set<Integer> getChildIds();

    final class FocusTargetHelper {

        /**
         * Returns the focus state's priority, or Integer.MAX_VALUE when there is no focus state.
         */
        public static int priorityOf(@l_2 FocusTarget target) {
            PlayerFocus state = target.getFocusState();
            // Integer.MAX_VALUE is the value PriorityFormat prints as "EMPTY".
            return state != null ? state.getPriority() : Integer.MAX_VALUE;
        }

        /**
         * Does nothing, so calling it has no effect on the target.
         */
        public static void onReleased(@l_2 FocusTarget target) {
        }
    }
}
