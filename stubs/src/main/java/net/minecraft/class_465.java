// Stand-in for Minecraft's HandledScreen: a container screen centred from its background size, drawing its slots;
// the inventory key E closes it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_465<T extends class_1703> extends class_437 {
	protected int field_2792 = 176;
	protected int field_2779 = 166;
	protected int field_2776;
	protected int field_2800;
	private final T handler;

	public class_465(T handler, class_2561 title) {
		super(title);
		this.handler = handler;
	}

	public T method_17577() {
		return handler;
	}

	@Override
	protected void method_25426() {
		field_2776 = (field_22789 - field_2792) / 2;
		field_2800 = (field_22790 - field_2779) / 2;
	}

	@Override
	public boolean method_25404(class_11908 input) {
		if (super.method_25404(input)) {
			return true;
		}
		// Hard-codes E where Minecraft checks the inventory key binding, which players can rebind.
		if (input.key() == GLFW.GLFW_KEY_E) {
			field_22787.method_1507(null);
			return true;
		}
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		for (class_1735 slot : handler.field_7761) {
			context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
		}
	}
}
