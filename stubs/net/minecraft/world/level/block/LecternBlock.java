// Stand-in for Minecraft's LecternBlock (net.minecraft.world.level.block.LecternBlock): its FACING, POWERED and HAS_BOOK properties.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class LecternBlock extends Block implements EntityBlock {
    public static final Property<Direction> FACING = new Property<>("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<Boolean> POWERED = new Property<>("powered", List.of(Boolean.TRUE, Boolean.FALSE));
    public static final Property<Boolean> HAS_BOOK = new Property<>("has_book", List.of(Boolean.TRUE, Boolean.FALSE));

    /**
     * Registers no default state, so the default is whatever any() gives, unlike Minecraft, which
     * defaults to facing north, unpowered and without a book.
     */
    public LecternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED, HAS_BOOK);
    }

    public abstract MapCodec<LecternBlock> codec();

    @Override
    public abstract BlockEntity newBlockEntity(BlockPos pos, BlockState state);
}
