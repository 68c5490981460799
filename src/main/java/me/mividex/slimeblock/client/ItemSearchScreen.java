/*
 * Screen that lays the given items out in a nine-column grid and puts a light-blue square behind
 * each one whose name contains the search text. Initialization creates the search box only if the
 * config loaded at that moment enables it. Rendering loads the config again on every frame. If the
 * setting is now off, or the box was never created, a red notice is drawn instead of the grid.
 */
package me.mividex.slimeblock.client;

import java.util.Locale;

import me.mividex.slimeblock.SlimeblockConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ItemSearchScreen extends class_437 {
	private final class_437 parent;
	private class_342 searchBox;
	private final class_2371<class_1799> items;

	public ItemSearchScreen(class_2561 title, class_437 parent, class_2371<class_1799> items) {
		super(title);
		this.parent = parent;
		this.items = items;
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		SlimeblockConfig config = SlimeblockConfig.load();
		if (config.searchBarEnabled) {
			// The 150-wide box is centred by starting it 75 pixels left of the screen's midpoint.
			searchBox = new class_342(this.field_22793, field_22789 / 2 - 75, 40, 150, 20, class_2561.method_43470(""));
			searchBox.method_1880(32);
			this.method_37063(searchBox);
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_25420(context, mouseX, mouseY, delta);
		super.method_25394(context, mouseX, mouseY, delta);
		SlimeblockConfig config = SlimeblockConfig.load();
		if (config.searchBarEnabled && searchBox != null) {
			// Both sides are lower-cased with Locale.ROOT, so matching ignores case. An empty box
			// matches every non-empty stack, because contains("") is true.
			String searchText = searchBox.method_1882().toLowerCase(Locale.ROOT);
			int lightBlue = 0xAAADD8E6;
			int itemX = field_22789 / 2 - 100;
			int itemY = 70;
			// Index i maps to column i % 9 and row i / 9, 20 pixels apart. For example, i = 10
			// lands one column right and one row down, at (width/2 - 80, 90).
			for (int i = 0; i < items.size(); i++) {
				class_1799 stack = items.get(i);
				if (stack != null && !stack.method_7960()) {
					if (stack.method_7964().getString().toLowerCase(Locale.ROOT).contains(searchText)) {
						context.method_25294(itemX + (i % 9) * 20, itemY + (i / 9) * 20,
								itemX + (i % 9) * 20 + 16, itemY + (i / 9) * 20 + 16, lightBlue);
					}
				}
				// Every index is drawn, including null or empty stacks and non-matching ones, so
				// each item keeps its slot position and only the highlight depends on the search.
				context.method_51427(stack, itemX + (i % 9) * 20, itemY + (i / 9) * 20);
			}
		} else {
			context.method_27534(field_22793, class_2561.method_43470("Search bar is disabled in settings."),
					field_22789 / 2, field_22790 / 2, 0xFFFF0000);
		}
	}

}
