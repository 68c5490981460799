/*
 * Lets the user move the HUD timer, either by dragging a preview box with the mouse or by nudging
 * it in 5-pixel steps with four buttons. Both write straight into the shared config's timerX and
 * timerY. Every change is clamped to x 4..width-140 and y 16..height-30. Save Position returns to
 * the parent and writes the config to disk. Cancel only returns, so moves already applied stay in
 * the in-memory config object.
 */
package me.mividex.slimeblock.client;

import me.mividex.slimeblock.SlimeblockConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class RiftTimerPositionScreen extends class_437 {
    private final class_437 parent;
    private final SlimeblockConfig config;
    /**
     * Drag state carried between frames. The previous left-button state detects the moment of
     * pressing, and the offsets keep the grab point under the cursor.
     */
    private boolean draggingTimer = false;
    private boolean wasLeftMouseDown = false;
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public RiftTimerPositionScreen(class_2561 title, class_437 parent, SlimeblockConfig config) {
        super(title);
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int centerX = field_22789 / 2;
        // The arrow buttons are placed around this row: Up 20 above it, Left and Right 2 below it,
        // and Down 4 below it.
        int controlsY = field_22790 - 95;

        // Each step moves 5 pixels and then clamps. For example, timerY 18 becomes 13, which is
        // raised back to 16.
        method_37063(class_4185.method_46430(class_2561.method_43470("Up"),
                        b -> config.timerY = clamp(config.timerY - 5, 16, field_22790 - 30))
                .method_46434(centerX - 20, controlsY - 20, 40, 20)
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Left"),
                        b -> config.timerX = clamp(config.timerX - 5, 4, field_22789 - 140))
                .method_46434(centerX - 65, controlsY + 2, 40, 20)
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Right"),
                        b -> config.timerX = clamp(config.timerX + 5, 4, field_22789 - 140))
                .method_46434(centerX + 25, controlsY + 2, 40, 20)
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Down"),
                        b -> config.timerY = clamp(config.timerY + 5, 16, field_22790 - 30))
                .method_46434(centerX - 20, controlsY + 4, 40, 20)
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Save Position"), b -> {
                    // The screen switches back to the parent before the config is written.
                    field_22787.method_1507(parent);
                    config.save();
                })
                .method_46434(field_22789 / 2 - 75, field_22790 - 40, 150, 20)
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 75, field_22790 - 65, 150, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xAA000000);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
        // Dragging is polled here during rendering, before the preview is drawn, so the box
        // appears at this frame's updated position.
        updateDragging(mouseX, mouseY);

        // These preview bounds, -4..136 horizontally and -4..23 vertically, are the same ones
        // isOverTimer tests for grabbing.
        context.method_25294(config.timerX - 4, config.timerY - 4, config.timerX + 136, config.timerY + 23, 0x70000000);
        context.method_25303(field_22793, "Drag this timer with mouse", config.timerX, config.timerY - 12, 0xFFFFFFFF);
        // Fixed sample text, so the preview has content even when no times are recorded.
        context.method_25303(field_22793, "Previous: 00:18:42", config.timerX, config.timerY, 0xFFB000FF);
        context.method_25303(field_22793, "Current: 00:03:27", config.timerX, config.timerY + 10, 0xFFDD00FF);
    }

    private void updateDragging(int mouseX, int mouseY) {
        if (this.field_22787 == null) {
            return;
        }

        long windowHandle = this.field_22787.method_22683().method_4490();
        // The button state is read directly from the GLFW window rather than through screen mouse
        // events.
        boolean leftMouseDown = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // A drag starts only on the frame the button goes down while over the box; holding the
        // button and then moving onto the box does nothing. For example, with the timer at (100,
        // 50) and a press at (110, 55), the offset is (10, 5), and the cursor later at (200, 80)
        // puts the timer at (190, 75).
        if (leftMouseDown && !wasLeftMouseDown && isOverTimer(mouseX, mouseY)) {
            draggingTimer = true;
            dragOffsetX = mouseX - config.timerX;
            dragOffsetY = mouseY - config.timerY;
        }

        // Releasing the button ends the drag.
        if (!leftMouseDown) {
            draggingTimer = false;
        }

        if (draggingTimer) {
            config.timerX = clamp(mouseX - dragOffsetX, 4, field_22789 - 140);
            config.timerY = clamp(mouseY - dragOffsetY, 16, field_22790 - 30);
        }

        wasLeftMouseDown = leftMouseDown;
    }

    private boolean isOverTimer(int mouseX, int mouseY) {
        return mouseX >= config.timerX - 4
                && mouseX <= config.timerX + 136
                && mouseY >= config.timerY - 4
                && mouseY <= config.timerY + 23;
    }

    /**
     * Math.max is applied last, so when max < min on a tiny screen the result is min. For example,
     * width 100 gives max -40, and the result is 4.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
