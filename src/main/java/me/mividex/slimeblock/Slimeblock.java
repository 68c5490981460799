/*
 * Common-side entry point whose initializer performs no setup.
 */
package me.mividex.slimeblock;

import net.fabricmc.api.ModInitializer;

public class Slimeblock implements ModInitializer {


	@Override
	public void onInitialize() {
	}

}
