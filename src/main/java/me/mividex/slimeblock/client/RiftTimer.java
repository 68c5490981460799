/*
 * Process-wide stopwatch kept in static state. start records the current wall-clock millisecond
 * and stop clears it. getElapsedTime measures from that start only while running, and returns zero
 * otherwise.
 */
package me.mividex.slimeblock.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RiftTimer {
    private static long startTime = 0L;
    private static boolean isRunning = false;

    public static void start() {
        startTime = System.currentTimeMillis();
        isRunning = true;
    }

    public static void stop() {
        isRunning = false;
        startTime = 0L;
    }

    public static long getElapsedTime() {
        if (!isRunning) return 0L;
        return System.currentTimeMillis() - startTime;
    }

    public static boolean isRunning() {
        return isRunning;
    }
}
