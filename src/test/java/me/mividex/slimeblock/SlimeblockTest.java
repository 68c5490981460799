/*
 * Runs the mod end to end through Launcher.run: it feeds a script of host commands (keys, ticks,
 * chat, clicks, frames, sidebar text) and checks the lines the host prints. Each play call builds
 * a fresh GameClassLoader, so mod statics start over on every call. Settings carry from one call
 * to the next only through the JSON file, which config() edits between runs. Each test gets a new
 * temporary game directory, so it starts from the defaults. A few tests call mod classes directly
 * in the test's own class loader instead.
 */
package me.mividex.slimeblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import host.Launcher;
import me.mividex.slimeblock.client.ItemSearchScreen;
import me.mividex.slimeblock.client.RiftTimer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the mod as the stand-in host starts it: entrypoints from fabric.mod.json, the mixin woven, typed actions. */
class SlimeblockTest {
	private static final long MINUTE = 60_000L;

	@BeforeEach
	void gameDir(@TempDir Path dir) {
		// System properties are shared by every class loader, so this path also holds inside the
		// game loader that play() starts.
		System.setProperty("gameDir", dir.toString());
	}

	private static String play(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Launcher.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true));
		return out.toString();
	}

	/**
	 * Load gives the defaults when no file exists yet; saving afterwards is what lets the next
	 * play call see the change.
	 */
	private static void config(Consumer<SlimeblockConfig> change) {
		SlimeblockConfig config = SlimeblockConfig.load();
		change.accept(config);
		config.save();
	}

	private static int count(String output, String part) {
		// Counts non-overlapping matches from the characters removed: for output "ab ab" and part
		// "ab", 5 - 1 = 4 characters go, and 4 / 2 = 2. part must not be empty, or the division
		// throws.
		return (output.length() - output.replace(part, "").length()) / part.length();
	}

	@Test
	void keyUOpensSettingsOncePerPressAndIsDrainedEachTick() throws Exception {
		// Two U presses (GLFW key 85) before one tick open the screen twice. The later ticks print
		// no screen line, so the presses were consumed, and V (86) opens nothing.
		String out = play("key 85", "key 85", "tick", "chat next tick", "tick", "key 86", "tick");
		assertEquals(2, count(out, "screen: SlimeBlock Settings"));
		assertTrue(out.endsWith("screen: SlimeBlock Settings\nsent chat: next tick\n"));
	}

	@Test
	void commandsAndChatOpenSettingsWithoutSending() throws Exception {
		// The three settings triggers, with or without a slash and including the mixed-case
		// /SlimeBlock, open the screen and are not sent. Plain chat is sent as typed, and a
		// command is sent without its slash.
		String out = play("chat /slimeblock", "chat slimeblock", "chat /SlimeBlock", "tick", "chat hello", "chat /warp hub");
		assertEquals(3, count(out, "screen: SlimeBlock Settings"));
		assertEquals(List.of("sent chat: hello", "sent command: warp hub"),
				out.lines().filter(l -> l.startsWith("sent")).toList());
	}

	@Test
	void settingsButtonsChangeAndSave() throws Exception {
		// Both times are nonzero, so the checks below show which of them turning the timer off
		// clears.
		config(c -> {
			c.timerStartTime = 1L;
			c.previousTimerDurationMillis = 5000L;
		});
		// The screen opens only on the tick after the U press; the frame prints the toggle button
		// with its size and new label.
		assertTrue(play("key 85", "tick", "click Rift Timer: Enabled", "frame").contains("100x20 Rift Timer: Disabled"));
		SlimeblockConfig off = SlimeblockConfig.load();
		assertFalse(off.timerEnabled);
		assertEquals(0L, off.timerStartTime);
		assertEquals(5000L, off.previousTimerDurationMillis);

		// A start one minute back makes it visible that Start Now stores a later time.
		long recent = System.currentTimeMillis() - MINUTE;
		config(c -> c.timerStartTime = recent);
		play("key 85", "tick", "click Rift Timer: Disabled", "click Start Now");
		assertTrue(SlimeblockConfig.load().timerEnabled);
		assertTrue(SlimeblockConfig.load().timerStartTime > recent);

		play("key 85", "tick", "click Clear Times");
		// Both values are never negative here, so a sum of 0 means both were cleared.
		assertEquals(0L, SlimeblockConfig.load().timerStartTime + SlimeblockConfig.load().previousTimerDurationMillis);
	}

	@Test
	void doneClosesAndSaves() throws Exception {
		assertTrue(play("key 85", "tick", "click Done").endsWith("screen: none\n"));
		assertTrue(Path.of(System.getProperty("gameDir"), "config", "slimeblock.json").toFile().exists());
	}

	@Test
	void positionButtonsMoveWithinClampsSaveOrCancel() throws Exception {
		// Right and Down each move the default 10,30 by 5, giving 15,35.
		String out = play("key 85", "tick", "click Rift Timer Position", "click Right", "click Down", "click Save Position");
		assertTrue(out.endsWith("screen: Position Timer\nscreen: SlimeBlock Settings\n"));
		assertEquals(15, SlimeblockConfig.load().timerX);
		assertEquals(35, SlimeblockConfig.load().timerY);

		// 4,16 is the lowest place, so Left and Up leave it unchanged.
		config(c -> {
			c.timerX = 4;
			c.timerY = 16;
		});
		play("key 85", "tick", "click Rift Timer Position", "click Left", "click Up", "click Save Position");
		assertEquals(4, SlimeblockConfig.load().timerX);
		assertEquals(16, SlimeblockConfig.load().timerY);

		// 714 is the right-hand limit, so Right stays there. The Left that follows is dropped by
		// Cancel, which also returns to the settings screen.
		config(c -> c.timerX = 854 - 140);
		out = play("key 85", "tick", "click Rift Timer Position", "click Right", "click Save Position",
				"click Rift Timer Position", "click Left", "click Cancel");
		assertTrue(out.endsWith("screen: Position Timer\nscreen: SlimeBlock Settings\n"));
		assertEquals(854 - 140, SlimeblockConfig.load().timerX);
	}

	@Test
	void dragMovesTheTimerUnderX() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "dragging needs an X server and xdotool");
		// The host runs on its own thread and reads from a pipe, so the test can move the real
		// pointer between frames.
		PipedWriter input = new PipedWriter();
		BufferedReader reader = new BufferedReader(new PipedReader(input));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Thread host = new Thread(() -> {
			try {
				Launcher.run(reader, new PrintStream(out, true));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		host.start();
		input.write("key 85\ntick\nclick Rift Timer Position\n");
		// Before each xdotool action the test waits for one more "Drag this timer" frame, so the
		// previous action has been drawn; the empty last step only waits. Dragging from 20,40 to
		// 120,140 moves the timer by 100,100.
		for (String step : new String[] {"mousemove 20 40", "mousedown 1", "mousemove 120 140", "mouseup 1", ""}) {
			int frames = count(out.toString(), "Drag this timer");
			input.write("wait 100\nframe\n");
			input.flush();
			// If the host thread dies, the wait ends instead of spinning forever.
			while (count(out.toString(), "Drag this timer") == frames && host.isAlive()) {
				Thread.sleep(20);
			}
			if (!step.isEmpty()) {
				new ProcessBuilder(("xdotool " + step).split(" ")).start().waitFor();
			}
		}
		input.write("click Save Position\n");
		// Closing the pipe ends the script, so run returns and join can finish.
		input.close();
		host.join();
		// 10 + 100 and 30 + 100.
		assertEquals(110, SlimeblockConfig.load().timerX);
		assertEquals(130, SlimeblockConfig.load().timerY);
	}

	@Test
	void hudShowsPreviousAndCurrentOrNothing() throws Exception {
		String out = play("frame");
		// With the defaults only the grey Current placeholder shows; Previous stays hidden while
		// its duration is 0.
		assertTrue(out.contains("text 10,29 #FFBDBDBD Current: --:--:--"));
		assertFalse(out.contains("Previous"));

		config(c -> {
			// 61,000 ms prints as 00:01:01, and a start 60 minutes back prints as 01:00:0x. The
			// last seconds digit is left unchecked because the clock keeps moving.
			c.previousTimerDurationMillis = 61_000L;
			c.timerStartTime = System.currentTimeMillis() - 60 * MINUTE;
		});
		out = play("frame", "leave", "frame");
		assertTrue(out.contains("#FFB000FF Previous: 00:01:01"));
		assertTrue(out.contains("#FFDD00FF Current: 01:00:0"));
		// Across both frames only the Previous and Current lines are drawn.
		assertEquals(2, count(out, "text"));

		config(c -> c.timerEnabled = false);
		assertEquals("", play("frame"));
	}

	@Test
	void enteringTheRiftResetsOncePerStayPastTheGuard() throws Exception {
		long old = System.currentTimeMillis() - 6 * MINUTE;
		config(c -> c.timerStartTime = old);
		// Colour codes in the sidebar still count as the Rift; the wait puts the two ticks 900 ms
		// apart.
		String out = play("sidebar \u00A7bThe \u00A7cRIFT", "tick", "wait 900", "tick");
		assertTrue(out.contains("action bar: \u00A76[SlimeBlock] Entered Rift - timer reset."));
		// The stored previous duration is the six minutes that ran before the reset.
		assertTrue(SlimeblockConfig.load().previousTimerDurationMillis >= 6 * MINUTE);
		assertTrue(SlimeblockConfig.load().timerStartTime > old);

		// A start only one minute back does not reset, so the guard lies somewhere between one and
		// six minutes.
		config(c -> c.timerStartTime = System.currentTimeMillis() - MINUTE);
		SlimeblockConfig recent = SlimeblockConfig.load();
		assertFalse(play("sidebar Rift", "tick", "wait 900", "tick").contains("action bar"));
		assertEquals(recent.timerStartTime, SlimeblockConfig.load().timerStartTime);
		assertEquals(recent.previousTimerDurationMillis, SlimeblockConfig.load().previousTimerDurationMillis);

		config(c -> c.timerStartTime = 0L);
		// Clear Times while still in the Rift brings no second message. The empty sidebar ends the
		// stay, and the next Rift line counts again, for 2.
		out = play("sidebar Rift", "tick", "key 85", "tick", "click Clear Times", "tick", "sidebar", "tick", "click Clear Times",
				"sidebar Rift", "tick");
		assertEquals(2, count(out, "Entered Rift"));
	}

	@Test
	void portalsResetOnlyInSkyBlockOncePerStay() throws Exception {
		// A portal does nothing while the sidebar shows Hub. Once the SkyBlock sidebar appears it
		// resets, and clearing the times while the player still stands in the portal brings no
		// second message.
		String out = play("sidebar Hub", "stand nether_portal", "tick", "chat in hub", "sidebar \u00A7aSKYBLOCK", "tick",
				"key 85", "tick", "click Clear Times", "tick");
		// The output starts with the Hub chat line, so no action bar came before the SkyBlock
		// tick.
		assertTrue(out.startsWith("sent chat: in hub\naction bar: \u00A76[SlimeBlock] Rift portal entered - timer started."));
		assertEquals(1, count(out, "action bar"));
	}

	@Test
	void warpRiftResetsSilentlyAndIsSent() throws Exception {
		// riftx is not the word rift: the command is sent and the start time stays at its default
		// of 0.
		String out = play("chat /warp riftx", "tick", "wait 700", "tick");
		assertTrue(out.contains("sent command: warp riftx"));
		assertEquals(0L, SlimeblockConfig.load().timerStartTime);
		// Case does not matter and more words may follow; the reset itself prints nothing beyond
		// the sent command.
		out = play("chat /Warp Rift hub", "tick", "wait 700", "tick");
		assertEquals("sent command: Warp Rift hub\n", out);
		assertTrue(SlimeblockConfig.load().timerStartTime > 0L);
	}

	@Test
	void containerSearchHighlightsMatchesThroughTheMixin() throws Exception {
		// E (GLFW 69) goes into the search field instead of closing the screen, because a
		// highlighted frame follows it. Escape (256) then closes it.
		String out = play("inventory Diamond Sword, Dirt, Diamond", "frame", "type DIA", "key 69", "frame", "key 256");
		assertTrue(out.contains("field 425,313 80x12 Search..."));
		assertTrue(out.endsWith("#80ADD8E6\nscreen: none\n"));
		// Diamond Sword and Diamond match DIA regardless of case; Dirt, between them, gets no
		// 16-by-16 highlight.
		assertEquals(List.of("fill 347,175 to 363,191 #80ADD8E6", "fill 383,175 to 399,191 #80ADD8E6"),
				out.lines().filter(l -> l.endsWith("#80ADD8E6")).toList());

		config(c -> c.searchBarEnabled = false);
		out = play("inventory Diamond", "frame");
		assertFalse(out.contains("field"));
		assertTrue(out.contains("item 347,175 Diamond"));
	}

	@Test
	void itemSearchScreenHighlightsOrSaysDisabled() throws Exception {
		// Built in the test's own loader rather than through Launcher, so no mixin or entrypoint
		// takes part and only the screen itself is checked.
		class_2371<class_1799> items = new class_2371<>();
		// The empty name makes an empty stack. STONE matches only Stone and Redstone.
		for (String name : new String[] {"Stone", "Dirt", "Diamond", "", "Gold", "Iron", "Coal", "Clay", "Sand", "Redstone"}) {
			items.add(new class_1799(name));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		class_310 client = new class_310(new PrintStream(out, true));
		client.method_1507(new ItemSearchScreen(class_2561.method_43470("Items"), null, items));
		client.run(new BufferedReader(new StringReader("type STONE\nframe")));
		assertTrue(out.toString().contains("field 352,40 150x20 STONE"));
		assertTrue(out.toString().contains("fill 327,70 to 343,86 #AAADD8E6\nitem 327,70 Stone\nitem 347,70 Dirt"));
		// Redstone, the tenth entry, starts a second row 20 pixels lower.
		assertTrue(out.toString().contains("fill 327,90 to 343,106 #AAADD8E6\nitem 327,90 Redstone"));
		assertEquals(2, count(out.toString(), "#AAADD8E6"));

		config(c -> c.searchBarEnabled = false);
		out.reset();
		client.method_1507(new ItemSearchScreen(class_2561.method_43470("Items"), null, items));
		client.run(new BufferedReader(new StringReader("frame")));
		assertTrue(out.toString().contains("#FFFF0000 Search bar is disabled in settings."));
	}

	@Test
	void riftTimerIsAStopwatch() throws Exception {
		RiftTimer.start();
		Thread.sleep(20);
		// Elapsed time is at least the 20 ms slept; stopping resets it to 0.
		assertTrue(RiftTimer.isRunning() && RiftTimer.getElapsedTime() >= 20);
		RiftTimer.stop();
		assertFalse(RiftTimer.isRunning());
		assertEquals(0L, RiftTimer.getElapsedTime());
	}

	@Test
	void configDefaultsThenSavedValuesPersist() {
		SlimeblockConfig config = SlimeblockConfig.load();
		// The position is checked only against the 4,16 lower limit that the position test shows.
		assertTrue(config.searchBarEnabled && config.timerEnabled && config.timerX >= 4 && config.timerY >= 16);
		assertEquals(0L, config.timerStartTime + config.previousTimerDurationMillis);
		config.searchBarEnabled = false;
		config.timerX = 40;
		config.previousTimerDurationMillis = 123L;
		config.save();
		SlimeblockConfig loaded = SlimeblockConfig.load();
		assertFalse(loaded.searchBarEnabled);
		assertEquals(40, loaded.timerX);
		assertEquals(123L, loaded.previousTimerDurationMillis);
	}

	@Test
	void dataGeneratorCreatesItsPack() throws Exception {
		// The property makes Launcher run the datagen entrypoints and return. It is cleared in
		// finally because system properties outlive the test.
		System.setProperty("fabric-api.datagen", "true");
		try {
			assertEquals("data generator: 1 pack(s), 0 providers\n", play());
		} finally {
			System.clearProperty("fabric-api.datagen");
		}
	}

	@Test
	void commonEntrypointRegistersNothing() {
		// This runs in the test's loader. GameClassLoader defines the net.* Fabric classes itself,
		// so listeners registered during earlier play calls live in other copies of these events.
		new Slimeblock().onInitialize();
		assertTrue(ClientTickEvents.END_CLIENT_TICK.listeners().isEmpty() && HudRenderCallback.EVENT.listeners().isEmpty());
	}
}
