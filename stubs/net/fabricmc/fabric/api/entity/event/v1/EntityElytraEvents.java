// Stand-in for Fabric API's elytra events: ALLOW lets an entity glide only if every listener allows it.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1309;

public final class EntityElytraEvents {
    public static final Event<Allow> ALLOW = new Event<>(listeners ->
            entity -> listeners.stream().allMatch(listener -> listener.allowElytraFlight(entity)));

    private EntityElytraEvents() {}

    @FunctionalInterface
    public interface Allow {
        boolean allowElytraFlight(class_1309 entity);
    }
}
