/*
 * HUD callback that draws the timer at the configured position, scaled by 1.4, but only when the
 * timer is enabled and a player exists. It shows an optional Previous line from
 * previousTimerDurationMillis. It then shows a Current line counted live from timerStartTime, or a
 * grey placeholder when no start time is set. SlimeblockClient and the settings screens update
 * those values through the shared config object.
 */
package me.mividex.slimeblock.client;

import java.time.Duration;

import me.mividex.slimeblock.SlimeblockConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class RiftTimerRenderer implements HudRenderCallback {
    private static final float TIMER_SCALE = 1.4f;

    private final SlimeblockConfig config;

    public RiftTimerRenderer(SlimeblockConfig config) {
        this.config = config;
    }

    @Override
    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        if (!config.timerEnabled) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        int x = config.timerX;
        int y = config.timerY;
        int boxWidth = 140;
        // The box is 27 tall when two lines are shown and 16 tall when only the Current line is
        // shown.
        int boxHeight = config.previousTimerDurationMillis > 0L ? 27 : 16;

        Matrix3x2fStack matrices = drawContext.method_51448();
        matrices.pushMatrix();
        matrices.scale(TIMER_SCALE, TIMER_SCALE);

        // Coordinates are divided by the scale because the pushed matrix multiplies everything
        // drawn. For example, timerX 140 becomes 100 scaled units and lands back at 140 pixels.
        // Integer truncation can shift the result by a pixel.
        int sx = (int) (x / TIMER_SCALE);
        int sy = (int) (y / TIMER_SCALE);
        int sBoxWidth = (int) (boxWidth / TIMER_SCALE);
        int sBoxHeight = (int) (boxHeight / TIMER_SCALE);
        drawContext.method_25294(sx - 4, sy - 4, sx + sBoxWidth, sy + sBoxHeight, 0x70000000);

        int yOffset = 0;

        if (config.previousTimerDurationMillis > 0L) {
            String prevTimeString = "Previous: " + formatDuration(config.previousTimerDurationMillis);
            drawContext.method_27535(
                    client.field_1772,
                    class_2561.method_43470(prevTimeString),
                    sx,
                    sy + yOffset,
                    0xFFB000FF
            );
            // Lines are spaced 11 scaled units apart, about 15 screen pixels.
            yOffset += 11;
        }

        if (config.timerStartTime > 0L) {
            // The elapsed time is recomputed from the wall clock each frame, so the display
            // advances without any tick-side updates.
            long currentElapsedMillis = System.currentTimeMillis() - config.timerStartTime;
            String currentTimeString = "Current: " + formatDuration(currentElapsedMillis);
            drawContext.method_27535(
                    client.field_1772,
                    class_2561.method_43470(currentTimeString),
                    sx,
                    sy + yOffset,
                    0xFFDD00FF
            );
        } else {
            drawContext.method_27535(
                    client.field_1772,
                    class_2561.method_43470("Current: --:--:--"),
                    sx,
                    sy + yOffset,
                    0xFFBDBDBD
            );
        }

        // Popping the matrix restores the unscaled state for anything drawn after this callback.
        matrices.popMatrix();
    }

    private static String formatDuration(long millis) {
        // Negative spans, such as after a clock change, are shown as zero. Hours never wrap:
        // 3,723,000 ms prints 01:02:03, and 100 hours prints 100:00:00.
        Duration duration = Duration.ofMillis(Math.max(0L, millis));
        long hours = duration.toHours();
        long minutes = duration.toMinutes() % 60L;
        long seconds = duration.getSeconds() % 60L;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
