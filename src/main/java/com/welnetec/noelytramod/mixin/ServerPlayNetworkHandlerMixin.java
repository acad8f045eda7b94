/*
 * Runs at the start of the server's client-command handling, before the original code. Only the
 * start-fall-flying command is looked at; exempt or unrestricted players fall through to normal
 * handling. When a restriction applies, the command is cancelled, any vertical speed above -0.08
 * is clamped down to it, and the player is warned through ElytraBlocker, with the world's time
 * passed as the tick.
 */
package com.welnetec.noelytramod.mixin;

import com.welnetec.noelytramod.ElytraBlocker;
import com.welnetec.noelytramod.flight.FlightRestrictionResult;

import net.minecraft.class_243;
import net.minecraft.class_2848;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Server-side check: cancel START_FALL_FLYING commands from players whose flight is restricted
@Mixin(class_3244.class)
public class ServerPlayNetworkHandlerMixin {
    /**
     * Used both as the threshold and as the replacement vertical velocity.
     */
    @Unique
    private static final double GRAVITY = -0.08;

    @Shadow
    public class_3222 field_14140;

    @Inject(method = "method_12045", at = @At("HEAD"), cancellable = true)
    private void noelytra$blockStartFallFlying(class_2848 packet, CallbackInfo ci) { // method_12045 = onClientCommand
        if (packet.method_12365() != class_2848.class_2849.field_12982) return;

        // Players in an exempt game mode are never restricted
        if (field_14140.field_13974.method_14257().method_8386()) return;

        FlightRestrictionResult result = ElytraBlocker.check(field_14140);
        if (!result.blocked()) return;

        ci.cancel();
        field_14140.method_66281();

        class_243 velocity = field_14140.method_18798(); // getVelocity
        // Velocity (0.3, 0.2, -0.1) becomes (0.3, -0.08, -0.1); a y of -1.0 already falls faster
        // and is left as is.
        if (velocity.field_1351 > GRAVITY) { // velocity.y > GRAVITY
            field_14140.method_18800(velocity.field_1352, GRAVITY, velocity.field_1350); // setVelocity
            field_14140.field_64356 = true;
        }

        ElytraBlocker.warnBlocked(field_14140, result, field_14140.method_51469().method_75260());
    }
}
