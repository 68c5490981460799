/*
 * Adds a search box to container screens and, while it holds text, draws a fill over each slot
 * whose item name contains that text, ignoring case. init builds the box and its change listener
 * keeps lastSearch in step with what is typed. render reads lastSearch after the screen has drawn,
 * and keyPressed routes keys to the box while it has focus.
 */
package me.mividex.slimeblock.client.mixin;

import me.mividex.slimeblock.SlimeblockConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_11908;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenMixin extends class_437 {

    @Shadow protected int field_2776;
    @Shadow protected int field_2800;
    @Shadow protected int field_2792;
    @Shadow protected int field_2779;

    private class_342 searchField;
    /**
     * Lowercased query; empty means nothing is highlighted.
     */
    private String lastSearch = "";

    private static final int HIGHLIGHT_COLOR = 0x80ADD8E6;

    protected HandledScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void init(CallbackInfo ci) {
        // A new field starts empty, so the query it replaces is dropped with it.
        lastSearch = "";
        // The config is read on every init; where no field is built, searchField stays null and
        // render and keyPressed do nothing.
        if (!SlimeblockConfig.load().searchBarEnabled) return;

        class_310 client = class_310.method_1551();
        // Places the 80x12 box relative to the screen origin: with field_2776 = 100 and field_2792
        // = 176, x = 100 + 176 - 90 = 186, so the box spans 186 to 266.
        searchField = new class_342(client.field_1772,
                this.field_2776 + this.field_2792 - 90,
                this.field_2800 + this.field_2779 - 10,
                80, 12, class_2561.method_43470(""));
        searchField.method_1880(100);
        searchField.method_47404(class_2561.method_43470("Search..."));
        // Lowercasing here and on item names in render makes matching case-insensitive.
        searchField.method_1863(text -> lastSearch = text.toLowerCase());

        this.method_37063(searchField);
        this.method_25429(searchField);
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void keyPressed(class_11908 input, CallbackInfoReturnable<Boolean> cir) {
        // While the field has focus, keys go to the screen and the field alone (Escape still
        // closes), not to the container's own keys such as the inventory key or the hotbar digits.
        if (searchField != null && searchField.method_25370()) {
            super.method_25404(input);
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void render(class_332 drawContext, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Every name contains the empty string, so without this check an empty query would
        // highlight all non-empty slots.
        if (searchField == null || lastSearch.isEmpty()) return;

        class_465<?> screen = (class_465<?>) (Object) this;
        for (class_1735 slot : screen.method_17577().field_7761) {
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;

            String name = stack.method_7964().getString().toLowerCase();
            if (name.contains(lastSearch)) {
                // Slot offsets are relative to the screen origin: origin 100 and offset 8 give a
                // fill from 108 to 124.
                int slotX = this.field_2776 + slot.field_7873;
                int slotY = this.field_2800 + slot.field_7872;
                drawContext.method_25294(slotX, slotY, slotX + 16, slotY + 16, HIGHLIGHT_COLOR);
            }
        }
    }
}
