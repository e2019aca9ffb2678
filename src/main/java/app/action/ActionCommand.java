package app.action;

import Ea.d_2;

import l.L_2;

import ql.g_2;

import yo.l_2;

import za.j_2;

public interface ActionCommand {
    @L_2
    void execute();

    /**
     * Binds a view callback and an action into a command; DEFAULT builds an ActionDispatcher.
     */
    interface ActionFactory {
        @l_2
        DefaultHolder holder = DefaultHolder.INSTANCE;

        @g_2
        @l_2
        ActionFactory DEFAULT = new ActionDispatcher.DefaultActionFactory();

        @l_2
        ActionCommand create(@l_2 d_2 viewCallback, @l_2 j_2 action);

        final class DefaultHolder {
            public static final DefaultHolder INSTANCE = new DefaultHolder();
        }
    }
}
