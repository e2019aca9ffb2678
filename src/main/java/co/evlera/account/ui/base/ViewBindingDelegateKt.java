package co.evlera.account.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import androidx.fragment.app.FragmentActivity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import androidx.viewbinding.ViewBinding;

/**
 * Property delegates to get a view binding.
 */
public final class ViewBindingDelegateKt {

    /**
     * Property delegate to get a view binding in an activity.
     *
     * @param factory [ViewBinding] factory. Typically, it should be a static `inflate` method of the
     * view binding class.
     */
    @NotNull
    public static final <T extends ViewBinding> Lazy<T> viewBinding(
            @NotNull final AppCompatActivity activity,
            @NotNull final Function1<? super LayoutInflater, ? extends T> factory) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");

        // NONE requests no locking, so the first read, which inflates the layout, should come from
        // one thread only.
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<T>() {
            public final T invoke() {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
                return factory.invoke(layoutInflater);
            }
        });
    }

    /**
     * Property delegate to get a view binding in a fragment.
     *
     * @param factory [ViewBinding] factory. Typically, it should be a static `bind` method of the
     * view binding class.
     */
    @NotNull
    public static final <T extends ViewBinding> ReadOnlyProperty<Fragment, T> viewBinding(
            @NotNull final Fragment fragment,
            @NotNull final Function1<? super View, ? extends T> factory) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");

        // Holds the binding for one view lifecycle, so later reads reuse it instead of binding the
        // view again.
        final class FragmentViewBindingProperty implements ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
            @Nullable
            public T binding;

            /**
             * When called, dropping the binding keeps the fragment from holding the destroyed
             * view; the next getValue binds the new view.
             */
            public void onDestroy(@NotNull LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
                this.binding = null;
            }

            public T getValue(@NotNull Fragment thisRef, @NotNull KProperty<?> property) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                T result = (T) binding;
                // Nothing cached: requireView throws if the fragment has no view at this point.
                if (binding == null) {
                    Function1 bindingFactory = factory;
                    View view = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(view, "requireView(...)");
                    result = (T) bindingFactory.invoke(view);
                    // Cache the binding only once it is cleared again when the view is destroyed
                    if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                        // Every state but DESTROYED passes the check above, so a binding built
                        // after the view is destroyed is still returned but not kept.
                        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                        binding = result;
                    }
                }
                // An uncached result is not stored, so each such read calls the factory again.
                return result;

            }
        }

        // A new delegate per call; each instance keeps its own cached binding.
        return new FragmentViewBindingProperty();
    }



    /**
     * Property delegate to get a view binding in an activity.
     *
     * @param factory [ViewBinding] factory. Typically, it should be a static `inflate` method of the
     * view binding class.
     */
    @NotNull
    public static final <T extends ViewBinding> Lazy<T> viewBinding(
            @NotNull final FragmentActivity activity,
            @NotNull final Function1<? super LayoutInflater, ? extends T> factory) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");

        // Same deferred, unsynchronized inflation as the d overload, for a k receiver.
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<T>() {
            public final T invoke() {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
                return factory.invoke(layoutInflater);
            }
        });
    }

    /**
     * Property delegate to get a view binding in a viewGroup.
     *
     * @param factory [ViewBinding] factory. Typically, it should be a static `inflate` method of the
     * view binding class.
     */
    @NotNull
    public static final <T extends ViewBinding> T viewBinding(

            @NotNull final ViewGroup viewGroup,
            @NotNull final Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends T> factory) {
        Intrinsics.checkNotNullParameter(viewGroup,"<this>");
        Intrinsics.checkNotNullParameter(factory,"factory");
        // Not lazy: every call builds a new binding from the group's context. With a generated
        // inflate(inflater, parent, attachToParent), passing false keeps the view out of
        // viewGroup, which then only supplies layout parameters, so the caller must add the root
        // itself.
        LayoutInflater lay = LayoutInflater.from(viewGroup.getContext());
        Intrinsics.checkNotNullExpressionValue(lay, "from(...)");
        return (T) factory.invoke(lay, viewGroup, false);
    }


}
