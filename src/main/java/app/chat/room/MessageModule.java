/*
 * Registers ChatRoomViewModel with Hilt's view-model map. EnabledModule puts a true flag for it in
 * the HiltViewModelMap key set, and BindingModule binds the injected ChatRoomViewModel as its
 * ViewModel entry.
 */
package app.chat.room;

import androidx.lifecycle.ViewModel;

import annotations.meta.d_2;
import annotations.meta.f_2;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import uj.h_2;
import uj.i_2;

import wj.e_2;

@Lj.a_2(
        topLevelClass = ChatRoomViewModel.class
)
public final class MessageModule {
    @h_2
    @e_2(
            value = yj.b_2.class
    )
    public static final class EnabledModule {
        @f_2(ChatRoomViewModel.class)
        @d_2
        @i_2
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            // Constant true, read by MessageKeySetProvider.isKeySetEnabled().
            return true;
        }
    }

    @h_2
    @e_2(
            value = yj.f_2.class
    )
    public abstract static class BindingModule {
        @f_2(ChatRoomViewModel.class)
        @d_2
        @uj.a_2
        @HiltViewModelMap
        public abstract ViewModel bindFactory(ChatRoomViewModel factory);
    }
}
