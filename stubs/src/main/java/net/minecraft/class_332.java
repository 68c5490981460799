// Stand-in for Minecraft's DrawContext, the renderer: prints each draw as a line in screen pixels after its matrix.
package net.minecraft;

import java.io.PrintStream;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
	private final PrintStream out;
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

	class_332(PrintStream out) {
		this.out = out;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	private String at(int x, int y) {
		Vector2f point = matrices.transformPosition(new Vector2f(x, y));
		return Math.round(point.x) + "," + Math.round(point.y);
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		out.printf("fill %s to %s #%08X%n", at(x1, y1), at(x2, y2), color);
	}

	/**
	 * This only prints the text; the shadow Minecraft draws under it leaves no trace in the
	 * output.
	 */
	public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		if (color >>> 24 != 0) {
			out.printf("text %s #%08X %s%n", at(x, y), color, text);
		}
	}

	public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		method_25303(textRenderer, text.getString(), x, y, color);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		method_25303(textRenderer, text.getString(), centerX - textRenderer.width(text.getString()) / 2, y, color);
	}

	public void method_51427(class_1799 stack, int x, int y) {
		if (!stack.method_7960()) {
			out.printf("item %s %s%n", at(x, y), stack.method_7964().getString());
		}
	}

	void widget(String kind, int x, int y, int width, int height, String message) {
		out.printf("%s %s %dx%d %s%n", kind, at(x, y), width, height, message);
	}
}
