// Stand-in for Minecraft's Block: a named block, findable by its id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2248 {
	static final Map<String, class_2248> BY_ID = new HashMap<>();

	public class_2248(String id) {
		BY_ID.put(id, this);
	}
}
