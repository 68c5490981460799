// Stand-in for Minecraft's Slot: a stack at a place relative to its screen.
package net.minecraft;

public class class_1735 {
	private final class_1799 stack;
	public final int field_7873;
	public final int field_7872;

	public class_1735(class_1799 stack, int x, int y) {
		this.stack = stack;
		this.field_7873 = x;
		this.field_7872 = y;
	}

	public class_1799 method_7677() {
		return stack;
	}
}
