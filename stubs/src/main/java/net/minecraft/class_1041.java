// Stand-in for Minecraft's Window: a real GLFW window, on GLFW's null platform when there is no display.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
	private final long handle;

	class_1041(int width, int height) {
		if (System.getenv("DISPLAY") == null) {
			GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
		}
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW could not start");
		}
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
	}

	public long method_4490() {
		return handle;
	}
}
