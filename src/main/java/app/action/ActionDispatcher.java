/*
 * Pairs a TransitionTarget with one ImageResult and, when executed, hands that result's drawable
 * to the matching callback on the target. DefaultActionFactory builds these pairs, and
 * ActionCommand.ActionFactory.DEFAULT is one such factory.
 */
package app.action;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.transition.TransitionTarget;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class ActionDispatcher implements ActionCommand {

    @NotNull
    public final TransitionTarget delegate;

    @NotNull
    public final ImageResult action;

    public static final class DefaultActionFactory implements ActionFactory {
        @Override
        @NotNull
        public ActionCommand create(@NotNull TransitionTarget viewCallback, @NotNull ImageResult action) {
            return new ActionDispatcher(viewCallback, action);
        }

        /**
         * Every DefaultActionFactory equals every other one, and hashCode uses the class hash so
         * that equal instances hash alike.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof DefaultActionFactory;
        }

        @Override
        public int hashCode() {
            return DefaultActionFactory.class.hashCode();
        }
    }

    /**
     * Stores both references as given, and execute reads them on each call, so running execute
     * twice dispatches the same result twice to the same target.
     */
    public ActionDispatcher(@NotNull TransitionTarget delegate, @NotNull ImageResult action) {
        this.delegate = delegate;
        this.action = action;
    }

    @Override
    public void execute() {
        // SuccessResult goes to delegate.onSuccess and ErrorResult to delegate.onError; any other action
        // type throws NoWhenBranchMatchedException, so a new
        // action type needs its own branch here.
        ImageResult action = this.action;
        if (action instanceof SuccessResult) {
            this.delegate.onSuccess(((SuccessResult) action).getDrawable());
        } else if (action instanceof ErrorResult) {
            this.delegate.onError(((ErrorResult) action).getDrawable());
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
