// Stand-in for Minecraft's KeyBinding: counts the presses of its key until they are drained.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	private static final List<class_304> ALL = new ArrayList<>();
	private final int code;
	private int timesPressed;

	/**
	 * Translation key, key type and category are ignored; only the key code is kept.
	 */
	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.code = code;
		ALL.add(this);
	}

	public boolean method_1436() {
		if (timesPressed == 0) {
			return false;
		}
		timesPressed--;
		return true;
	}

	static void press(int code) {
		for (class_304 binding : ALL) {
			if (binding.code == code) {
				binding.timesPressed++;
			}
		}
	}

	public static final class class_11900 {
		public static final class_11900 field_62556 = new class_11900();
	}
}
