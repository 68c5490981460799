// Stand-in for Minecraft's KeyInput: the key code of one key press.
package net.minecraft;

public record class_11908(int key) {
}
