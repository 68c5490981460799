/*
 * Holds the mod's settings as public fields and moves them to and from pretty-printed JSON with
 * Gson. Each load builds a new object, so an edit is kept only after save writes the whole object
 * back.
 */
package me.mividex.slimeblock;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings, kept as JSON in config/slimeblock.json under the game directory; a missing file gives the defaults.
 */
public class SlimeblockConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public boolean searchBarEnabled = true;
	public boolean timerEnabled = true;
	public int timerX = 10;
	public int timerY = 30;
	public long timerStartTime = 0L;
	public long previousTimerDurationMillis = 0L;

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("slimeblock.json");
	}

	public static SlimeblockConfig load() {
		Path file = file();
		if (!Files.exists(file)) {
			return new SlimeblockConfig();
		}
		try (Reader reader = Files.newBufferedReader(file)) {
			// Keys missing from the file keep their initializer values, because Gson builds the
			// object through the no-argument constructor; an empty file makes fromJson return
			// null.
			return GSON.fromJson(reader, SlimeblockConfig.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		Path file = file();
		try {
			// Creating the folder first lets the very first save work before any config directory
			// exists.
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(this));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
