/*
 * Hides the default crosshair by cancelling renderCrosshair at its head, before anything is drawn,
 * whenever the client's static enableMod flag is set and lineMode is NORMAL, SQUARE or CUSTOM.
 */
package org.norvirel.criticalhithelper1_21_5.mixin;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.norvirel.criticalhithelper1_21_5.client.CriticalHitHelper_1_21_5Client;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void cancelCrosshairRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Both flags are read on every call, so turning enableMod off or switching to any other
        // mode brings the default crosshair back on the next render.
        if (CriticalHitHelper_1_21_5Client.enableMod &&
                (CriticalHitHelper_1_21_5Client.lineMode == CriticalHitHelper_1_21_5Client.LineMode.NORMAL
                        || CriticalHitHelper_1_21_5Client.lineMode == CriticalHitHelper_1_21_5Client.LineMode.SQUARE
                        || CriticalHitHelper_1_21_5Client.lineMode == CriticalHitHelper_1_21_5Client.LineMode.CUSTOM)) {
            ci.cancel(); // Empêche le rendu du crosshair par défaut
        }
    }
}
