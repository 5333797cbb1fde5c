package com.raldevex.example;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.raldevex.MeridianMod;
import com.raldevex.menu.ArrestBatonScreenData;
import com.raldevex.network.ProtocolStatusPayload;
import com.raldevex.network.TerritoryOverlaySnapshotPayload;
import com.raldevex.registry.MeridianMenus;
import com.raldevex.territory.TerritoryOverlayDto;
import com.raldevex.wire.ArrestDestinationMode;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import icyllis.modernui.mc.MenuScreen;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.TextView;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.common.JourneyMapPlugin;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.load.registration.GuiHandlerRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Plays the host's part for Meridian Client, as NeoForge's loader and Minecraft's client would: loads the mod
 * ({@link #boot}), then plays a short session against the bytes that a Meridian server would send ({@link #main}).
 */
public final class MeridianExample {
    private static MeridianExample booted;
    private static int nextContainerId = 1;

    /** JourneyMap's client API, holding what the mod shows on the map. */
    public final IClientAPI journeyMap;
    /** JEI's gui handler registration, holding the handlers that tell JEI which areas to keep clear of. */
    public final GuiHandlerRegistration jei;
    private final Path configDir;

    private MeridianExample(IClientAPI journeyMap, GuiHandlerRegistration jei, Path configDir) {
        this.journeyMap = journeyMap;
        this.jei = jei;
        this.configDir = configDir;
    }

    /**
     * Loads the mod once per JVM, with {@code gameDir} holding its config folder: builds the mod bus, constructs
     * the {@code @Mod} class, fills the registries, registers payloads, loads the client config and registers
     * each client {@code @EventBusSubscriber}, then starts JourneyMap, which hands each of its plugins the client API,
     * and JEI, which hands each of its plugins its gui handler registration.
     */
    public static synchronized MeridianExample boot(Path gameDir) throws Exception {
        // Later calls return the first instance, and their gameDir is not used.
        if (booted != null) {
            return booted;
        }
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(readModInfo(), modBus);
        ModList.get().addLoaded(container.getModId());
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            // Only a @Mod class for this mod id whose dist includes CLIENT is built; it needs a
            // public (IEventBus, ModContainer) constructor.
            if (mod != null && mod.value().equals(container.getModId()) && List.of(mod.dist()).contains(Dist.CLIENT)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        // Posted one registry at a time in this order, so blocks exist before the items, block
        // entity types and menus registered after them.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU)) {
            modBus.post(new RegisterEvent(registry));
        }
        // Payload codecs must be registered before receive() and lastSent() can encode or decode
        // anything.
        modBus.post(new RegisterPayloadHandlersEvent());
        Path configDir = gameDir.resolve("config");
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, configDir);
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                registerSubscriber(type, modBus);
            }
        }
        // Posted after the client subscribers are attached, since those subscribers register the
        // screens and renderers.
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        IClientAPI journeyMap = new IClientAPI();
        ModList.get().addLoaded("journeymap");
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(JourneyMapPlugin.class)) {
                // A @JourneyMapPlugin class must implement IClientPlugin, or asSubclass throws,
                // and have a public no-argument constructor.
                type.asSubclass(IClientPlugin.class).getConstructor().newInstance().initialize(journeyMap);
            }
        }
        GuiHandlerRegistration jei = new GuiHandlerRegistration();
        ModList.get().addLoaded("jei");
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                // A @JeiPlugin class must implement IModPlugin, or asSubclass throws, and have a
                // public no-argument constructor.
                type.asSubclass(IModPlugin.class).getConstructor().newInstance().registerGuiHandlers(jei);
            }
        }
        // Stored only after every step has succeeded, so a boot that throws is run again in full
        // on the next call.
        booted = new MeridianExample(journeyMap, jei, configDir);
        return booted;
    }

    /** Reads the changed client config file again and posts ModConfigEvent.Reloading, as NeoForge's file watcher does. */
    public void reloadConfig() {
        ConfigTracker.INSTANCE.reloadConfigs(ModConfig.Type.CLIENT, configDir);
    }

    /** Logs the client in to a server, in the overworld. */
    public static ClientPacketListener login() {
        ClientPacketListener connection = new ClientPacketListener(Minecraft.getInstance());
        connection.handleLogin(Level.OVERWORLD);
        return connection;
    }

    /** Delivers a payload as the server sends it: encoded with its registered codec, then decoded and handled. */
    public static void receive(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().handleCustomPayload(payload.type().id(),
                NetworkRegistry.encode(payload, PacketFlow.CLIENTBOUND));
    }

    /** Opens a server menu from the bytes that {@code serverWriter} writes, as the server's menu writes them. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> M openMenu(MenuType<M> type, String title, Consumer<RegistryFriendlyByteBuf> serverWriter) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        serverWriter.accept(buffer);
        Minecraft minecraft = Minecraft.getInstance();
        // Each opened menu gets the next container id, counting up from 1 for the life of the JVM.
        minecraft.getConnection().handleOpenScreen(type, nextContainerId++, Component.literal(title), buffer.toByteArray());
        // The unchecked cast holds because the menu just opened was built from type.
        return (M) minecraft.player.containerMenu;
    }

    /** The view tree of the open ModernUI screen. */
    public static View screenView() {
        return ((MenuScreen<?>) Minecraft.getInstance().screen).getContentView();
    }

    /** A view tree as indented text: texts, {@code [field|hint]}, {@code <button>} with its state, {@code *} for selected. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = switch (view) {
            case EditText field -> "[" + field.getText() + "|" + field.getHint() + "]";
            case Button button -> "<" + button.getText() + ">" + (button.isEnabled() ? "" : " (disabled)") + (button.isSelected() ? " *" : "");
            case TextView text -> text.getText().toString();
            // A plain container prints only "*" when selected; otherwise it prints nothing.
            default -> view.isSelected() ? "*" : null;
        };
        if (line != null) {
            out.append(indent).append(line).append('\n');
        }
        if (view instanceof ViewGroup group) {
            for (int index = 0; index < group.getChildCount(); index++) {
                // Indentation grows only below a view that printed a line, so unprinted containers
                // don't nest their children deeper.
                describe(group.getChildAt(index), line == null ? indent : indent + "  ", out);
            }
        }
    }

    /** The first visible view below {@code view} that shows {@code text}, or a field with that hint; null if none. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Hints are matched only on EditText, so a field can be found by its placeholder while it
        // is still empty.
        if (view instanceof TextView textView && (text.contentEquals(textView.getText())
                || textView instanceof EditText && text.contentEquals(textView.getHint()))) {
            return textView;
        }
        // Depth first, in child order, so the earliest match in layout order wins.
        for (int index = 0; view instanceof ViewGroup group && index < group.getChildCount(); index++) {
            TextView found = find(group.getChildAt(index), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks what shows {@code text} (a button, or the row it stands in) as a player does; false if it is disabled. */
    public static boolean click(View view, String text) {
        View target = find(view, text);
        // Climbs to the nearest ancestor with a click listener, e.g. from a row's title text up to
        // the row that rowButton made clickable.
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent();
        }
        if (target == null) {
            throw new IllegalArgumentException("Nothing to click shows \"" + text + "\"");
        }
        return target.performClick();
    }

    /** The last payload that the client sent, decoded as the server decodes it. */
    public static CustomPacketPayload lastSent() {
        List<ClientPacketListener.Sent> sent = Minecraft.getInstance().getConnection().sent();
        // Only the most recent payload is decoded; null when nothing has been sent yet.
        return sent.isEmpty() ? null : NetworkRegistry.decode(sent.getLast().id(), sent.getLast().data(), PacketFlow.SERVERBOUND);
    }

    public static void main(String[] args) throws Exception {
        MeridianExample example = boot(Path.of("run"));
        login();
        receive(new ProtocolStatusPayload(MeridianMod.MERIDIAN_PROTOCOL_VERSION, "meridian"));
        // A name-based UUID gives the same prison id on every run, and that id matches the second
        // row below.
        UUID prisonId = UUID.nameUUIDFromBytes("Vell Keep".getBytes());
        ArrestBatonScreenData data = new ArrestBatonScreenData(true, "Choose where your arrests are taken.",
                "Kingdom of Vell", "VEL", ArrestDestinationMode.NAMED_PRISON, prisonId, List.of(
                new ArrestBatonScreenData.DestinationRow(null, "Closest prison", "Nearest usable unoccupied cell", true, true, false),
                new ArrestBatonScreenData.DestinationRow(prisonId, "Vell Keep", "3 of 4 cells open", false, true, true)));
        openMenu(MeridianMenus.ARREST_BATON.get(), "Arrest Baton", data::write);
        System.out.print(describe(screenView()));
        click(screenView(), "Use Destination");
        System.out.println("Sent: " + lastSent());
        receive(new TerritoryOverlaySnapshotPayload("minecraft:overworld", List.of(
                new TerritoryOverlayDto("vell-heartland", "minecraft:overworld", "Vell Heartland", 0, -64, 127, 63, "vell", "Kingdom of Vell",
                        "Kingdom of Vell", 0x3366CC, "CLAIMED", "FARMLAND", 3, false, false, "Paid", "3d 4h", 64, 70, 0, "None"),
                new TerritoryOverlayDto("greywater", "minecraft:overworld", "Greywater Marsh", 128, -64, 255, 63, null, null,
                        "Kingdom of Vell", 0x3366CC, "INFLUENCED", "WETLAND", 0, false, false, "None", "-", null, null, null, "Kingdom of Vell 60%"))));
        for (PolygonOverlay overlay : example.journeyMap.shown(MeridianMod.MOD_ID)) {
            // Prints only the title's first line; the fill colour is printed as six hex digits,
            // e.g. 0x3366CC as #3366CC.
            System.out.printf("Map: %s | %s | fill #%06X | %s%n", overlay.getTitle().lines().findFirst().orElseThrow(), overlay.getLabel(),
                    overlay.getShapeProperties().getFillColor(),
                    overlay.getOuterArea().getPoints().stream().map(point -> "(" + point.getX() + ", " + point.getZ() + ")").toList());
        }
    }

    private static IModInfo readModInfo() throws Exception {
        try (InputStream stream = MeridianMod.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            // Only the first [[mods]] entry of the mods.toml is read.
            Config mod = new TomlParser().parse(stream).<List<Config>>get("mods").getFirst();
            return new ModInfo(mod.get("modId"), mod.get("displayName"), new DefaultArtifactVersion(mod.get("version")));
        }
    }

    /** The mod's own classes, found in its code source as the loader scans them; the example is not one of them. */
    private static List<Class<?>> modClasses() throws Exception {
        Path root = Path.of(MeridianMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isRegularFile(root)) {
            // The code source is either a class folder or a jar; a jar is opened as a zip file
            // system so both are walked the same way.
            root = FileSystems.newFileSystem(root).getPath("/");
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve("com/raldevex"))) {
            // Sorted so that @Mod construction, subscriber registration and plugin start run in
            // the same class order on every boot.
            for (Path file : files.sorted().toList()) {
                // Turns a path relative to the root into a binary name, e.g.
                // com/raldevex/MeridianMod.class becomes com.raldevex.MeridianMod.class; the 6
                // characters of ".class" are cut off below.
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                if (name.endsWith(".class") && !name.startsWith("com.raldevex.example.")) {
                    // Loads with initialize=false so no static initialiser runs while scanning;
                    // each class initialises later, on first real use.
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, MeridianMod.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    /** Sends each static {@code @SubscribeEvent} method to the bus of its event: the mod bus for mod-bus events, else the game bus. */
    private static void registerSubscriber(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && Modifier.isStatic(method.getModifiers())) {
                // The first parameter must be an Event subtype; it decides the event type and,
                // through IModBusEvent, the bus.
                Class<? extends Event> eventType = method.getParameterTypes()[0].asSubclass(Event.class);
                listen(IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS, subscribe, eventType, method);
            }
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent subscribe, Class<T> eventType, Method method) {
        // Keeps the annotation's priority and receiveCanceled, as the loader's own registration
        // would.
        bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException exception) {
                // Unwraps reflection so a listener's RuntimeException reaches the poster
                // unchanged; checked causes are wrapped in IllegalStateException.
                if (exception.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                throw new IllegalStateException(exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        });
    }

    /**
     * Component names are the IModInfo getter names, so the record's accessors implement the
     * interface directly.
     */
    private record ModInfo(String getModId, String getDisplayName, ArtifactVersion getVersion) implements IModInfo {
    }
}
