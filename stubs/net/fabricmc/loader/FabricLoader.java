// Stand-in for Fabric Loader: reads each fabric.mod.json, applies its mixins with the real Mixin, runs its entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class FabricLoader {
	private static final ClassLoader LOADER = FabricLoader.class.getClassLoader();
	private static boolean launched;

	public static synchronized void launch() {
		if (launched) return;
		launched = true;
		try {
			List<JsonObject> mods = new ArrayList<>();
			for (URL url : Collections.list(LOADER.getResources("fabric.mod.json"))) {
				try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
					mods.add(new JsonParser().parse(in).getAsJsonObject());
				}
			}
			MixinBootstrap.init();
			for (JsonObject mod : mods) {
				// Each mod must have a mixins array here; Fabric Loader treats it as optional.
				for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
			}
			// The side is always client here; Fabric Loader sets it from the environment it was
			// launched in.
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			IMixinTransformer transformer = ((Service) MixinService.getService()).transformer();
			ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
				public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain domain, byte[] bytes) {
					// Only classes under net/minecraft/ reach Mixin here; Fabric Loader's class
					// loader transforms mod and library classes too.
					if (name == null || !name.startsWith("net/minecraft/")) return null;
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				}
			});
			for (String side : List.of("main", "client")) {
				for (JsonObject mod : mods) {
					// Each mod here must list both a main and a client array, each entry a plain
					// class name with a no-argument constructor; Fabric Loader treats either array
					// as optional and also accepts entries naming a method or field.
					for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(side)) {
						Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
						if (side.equals("main")) ((ModInitializer) entrypoint).onInitialize();
						else ((ClientModInitializer) entrypoint).onInitializeClient();
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// Mixin's view of this loader: classes and their bytes come from the class path
	public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
		IMixinTransformer transformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); }
		public String getName() { return "FabricLoaderStandIn"; }
		public boolean isValid() { return true; }
		public IClassProvider getClassProvider() { return this; }
		public IClassBytecodeProvider getBytecodeProvider() { return this; }
		public ITransformerProvider getTransformerProvider() { return null; }
		public IClassTracker getClassTracker() { return null; }
		public IMixinAuditTrail getAuditTrail() { return null; }
		public Collection<String> getPlatformAgents() { return List.of(); }
		public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
		public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
		public URL[] getClassPath() { return new URL[0]; }
		public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
		public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
		public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
		public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
		public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException { return getClassNode(name, transform, 0); }

		public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException, IOException {
			try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
				if (in == null) throw new ClassNotFoundException(name);
				ClassNode node = new ClassNode();
				new ClassReader(in).accept(node, flags);
				return node;
			}
		}
	}

	// Mixin's global properties, kept in a map
	public static final class Properties implements IGlobalPropertyService {
		private final Map<IPropertyKey, Object> values = new HashMap<>();

		private record Key(String name) implements IPropertyKey {}

		public IPropertyKey resolveKey(String name) { return new Key(name); }
		public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
		public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(key, defaultValue); }
		public String getPropertyString(IPropertyKey key, String defaultValue) {
			return values.containsKey(key) ? String.valueOf(values.get(key)) : defaultValue;
		}
	}
}
