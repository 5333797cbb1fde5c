// Stand-in for Minecraft's StateDefinition (net.minecraft.world.level.block.state.StateDefinition): a block's properties; any() gives each its first value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    public S any() {
        return any;
    }

    public static class Builder<O, S> {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder(Block owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) {
                // A repeated property overwrites the earlier one here; Minecraft rejects duplicate
                // property names with IllegalArgumentException.
                values.put(property, property.getPossibleValues().getFirst());
            }
            return this;
        }

        public StateDefinition<Block, BlockState> create() {
            return new StateDefinition<>(new BlockState(owner, values));
        }
    }
}
