// Stand-in for Minecraft's ClickableWidget: a placed rectangle with a message, focused once typed into.
package net.minecraft;

public abstract class class_339 {
	final int x;
	final int y;
	final int width;
	final int height;
	class_2561 message;
	boolean focused;

	class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public boolean method_25370() {
		return focused;
	}

	public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
