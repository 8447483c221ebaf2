/*
 * Sends the vertical wheel amount to TelekinesisClient while the mode is active and cancels
 * vanilla scrolling.
 */
package ignis.telekinesis.mixin;

import ignis.telekinesis.TelekinesisClient;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Перехват колеса мыши, пока режим активен. */
@Mixin(class_312.class)
public abstract class MouseMixin {
    @Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
    private void votivetk$scroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (!TelekinesisClient.active()) return;
        // The horizontal amount is dropped; only the vertical one goes on, with its sign.
        TelekinesisClient.scroll(vertical);
        ci.cancel();
    }
}
