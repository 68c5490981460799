// Stand-in for Minecraft's TextRenderer: glyphs are 6 pixels wide.
package net.minecraft;

public class class_327 {
	/**
	 * Fixed 6 pixels a character; Minecraft measures each glyph.
	 */
	int width(String text) {
		return text.length() * 6;
	}
}
