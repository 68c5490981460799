// Stand-in for Minecraft's Formatting: strips section-sign colour and style codes.
package net.minecraft;

public final class class_124 {
	public static String method_539(String text) {
		return text == null ? null : text.replaceAll("(?i)\u00A7[0-9a-fk-or]", "");
	}
}
