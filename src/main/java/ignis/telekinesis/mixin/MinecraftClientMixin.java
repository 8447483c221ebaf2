/*
 * While telekinesis mode is active, the client's attack, use and pick-block clicks go to
 * TelekinesisClient, and the vanilla handling is cancelled at the head of each method. When the
 * mode is off, each injection returns at once and vanilla runs unchanged.
 */
package ignis.telekinesis.mixin;

import ignis.telekinesis.TelekinesisClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Перехват кнопок мыши, пока режим активен: нажатие уходит в команду, ванильное действие отменяется. */
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {
    @Inject(method = "doAttack", at = @At("HEAD"), cancellable = true)
    private void votivetk$attack(CallbackInfoReturnable<Boolean> cir) {
        if (!TelekinesisClient.active()) return;
        TelekinesisClient.attack();
        // doAttack returns a boolean, so cancelling has to go through setReturnValue, which also
        // cancels; false stands in for vanilla's result.
        cir.setReturnValue(false);
    }

    @Inject(method = "doItemUse", at = @At("HEAD"), cancellable = true)
    private void votivetk$use(CallbackInfo ci) {
        if (!TelekinesisClient.active()) return;
        TelekinesisClient.use();
        // Cancelling only after the command is sent keeps a click from both sending a command and
        // breaking or using blocks.
        ci.cancel();
    }

    @Inject(method = "doItemPick", at = @At("HEAD"), cancellable = true)
    private void votivetk$pick(CallbackInfo ci) {
        if (!TelekinesisClient.active()) return;
        TelekinesisClient.pick();
        ci.cancel();
    }
}
