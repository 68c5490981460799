// Stand-in for Minecraft's Blocks: the blocks the mod and the host name.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248("air");
	public static final class_2248 field_10316 = new class_2248("nether_portal");
	public static final class_2248 field_10027 = new class_2248("end_portal");
	public static final class_2248 field_10613 = new class_2248("end_gateway");
}
