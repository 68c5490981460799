// Stand-in for Minecraft's MinecraftClient: a player in a world, a GLFW window, the open screen, and the host's
// play loop, which reads one player action a line (see the README) and prints what the game shows.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.lwjgl.glfw.GLFW;

public class class_310 {
	private static final int WIDTH = 854;
	private static final int HEIGHT = 480;
	private static class_310 instance;
	public class_746 field_1724 = new class_746();
	public class_638 field_1687 = new class_638();
	public final class_327 field_1772 = new class_327();
	final PrintStream out;
	private final class_1041 window = new class_1041(WIDTH, HEIGHT);
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
	private class_437 screen;

	public class_310(PrintStream out) {
		this.out = out;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1041 method_22683() {
		return window;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/**
	 * Unlike Minecraft, the replaced screen gets no removed call, and a null screen always just
	 * closes, where Minecraft opens the title screen when no world is loaded.
	 */
	public void method_1507(class_437 screen) {
		this.screen = screen;
		if (screen != null) {
			// Screens get a fixed 854 by 480, where Minecraft passes the window's scaled width and
			// height.
			screen.init(this, WIDTH, HEIGHT);
		}
		out.println("screen: " + (screen == null ? "none" : screen.field_22785.getString()));
	}

	public void run(BufferedReader in) throws IOException, InterruptedException {
		for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
			callback.register(dispatcher, new class_7157() { });
		}
		for (String line; (line = in.readLine()) != null; ) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String action = line.split(" ", 2)[0];
			String arg = line.substring(action.length()).strip();
			switch (action) {
				case "key" -> {
					int code = Integer.parseInt(arg);
					if (screen != null) {
						// Only presses are delivered here; Minecraft also sends key releases and
						// repeats.
						screen.method_25404(new class_11908(code));
					} else {
						class_304.press(code);
					}
				}
				case "chat" -> chat(arg);
				case "tick" -> {
					for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) {
						runTasks();
						ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
					}
				}
				case "frame" -> frame();
				case "click" -> child(class_4185.class, button -> button.message.getString().equals(arg)).press();
				case "type" -> child(class_342.class, field -> true).type(arg);
				case "sidebar" -> field_1687.scoreboard.slots.put(class_8646.field_45157,
						arg.isEmpty() ? null : new class_266(class_2561.method_43470(arg)));
				case "stand" -> field_1687.feet = new class_2680(class_2248.BY_ID.get(arg));
				case "inventory" -> {
					class_1703 handler = new class_1703();
					String[] names = arg.split(",");
					for (int i = 0; i < names.length; i++) {
						handler.field_7761.add(new class_1735(new class_1799(names[i].strip()), 8 + i % 9 * 18, 18 + i / 9 * 18));
					}
					method_1507(new class_465<>(handler, class_2561.method_43470("Container")));
				}
				case "leave" -> {
					field_1724 = null;
					field_1687 = null;
				}
				case "join" -> {
					field_1724 = new class_746();
					field_1687 = new class_638();
				}
				case "wait" -> Thread.sleep(Long.parseLong(arg));
				default -> out.println("unknown action: " + line);
			}
		}
	}

	/** The open screen's first child of that type that the test accepts. */
	private <T extends class_339> T child(Class<T> type, Predicate<T> test) {
		return screen.children.stream().filter(type::isInstance).map(type::cast).filter(test).findFirst().orElseThrow();
	}

	private void chat(String text) {
		if (!text.startsWith("/")) {
			if (ClientSendMessageEvents.ALLOW_CHAT.listeners().stream().allMatch(l -> l.allowSendChatMessage(text))) {
				out.println("sent chat: " + text);
			}
			return;
		}
		String command = text.substring(1);
		if (dispatcher.knows(command)) {
			dispatcher.execute(command, null);
		} else if (ClientSendMessageEvents.ALLOW_COMMAND.listeners().stream()
				.allMatch(l -> l.allowSendCommandMessage(command))) {
			out.println("sent command: " + command);
		}
	}

	private void runTasks() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
	}

	private void frame() {
		double[] x = new double[1];
		double[] y = new double[1];
		// The cursor query's round trip makes an X server hand over its pending input before the poll.
		GLFW.glfwGetCursorPos(window.method_4490(), x, y);
		GLFW.glfwPollEvents();
		runTasks();
		class_332 context = new class_332(out);
		if (field_1687 != null) {
			HudRenderCallback.EVENT.listeners().forEach(listener -> listener.onHudRender(context, new class_9779() { }));
		}
		if (screen != null) {
			// Delta is fixed at 0, where Minecraft passes the frame's partial tick.
			screen.method_25394(context, (int) x[0], (int) y[0], 0f);
		}
	}
}
