/*
 * Defines a command that runs on the main thread, and a factory that builds such a command from a
 * TransitionTarget and an ImageResult. DEFAULT builds ActionDispatcher instances.
 */
package app.action;

import coil.request.ImageResult;
import coil.transition.TransitionTarget;

import androidx.annotation.MainThread;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;


public interface ActionCommand {
    @MainThread
    void execute();

    /**
     * The holder field exposes the DefaultHolder.INSTANCE singleton, and interface fields are
     * implicitly static and final.
     */
    interface ActionFactory {
        @NotNull
        DefaultHolder holder = DefaultHolder.INSTANCE;

        @JvmField
        @NotNull
        ActionFactory DEFAULT = new ActionDispatcher.DefaultActionFactory();

        @NotNull
        ActionCommand create(@NotNull TransitionTarget viewCallback, @NotNull ImageResult action);

        final class DefaultHolder {
            public static final DefaultHolder INSTANCE = new DefaultHolder();
        }
    }
}
