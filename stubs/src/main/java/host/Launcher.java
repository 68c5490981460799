// Stand-in for Fabric Loader: reads fabric.mod.json, weaves its mixins with sponge-mixin, calls the entrypoints and
// runs the client stand-in, reached only through a class loader that passes game, Fabric and mod classes through the
// mixin transformer. With -Dfabric-api.datagen it runs the fabric-datagen entrypoints instead.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
	private static final String[] PARENT_PACKAGES = {"java", "jdk.", "sun.", "org.", "com.google.", "host."};

	public static void main(String[] args) throws Exception {
		run(new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	public static void run(BufferedReader in, PrintStream out) throws Exception {
		JsonObject mod;
		try (InputStream json = Launcher.class.getResourceAsStream("/fabric.mod.json")) {
			mod = JsonParser.parseReader(new InputStreamReader(json)).getAsJsonObject();
		}
		startMixin(mod);
		ClassLoader game = new GameClassLoader();
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		if (System.getProperty("fabric-api.datagen") != null) {
			Object generator = game.loadClass("net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator")
					.getConstructor().newInstance();
			call(game, entrypoints, "fabric-datagen", generator);
			out.println(generator);
			return;
		}
		Object client = game.loadClass("net.minecraft.class_310").getConstructor(PrintStream.class).newInstance(out);
		call(game, entrypoints, "main");
		call(game, entrypoints, "client");
		client.getClass().getMethod("run", BufferedReader.class).invoke(client, in);
	}

	private static synchronized void startMixin(JsonObject mod) throws ReflectiveOperationException {
		if (MixinService.transformer != null) {
			return;
		}
		MixinBootstrap.init();
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			// Only plain-string mixin configs are read here; Fabric Loader also accepts an object
			// with a config and an environment.
			Mixins.addConfiguration(config.getAsString());
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
	}

	private static void call(ClassLoader game, JsonObject entrypoints, String key, Object... args)
			throws ReflectiveOperationException {
		// Each entry must be a plain class name here; Fabric Loader also accepts an object naming
		// an adapter and a value.
		for (JsonElement entrypoint : entrypoints.getAsJsonArray(key)) {
			Class<?> type = game.loadClass(entrypoint.getAsString());
			Object instance = type.getConstructor().newInstance();
			for (Method method : type.getMethods()) {
				// Every public method, inherited ones included, whose name starts with
				// onInitialize and takes this many arguments gets called. Fabric Loader calls only
				// the entrypoint interface's method.
				if (method.getName().startsWith("onInitialize") && method.getParameterCount() == args.length) {
					method.invoke(instance, args);
				}
			}
		}
	}

	private static final class GameClassLoader extends ClassLoader {
		GameClassLoader() {
			super(Launcher.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			for (String parentPackage : PARENT_PACKAGES) {
				if (name.startsWith(parentPackage)) {
					return super.loadClass(name, resolve);
				}
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					byte[] bytes = MixinService.transformer.transformClassBytes(name, name, MixinService.classBytes(name));
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}
	}
}
