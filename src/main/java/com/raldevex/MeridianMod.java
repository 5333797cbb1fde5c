/*
 * Client-only entry point that wires Meridian's registries and client config onto the mod event
 * bus during construction, then logs the mod name, version and protocol string. The constructor
 * hands the bus to each registry class, adds listeners for network registration and for config
 * load and reload, and registers the client config spec with the container.
 */
package com.raldevex;

import com.raldevex.config.MeridianClientConfig;
import com.raldevex.network.MeridianNetwork;
import com.raldevex.platform.ModMetadata;
import com.raldevex.registry.MeridianBlockEntities;
import com.raldevex.registry.MeridianBlocks;
import com.raldevex.registry.MeridianItems;
import com.raldevex.registry.MeridianMenus;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Dist.CLIENT limits loading to the physical client, so the constructor never runs on a dedicated
 * server.
 */
@Mod(value = MeridianMod.MOD_ID, dist = Dist.CLIENT)
public final class MeridianMod {
    public static final String MOD_ID = "meridian_client";
    public static final String REGISTRY_NAMESPACE = "meridian";
    /**
     * MeridianProtocolClientEvents compares this with the server's reported value by exact string
     * equality, so any difference counts as a mismatch.
     */
    public static final String MERIDIAN_PROTOCOL_VERSION = "wire-abe865e25404";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MeridianMod(IEventBus modEventBus, ModContainer modContainer) {
        ModMetadata metadata = ModMetadata.from(modContainer);

        MeridianBlocks.register(modEventBus);
        MeridianBlockEntities.register(modEventBus);
        MeridianItems.register(modEventBus);
        MeridianMenus.register(modEventBus);
        modEventBus.addListener(MeridianNetwork::register);
        modEventBus.addListener(MeridianClientConfig::onLoad);
        modEventBus.addListener(MeridianClientConfig::onReload);
        // The CLIENT type marks the config as client-side; the load and reload listeners
        // registered just above react to it.
        modContainer.registerConfig(ModConfig.Type.CLIENT, MeridianClientConfig.SPEC);

        LOGGER.info("Initializing {} v{} for Meridian protocol {}", metadata.displayName(), metadata.version(),
                MERIDIAN_PROTOCOL_VERSION);
    }
}
