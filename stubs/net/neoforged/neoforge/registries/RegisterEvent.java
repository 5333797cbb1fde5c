// Stand-in for NeoForge's RegisterEvent (net.neoforged.neoforge.registries.RegisterEvent): the host's call to fill one registry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.key();
    }

    @SuppressWarnings("unchecked")
    public <T> T register(ResourceKey<? extends Registry<? super T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        // A mismatched key throws here; NeoForge ignores the call, so mods may call it on every
        // RegisterEvent.
        if (!registryKey.equals(getRegistryKey())) {
            throw new IllegalArgumentException(registryKey + " is not " + getRegistryKey());
        }
        return Registry.register((Registry<Object>) registry, name, valueSupplier.get());
    }
}
