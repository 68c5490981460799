/*
 * Client entry point that loads the config once and shares that single object with the settings
 * screen and the HUD renderer. The timer restarts on three triggers: a warp rift command, stepping
 * onto a portal-like block while the sidebar title mentions SkyBlock, and the sidebar title
 * starting to contain rift. Each trigger first asks canResetTimer, which refuses a restart within
 * five minutes of the last start. A permitted restart moves the finished run into the previous
 * duration and schedules a delayed save, which the tick handler carries out. Settings open from
 * the U key, a client command, or the typed text slimeblock.
 */
package me.mividex.slimeblock.client;

import java.util.Locale;

import me.mividex.slimeblock.SlimeblockConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_8646;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SlimeblockClient implements ClientModInitializer {
    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long MIN_RESET_INTERVAL_MS = 5L * 60L * 1000L;
    private static class_304 keyBinding;
    private static SlimeblockConfig config;
    /**
     * Per-tick state for detecting transitions, plus the time at which a pending save is due (0
     * means none is pending).
     */
    private static boolean wasInRiftLastTick = false;
    private static boolean wasOnPortalLastTick = false;
    private static long nextSaveAtMillis = 0L;

    @Override
    public void onInitializeClient() {
        config = SlimeblockConfig.load();

        keyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.slimeblock.open_settings",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_U,
                class_304.class_11900.field_62556
        ));

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        ClientCommandManager.literal("slimeblock")
                                .executes(ctx -> {
                                    openSettings();
                                    return 1;
                                })
                )
        );

        // Returning false cancels the outgoing command after the screen opens. Any other command
        // passes through after the warp check.
        ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
            if (isSettingsCommand(command)) {
                openSettings();
                return false;
            }
            handleWarpCommand(command);
            return true;
        });

        // Chat text that is exactly slimeblock, with or without a slash, is also intercepted.
        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
            if (isSettingsCommand(message)) {
                openSettings();
                return false;
            }
            return true;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every queued key press, opening a fresh settings screen for each
            // one.
            while (keyBinding.method_1436()) {
                client.method_1507(new SlimeBlockSettingsScreen(class_2561.method_43470("SlimeBlock Settings"), config));
            }

            if (client.field_1724 != null && client.field_1687 != null && config.timerEnabled) {
                boolean inRiftNow = isInRift(client);
                boolean onRiftPortalNow = isOnRiftPortal(client);

                // Stepping onto a portal-like block in SkyBlock starts/resets the timer.
                if (onRiftPortalNow && !wasOnPortalLastTick && !inRiftNow) {
                    onRiftPortalStep(client);
                }

                // Entering the Rift (detected via the sidebar title) starts/resets the timer.
                if (inRiftNow && !wasInRiftLastTick) {
                    onRiftEnter(client);
                }
                // The flags are stored after both checks, so the next tick compares against this
                // tick's values.
                wasOnPortalLastTick = onRiftPortalNow;
                wasInRiftLastTick = inRiftNow;

                // Deferred save after a timer reset
                if (nextSaveAtMillis > 0L && System.currentTimeMillis() >= nextSaveAtMillis) {
                    config.save();
                    nextSaveAtMillis = 0L;
                }
            } else {
                // Clearing the flags means that when the player, world or timer comes back, an
                // already-true rift or portal state counts as a fresh entry.
                wasInRiftLastTick = false;
                wasOnPortalLastTick = false;
            }
        });

        HudRenderCallback.EVENT.register(new RiftTimerRenderer(config));
    }

    private static boolean isInRift(class_310 client) {
        class_266 sidebarObjective = client.field_1687.method_8428().method_1189(class_8646.field_45157);
        if (sidebarObjective == null) {
            return false;
        }

        String sidebarTitle = class_124.method_539(sidebarObjective.method_1114().getString());
        if (sidebarTitle == null) {
            return false;
        }

        // Any sidebar title containing rift in any letter case counts as being in the rift.
        return sidebarTitle.toLowerCase(Locale.ROOT).contains("rift");
    }

    private static void onRiftEnter(class_310 client) {
        long now = System.currentTimeMillis();
        if (!canResetTimer(now)) {
            return;
        }

        // The previous duration is recorded only if a run existed. For example, a start at
        // 1,000,000 and now at 1,420,000 gives 420,000 ms, shown as 00:07:00.
        if (config.timerStartTime > 0L) {
            config.previousTimerDurationMillis = now - config.timerStartTime;
        }

        config.timerStartTime = now;
        nextSaveAtMillis = now + 800L;

        client.field_1724.method_7353(class_2561.method_43470("\u00A76[SlimeBlock] Entered Rift - timer reset."), true);
    }

    private static void onRiftPortalStep(class_310 client) {
        long now = System.currentTimeMillis();
        if (!canResetTimer(now)) {
            return;
        }

        if (config.timerStartTime > 0L) {
            config.previousTimerDurationMillis = now - config.timerStartTime;
        }

        config.timerStartTime = now;
        nextSaveAtMillis = now + 600L;
        client.field_1724.method_7353(class_2561.method_43470("\u00A76[SlimeBlock] Rift portal entered - timer started."), true);
    }

    private static void handleWarpCommand(String command) {
        String lowerCommand = command.toLowerCase(Locale.ROOT).trim();
        // After trimming and lower-casing, this accepts exactly warp rift or warp rift followed by
        // a space and more text. warp riftx is rejected.
        if (lowerCommand.equals("warp rift") || lowerCommand.startsWith("warp rift ")) {
            long now = System.currentTimeMillis();
            if (!canResetTimer(now)) {
                return;
            }

            if (config.timerStartTime > 0L) {
                config.previousTimerDurationMillis = now - config.timerStartTime;
            }

            config.timerStartTime = now;
            nextSaveAtMillis = now + 600L;
        }
    }

    private static void openSettings() {
        class_310 client = class_310.method_1551();
        // client.execute queues the screen switch as a task instead of switching inside the
        // command or chat callback.
        client.execute(() -> client.method_1507(new SlimeBlockSettingsScreen(
                class_2561.method_43470("SlimeBlock Settings"),
                config
        )));
    }

    private static boolean isSettingsCommand(String input) {
        String lower = input.trim().toLowerCase(Locale.ROOT);
        // Only whole-input matches count; slimeblock settings would not match.
        return lower.equals("slimeblock") || lower.equals("/slimeblock");
    }

    private static boolean isOnRiftPortal(class_310 client) {
        if (!isSkyBlock(client)) {
            return false;
        }

        // The block tested is the one at the player's block position.
        class_2248 blockAtFeet = client.field_1687.method_8320(client.field_1724.method_24515()).method_26204();
        return isPortalLikeBlock(blockAtFeet);
    }

    private static boolean isSkyBlock(class_310 client) {
        class_266 sidebarObjective = client.field_1687.method_8428().method_1189(class_8646.field_45157);
        if (sidebarObjective == null) {
            return false;
        }

        String sidebarTitle = class_124.method_539(sidebarObjective.method_1114().getString());
        return sidebarTitle != null && sidebarTitle.toLowerCase(Locale.ROOT).contains("skyblock");
    }

    private static boolean isPortalLikeBlock(class_2248 block) {
        return block == class_2246.field_10027
                || block == class_2246.field_10316
                || block == class_2246.field_10613;
    }

    /**
     * With no run recorded, a reset is always allowed. For example, a start at 1,000,000 refuses a
     * reset at 1,200,000 (200,000 < 300,000) but allows one at 1,300,000.
     */
    private static boolean canResetTimer(long nowMillis) {
        if (config.timerStartTime <= 0L) {
            return true;
        }

        return nowMillis - config.timerStartTime >= MIN_RESET_INTERVAL_MS;
    }
}
