// Stand-in for Minecraft's play network handler (intermediary class_3244). Applied mixins inject at
// the head of method_12045; unless one cancels, START_FALL_FLYING makes the player glide when
// EntityElytraEvents.ALLOW allows it.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import standin.Mixins;

public class class_3244 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_12045(class_2848 packet) {
        if (Mixins.cancelledAtHead(this, "method_12045", packet)) {
            return;
        }
        // Other packet modes do nothing here, unlike Minecraft.
        if (packet.method_12365() == class_2848.class_2849.field_12982
                && EntityElytraEvents.ALLOW.invoker().allowElytraFlight(field_14140)) {
            field_14140.startGliding();
        }
    }
}
