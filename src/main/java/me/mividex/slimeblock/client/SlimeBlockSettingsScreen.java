/*
 * Settings screen that edits the shared config object passed in. It toggles the timer, starts or
 * clears it, and opens the position screen with itself as parent. Each button saves the config
 * immediately after changing it, except the position button, which leaves saving to the position
 * screen's Save button.
 */
package me.mividex.slimeblock.client;

import me.mividex.slimeblock.SlimeblockConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SlimeBlockSettingsScreen extends class_437 {
    private final SlimeblockConfig config;
    private class_4185 timerButton;

    public SlimeBlockSettingsScreen(class_2561 title, SlimeblockConfig config) {
        super(title);
        this.config = config;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Done button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
                    // The screen is closed by switching to null, and then the config is written.
                    field_22787.method_1507(null);
                    config.save();
                })
                .method_46434(field_22789 / 2 - 50, field_22790 - 20 - 20, 100, 20)
                .method_46431());

        // Rift Timer Toggle
        timerButton = class_4185.method_46430(class_2561.method_43470(getTimerButtonText()),
                button -> {
                    config.timerEnabled = !config.timerEnabled;
                    // Disabling the timer also clears the start time, so re-enabling it shows the
                    // placeholder rather than time that passed while it was off.
                    if (!config.timerEnabled) {
                        config.timerStartTime = 0L;
                    }
                    // The label is built once at creation, so it must be refreshed here from the
                    // new state.
                    timerButton.method_25355(class_2561.method_43470(getTimerButtonText()));
                    config.save();
                })
                .method_46434(field_22789 / 2 - 50, field_22790 / 2 - 20, 100, 20)
                .method_46431();
        this.method_37063(timerButton);

        // Manual start/reset
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Start Now"),
                        button -> {
                            // This overwrites the start directly. It does not move the old run
                            // into the previous duration, and it is not subject to the five-minute
                            // limit that SlimeblockClient applies.
                            config.timerStartTime = System.currentTimeMillis();
                            config.save();
                        })
                .method_46434(field_22789 / 2 - 50, field_22790 / 2 + 10, 100, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Clear Times"),
                        button -> {
                            // With both values at zero, the HUD shows only the placeholder line in
                            // its 16-tall box.
                            config.timerStartTime = 0L;
                            config.previousTimerDurationMillis = 0L;
                            config.save();
                        })
                .method_46434(field_22789 / 2 - 50, field_22790 / 2 + 40, 100, 20)
                .method_46431());

        // Passing this screen as parent makes Save and Cancel on the position screen return here.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Rift Timer Position"),
                        button -> field_22787.method_1507(new RiftTimerPositionScreen(
                                class_2561.method_43470("Position Timer"),
                                this,
                                config
                        )))
                .method_46434(field_22789 / 2 - 75, field_22790 / 2 + 70, 150, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws a dark background
        context.method_25294(0, 0, field_22789, field_22790, 0xAA000000);

        // Draw the title
        context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);

        // Draw the buttons
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private String getTimerButtonText() {
        return "Rift Timer: " + (config.timerEnabled ? "Enabled" : "Disabled");
    }
}
