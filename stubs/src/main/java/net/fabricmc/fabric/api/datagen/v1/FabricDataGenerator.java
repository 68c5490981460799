// Stand-in for Fabric API's FabricDataGenerator: counts the packs created; no provider is ever added to them.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
	private final List<Pack> packs = new ArrayList<>();

	public Pack createPack() {
		Pack pack = new Pack();
		packs.add(pack);
		return pack;
	}

	@Override
	public String toString() {
		return "data generator: " + packs.size() + " pack(s), 0 providers";
	}

	public static final class Pack {
	}
}
