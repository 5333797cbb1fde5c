/*
 * Captures standard error while the mod boots and checks the startup line with its version and
 * protocol id. It then resolves every DeferredHolder held in a public field of the four registry
 * classes. Last, it checks that the arrest baton item and the territory lectern block are in the
 * built-in registries with the expected class and instance.
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.example.MeridianExample;
import com.raldevex.registry.MeridianBlockEntities;
import com.raldevex.registry.MeridianBlocks;
import com.raldevex.registry.MeridianItems;
import com.raldevex.registry.MeridianMenus;
import com.raldevex.world.block.TerritoryLecternBlock;
import com.raldevex.world.item.ArrestBatonItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

class MeridianModTest {
    @Test
    void modLoadsAndEveryRegisteredEntryResolves() throws Exception {
        // The original stream is restored in finally, so later output reaches the real stderr even
        // if boot throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed during boot is in the buffer before it is read.
        System.setErr(new PrintStream(log, true));
        try {
            MeridianExample.boot(Files.createTempDirectory("meridian"));
        } finally {
            System.setErr(err);
        }
        // The whole captured log is the failure message.
        assertTrue(log.toString().contains("Initializing Meridian Client v1.0.0 for Meridian protocol wire-abe865e25404"), log.toString());

        for (Class<?> registry : new Class<?>[] {MeridianBlocks.class, MeridianItems.class, MeridianBlockEntities.class, MeridianMenus.class}) {
            // getFields returns only public fields, and get(null) works only for static ones, so
            // each public field here must be static.
            for (Field field : registry.getFields()) {
                if (field.get(null) instanceof DeferredHolder<?, ?> holder) {
                    // The holder id names which entry failed to resolve.
                    assertDoesNotThrow(holder::get, holder.getId().toString());
                }
            }
        }
        assertInstanceOf(ArrestBatonItem.class, BuiltInRegistries.ITEM.get(ResourceLocation.parse("meridian:arrest_baton")));
        // assertSame requires the very instance in the registry, not an equal one.
        assertSame(MeridianBlocks.TERRITORY_LECTERN.get(), BuiltInRegistries.BLOCK.get(ResourceLocation.parse("meridian:territory_lectern")));
        assertInstanceOf(TerritoryLecternBlock.class, MeridianBlocks.TERRITORY_LECTERN.get());
    }
}
