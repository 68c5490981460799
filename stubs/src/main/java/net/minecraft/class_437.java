// Stand-in for Minecraft's Screen: init sets the client and size and rebuilds the children; render draws them;
// Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_437 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	final List<class_339> drawables = new ArrayList<>();
	final List<class_339> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	final void init(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		drawables.clear();
		children.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 drawable : drawables) {
			drawable.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
	}

	/**
	 * Escape always closes and every other key is dropped; Minecraft first asks shouldCloseOnEsc
	 * and passes other keys to the focused child and to focus navigation.
	 */
	public boolean method_25404(class_11908 input) {
		if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
			field_22787.method_1507(null);
			return true;
		}
		return false;
	}

	protected <T extends class_339> T method_37063(T child) {
		drawables.add(child);
		return method_25429(child);
	}

	protected <T extends class_339> T method_25429(T child) {
		children.add(child);
		return child;
	}
}
