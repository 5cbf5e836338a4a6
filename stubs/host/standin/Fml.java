// Stand-in host support: the FML mod loader part of the launcher (not a Minecraft class).
package standin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;

/**
 * Loads one mod the way FML does: builds it from its @Mod class, fills its @Mod.Instance and
 * @SidedProxy fields, and calls its @Mod.EventHandler methods for each lifecycle step.
 */
public final class Fml {

    private static Class<?> modClass;
    private static Object modInstance;
    private static Mod modInfo;

    private Fml() {
    }

    /** The modid of the loaded mod (items and entities register under it). */
    public static String activeModId() {
        if (modInfo == null) {
            throw new IllegalStateException("no mod is loaded");
        }
        return modInfo.modid();
    }

    /** The loaded mod's instance, or null. */
    public static Object modInstance() {
        return modInstance;
    }

    /**
     * Builds the mod, sets its instance and proxy fields, then runs preInit (config file
     * configDir/&lt;modid&gt;.cfg) and init. clientSide picks the proxy class.
     */
    public static Object load(Class<?> cls, File configDir, boolean clientSide) {
        Mod info = cls.getAnnotation(Mod.class);
        if (info == null) {
            throw new IllegalArgumentException(cls.getName() + " has no @Mod annotation");
        }
        modClass = cls;
        modInfo = info;
        Out.println("[fml] loading mod " + info.modid() + " (" + info.name() + " " + info.version() + ")");
        modInstance = newInstance(cls);

        for (Field f : cls.getDeclaredFields()) {
            Mod.Instance inst = f.getAnnotation(Mod.Instance.class);
            if (inst != null) {
                // A modid other than this mod's throws here, while FML fills the field with that
                // other mod's instance.
                if (!inst.value().isEmpty() && !inst.value().equals(info.modid())) {
                    throw new IllegalStateException("@Mod.Instance(\"" + inst.value() + "\") names a mod that"
                            + " is not loaded");
                }
                setStatic(f, modInstance);
            }
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                String proxyName = clientSide ? proxy.clientSide() : proxy.serverSide();
                Object value;
                try {
                    value = newInstance(Class.forName(proxyName, true, cls.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("proxy class " + proxyName + " not found", e);
                }
                setStatic(f, value);
                Out.println("[fml] proxy " + value.getClass().getSimpleName() + " ("
                        + (clientSide ? Side.CLIENT : Side.SERVER) + ")");
            }
        }

        File configFile = new File(configDir, info.modid() + ".cfg");
        callHandlers(new FMLPreInitializationEvent(configFile));
        // Only preInit and init run, so postInit handlers are never called; FML also sends
        // FMLPostInitializationEvent after init.
        callHandlers(new FMLInitializationEvent());
        return modInstance;
    }

    /** Server start: the mod's serverStarting handler may register commands on the server. */
    public static void serverStarting(MinecraftServer server) {
        callHandlers(new FMLServerStartingEvent(server));
    }

    public static void serverStopping() {
        callHandlers(new FMLServerStoppingEvent());
    }

    /**
     * Asks the mod's @NetworkCheckHandler whether the other side, with these mods (modid to
     * version), is accepted. remoteSide is the side of the other end (CLIENT when a client connects
     * to this server). Without a handler the other side must list the mod.
     */
    public static boolean checkNetwork(Map<String, String> mods, Side remoteSide) {
        if (modClass == null) {
            return true;
        }
        for (Method m : modClass.getMethods()) {
            if (m.isAnnotationPresent(NetworkCheckHandler.class)) {
                Object result = invoke(m, Modifier.isStatic(m.getModifiers()) ? null : modInstance, mods, remoteSide);
                return Boolean.TRUE.equals(result);
            }
        }
        // Without a handler only the presence of the modid is checked, while FML also compares the
        // remote version with the versions the mod accepts.
        return mods.containsKey(modInfo.modid());
    }

    /**
     * Forgets the loaded mod and everything it registered: new empty event buses, channels without
     * messages, mod items and recipes out of the registry, mod entity registrations, and the
     * client hook of the channels. The mod can then be loaded again in this JVM.
     */
    public static void reset() {
        MinecraftForge.EVENT_BUS = new EventBus("forge");
        FMLCommonHandler.instance().resetBus();
        for (SimpleNetworkWrapper channel : NetworkRegistry.INSTANCE.getChannels()) {
            channel.clear();
        }
        SimpleNetworkWrapper.clientPlayer = null;
        GameRegistry.reset();
        EntityRegistry.reset();
        modClass = null;
        modInstance = null;
        modInfo = null;
    }

    /** Calls each @Mod.EventHandler method whose parameter accepts the event. */
    private static void callHandlers(Object event) {
        if (modClass == null) {
            throw new IllegalStateException("no mod is loaded");
        }
        for (Method m : modClass.getMethods()) {
            if (!m.isAnnotationPresent(Mod.EventHandler.class)) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(event)) {
                invoke(m, modInstance, event);
            }
        }
    }

    /** Calls a method reflectively, passing on what it throws. */
    public static Object invoke(Method m, Object target, Object... args) {
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object newInstance(Class<?> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("cannot build " + cls.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls.getName(), e);
        }
    }

    private static void setStatic(Field f, Object value) {
        if (!Modifier.isStatic(f.getModifiers())) {
            throw new IllegalStateException("field " + f + " must be static");
        }
        try {
            f.setAccessible(true);
            f.set(null, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
