// Stand-in for Minecraft's TextFieldWidget: keeps its text within the max length and tells its listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private class_2561 placeholder = class_2561.method_43470("");
	private Consumer<String> listener = text -> { };

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
		super(x, y, width, height, text);
	}

	/**
	 * Unlike Minecraft, text already longer than the new limit is not cut down or reported to the
	 * listener.
	 */
	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
	}

	public String method_1882() {
		return text;
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	public void method_1863(Consumer<String> listener) {
		this.listener = listener;
	}

	void type(String typed) {
		focused = true;
		String longer = text + typed;
		text = longer.substring(0, Math.min(longer.length(), maxLength));
		listener.accept(text);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.widget("field", x, y, width, height, text.isEmpty() ? placeholder.getString() : text);
	}
}
