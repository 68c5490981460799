// Stand-in for Minecraft's ClientPlayerEntity: prints the messages it is sent.
package net.minecraft;

public class class_746 {
	public void method_7353(class_2561 message, boolean overlay) {
		class_310.method_1551().out.println((overlay ? "action bar: " : "chat: ") + message.getString());
	}

	/**
	 * Fixed at 0, 64, 0; Minecraft gives the player's own block.
	 */
	public class_2338 method_24515() {
		return new class_2338(0, 64, 0);
	}
}
