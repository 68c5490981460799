// Stand-in for Minecraft's ClientWorld: a scoreboard and the one block at the player's feet.
package net.minecraft;

public class class_638 {
	final class_269 scoreboard = new class_269();
	class_2680 feet = new class_2680(class_2246.field_10124);

	public class_269 method_8428() {
		return scoreboard;
	}

	/**
	 * Ignores pos, so every position gives one block; Minecraft looks it up.
	 */
	public class_2680 method_8320(class_2338 pos) {
		return feet;
	}
}
