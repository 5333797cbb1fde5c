// Stand-in for FML's ConfigTracker (net.neoforged.fml.config.ConfigTracker): loads each registered config from its TOML file,
// writing the spec's defaults and comments where values are missing, then tells the mod through its bus; reloads a changed file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.neoforged.fml.event.config.ModConfigEvent;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public void registerConfig(ModConfig config) {
        configs.add(config);
    }

    public void loadConfigs(ModConfig.Type type, Path configDir) {
        load(type, configDir, ModConfigEvent.Loading::new);
    }

    /** Reads each config's changed file again, as NeoForge's file watcher does. */
    public void reloadConfigs(ModConfig.Type type, Path configDir) {
        load(type, configDir, ModConfigEvent.Reloading::new);
    }

    private void load(ModConfig.Type type, Path configDir, Function<ModConfig, ModConfigEvent> event) {
        for (ModConfig config : configs) {
            if (config.getType() == type) {
                config.getContainer().getEventBus().post(event.apply(read(config, configDir)));
            }
        }
    }

    private static ModConfig read(ModConfig config, Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        try (CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(config.getFileName())).preserveInsertionOrder().sync().build()) {
            file.load();
            if (config.getSpec().correct(file)) {
                file.save();
            }
            config.getSpec().acceptConfig(CommentedConfig.copy(file));
        }
        return config;
    }
}
