package app.player.mode;

import app.error.Generated;

import call.CallItem;

import org.jetbrains.annotations.NotNull;

@Generated
public final class ModeMapper {
    @NotNull
    public static final ModeMapper INSTANCE = new ModeMapper();

    @NotNull
    public final CallItem.ServiceCommand map(int stateId, boolean strict) {
        switch (stateId) {
            case 0:
                return CallItem.ServiceCommand.LOWEST;
            case 1:
                return strict ? CallItem.ServiceCommand.HIGH : CallItem.ServiceCommand.LOW;
            case 2:
                return CallItem.ServiceCommand.MEDIUM;
            case 3:
                return CallItem.ServiceCommand.HIGH;
            default:
                return CallItem.ServiceCommand.LOWEST;
        }
    }
}
