package app.action;

import Ea.d_2;

import Rk.Q_2;

import yo.l_2;
import yo.m_2;

import za.f_2;
import za.j_2;
import za.r_2;

public final class ActionDispatcher implements ActionCommand {

    @l_2
    public final d_2 delegate;

    @l_2
    public final j_2 action;

    /**
     * Stateless, so every instance equals every other and they share one hash code.
     */
    public static final class DefaultActionFactory implements ActionFactory {
        @Override
        @l_2
        public ActionCommand create(@l_2 d_2 viewCallback, @l_2 j_2 action) {
            return new ActionDispatcher(viewCallback, action);
        }

        @Override
        public boolean equals(@m_2 Object obj) {
            return obj instanceof DefaultActionFactory;
        }

        @Override
        public int hashCode() {
            return DefaultActionFactory.class.hashCode();
        }
    }

    public ActionDispatcher(@l_2 d_2 delegate, @l_2 j_2 action) {
        this.delegate = delegate;
        this.action = action;
    }

    @Override
    public void execute() {
        // r_2 goes to delegate.c and f_2 to delegate.k; any other action type throws Q_2, so a new
        // action type needs its own branch here.
        j_2 action = this.action;
        if (action instanceof r_2) {
            this.delegate.c(((r_2) action).a());
        } else if (action instanceof f_2) {
            this.delegate.k(((f_2) action).a());
        } else {
            throw new Q_2();
        }
    }
}
