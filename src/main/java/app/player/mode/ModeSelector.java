package app.player.mode;

import app.error.ErrorDefaults;
import app.error.Generated;

import call.CallItem;

import org.jetbrains.annotations.NotNull;

@Generated
public final class ModeSelector {
    @NotNull
    public static final ModeSelector INSTANCE = new ModeSelector();

    @NotNull
    public final CallItem.ServiceCommand select(int stateId, boolean strict, int tier) {
        if (tier <= 3) {
            return ModeMapper.INSTANCE.map(stateId, strict);
        }
        return ModeResolver.INSTANCE.resolve(stateId);
    }

    public static CallItem.ServiceCommand selectDefault(ModeSelector self, int stateId, boolean strict,
                                                int tier, int mask, Object marker) {
        if ((mask & 2) != 0) {
            strict = false;
        }
        if ((mask & 4) != 0) {
            tier = ErrorDefaults.INSTANCE.defaultTier();
        }
        return self.select(stateId, strict, tier);
    }
}
